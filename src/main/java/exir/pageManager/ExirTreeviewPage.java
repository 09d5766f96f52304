/*
 * Tree view page that shows nodes through TransparentTreePortlet and reports taps and selection to
 * a TreeviewPageController. onCreate takes the controller from ObjectRegistry, applies its
 * transition styles and sets the tree_page layout. It then attaches itself and has the controller
 * load the definition and command ids. onItemClick stores the tapped node's index, row index and
 * label in the controller's listAdapter. getSelectedIndex and getSelectedText read those values
 * when ExitDialogs.ready is set, and otherwise ask the tree's selected node.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.garrinix.R;

import java.util.Vector;

import sama.framework.app.ExitDialogs;
import sama.framework.app.transparentPortlet.TransparentTreePortlet;
import sama.framework.command.Command;
import sama.framework.controls.transparent.ItemList;
import sama.framework.controls.transparent.a.ListItemView;
import utils.registry.ObjectRegistry;

public class ExirTreeviewPage extends TransparentTreePortlet implements CommandHost {
    private TreeviewPageController holder;
    public int position;
    public Vector nodes;

    public ExirTreeviewPage(TreeviewPageController container) {
        // Starts from an empty short array; the constructor that takes nodes passes an ItemList
        // instead.
        super(new short[0]);
        holder = container;
    }

    public ExirTreeviewPage() {
        super(new short[0]);
    }

    public ExirTreeviewPage(TreeviewPageController container, ItemList nodes) {
        super(nodes);
        this.holder = container;
    }

    // Walks up the view parents until the enclosing ListItemView is found.
    private ListItemView findNodeView(View list) {
        // A view that is itself a ListItemView is returned at once. If no ancestor matches, the
        // loop ends with null and the method returns null. Matching uses the exact class, so
        // subclasses don't count.
        ListItemView listItemView;
        if (list != null) {
            if (ListItemView.class == list.getClass())
                listItemView = (ListItemView) list;
            else {
                list = (View) list.getParent();
                while (list != null) {
                    if (ListItemView.class == list.getClass())
                        break;
                    list = (View) list.getParent();
                }
                listItemView = (ListItemView) list;
            }
        } else
            listItemView = null;
        return listItemView;
    }

    @Override
    public void executeCommand(int commandId) {
        position = commandId;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The ItemList is the first child of the treeViewPage ScrollView, and i picks the row in
        // its itemsLayout. If itemsLayout is null, list stays null and nothing is selected.
        ItemList itemList = (ItemList) ((ScrollView) findViewById(R.id.treeViewPage)).getChildAt(0);
        View list = null;
        if (itemList.itemsLayout != null)
            list = itemList.itemsLayout.getChildAt(i);
        ListItemView oldSelectedView = findNodeView(list);

        if (oldSelectedView != null) {
            // The adapter's selection fields are updated before the controller's onItemClick runs,
            // so the controller sees the new index, row index and label.
            holder.listAdapter.selectedIndex = i;
            holder.listAdapter.selectedKey = oldSelectedView.rowIndex;
            holder.listAdapter.selectedLabel = oldSelectedView.label;

            holder.onItemClick(oldSelectedView, i);
        }
    }

    @Override
    public void onCommand(Command command) {
        holder.executeCommand(command.getId());
    }

    protected void bindHolder() {
        holder.attachPage(this);
    }

    @Override
    public int getSelectedValue() {
        return position;
    }

    @Override
    public CommandPage getPage() {
        return holder;
    }

    @Override
    public void reload() {
        // Clears the controller's views, then rebuilds the tree with an empty string argument.
        holder.clearViews();
        holder.showTree("");
    }

    public int getSelectedIndex() {
        // With ExitDialogs.ready set, the adapter's stored key is returned. Otherwise the tree's
        // selected node is used, and an empty tree gives -1 here and an empty string in
        // getSelectedText.
        if (ExitDialogs.ready)
            return holder.listAdapter.selectedKey;
        else {
            if (tree.getNodesCount() > 0) {
                return tree.getSelectedNode().rowIndex;
            }
            return -1;
        }
    }

    public String getSelectedText() {
        if (ExitDialogs.ready)
            return holder.listAdapter.selectedLabel;
        else {
            if (tree.getNodesCount() > 0) {
                return tree.getSelectedNode().label;
            }
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the page only when the controller has no return command.
        if (!holder.hasReturnCommand())
            super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        holder.executeCommand(item.getItemId());
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int id = intent.getIntExtra("holder", 0);
        holder = (TreeviewPageController) ObjectRegistry.getInstance().take(id);
        // Without a controller the app restarts; otherwise the transition styles are set before
        // setPortletView applies them.
        if (holder == null) {
            restartApp(savedInstanceState);
            return;
        } else {
            if (this.holder != null && this.holder.transition != null) {
                holder.transition.containerStyle = holder.pageDef.getValue(holder, "containerStyle");
                holder.transition.pageStyle = holder.pageDef.getValue(holder, "pageStyle");
                setPortletView(holder.transition);
            }

        }

        // Setup runs in this order: portlet init and layout, then attaching to the controller,
        // then loading the definition, then the command ids.
        initPortlet(savedInstanceState);
        setContentView(R.layout.tree_page);

        bindHolder();
        holder.loadDefinition();
        holder.loadCommandIds();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        holder.buildMenu(menu, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        holder.buildMenu(menu, false);
        return true;
    }
}
