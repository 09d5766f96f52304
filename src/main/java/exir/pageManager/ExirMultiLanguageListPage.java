/*
 * Shows a list page for a ListViewCommandHandler holder on top of a transparent multi-language
 * portlet. onCreate takes the holder from ObjectRegistry using the "holder" intent extra and
 * restarts the app if it is missing. Otherwise it applies transition styles, initializes the
 * portlet, sets the menu layout, attaches to the holder, loads the definition and commands, and
 * puts a raw touch listener on the list. Item clicks record the selected NodeInfo and hand the
 * list to the holder. Menus are built by the holder, and check state is read from the list's
 * ResultListAdapter.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrinix.LayoutRes;
import com.garrinix.IdRes;

import sama.framework.misc.Logger;
import exir.xml.XmlNode;
import sama.framework.app.transparentPortlet.TransparentMultiLanguagePortlet;
import sama.framework.command.Command;
import sama.framework.controls.node.NodeInfo;
import sama.framework.controls.transparent.cotainer.ResultListAdapter;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import utils.registry.ObjectRegistry;

public class ExirMultiLanguageListPage extends TransparentMultiLanguagePortlet implements AdapterView.OnItemClickListener, CommandHost {
    ListViewCommandHandler holder;
    /**
     * Set by selectItem; until then getSelectedId returns -1 and getSelectedName returns "".
     */
    private NodeInfo selectedItem;
    private SelectableListView listView;
    /**
     * Both listeners are only stored by their setters; touchListener is package-visible.
     */
    private View.OnLongClickListener longClickListener;
    View.OnTouchListener touchListener;
    public int pageIndex;

    public ExirMultiLanguageListPage(ListViewCommandHandler holder) {
        super(null);
        this.holder = holder;
    }

    public ExirMultiLanguageListPage() {
        super(null);
    }

    private View.OnTouchListener createTouchListener() {
        return new LanguageListRawTouchListener(this);
    }

    @Override
    public void executeCommand(int id) {
        this.pageIndex = id;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onCommand(Command cmd) {
        this.holder.executeCommand(cmd.getId());
    }

    /**
     * Reads the NodeInfo at position from the listView1 adapter, logs its name and returns the
     * list for holder.onItemClick.
     */
    public ListView selectItem(int position) {
        ListView lvScreen = (ListView)this.findViewById(IdRes.listView1);
        this.selectedItem = (NodeInfo)lvScreen.getAdapter().getItem(position);
        Logger.log("this.selectedItem : " + this.selectedItem.name);
        return lvScreen;
    }

    /**
     * Attaching is skipped when no holder is set.
     */
    protected void initPage() {
        if (this.holder != null) {
            this.holder.attachPage(this);
        }

    }

    @Override
    protected void pausePage() {
        this.holder.onPause();
    }

    @Override
    public int getSelectedValue() {
        return this.pageIndex;
    }

    @Override
    protected void resumePage() {
        this.holder.onResume();
    }

    @Override
    public CommandPage getPage() {
        return this.holder;
    }

    @Override
    public void reload() {
    }

    /**
     * The "selectable" value from the page definition names a child node, and that child's text
     * must equal "true" exactly; a missing or empty value gives false.
     */
    public boolean isSelectable() {
        boolean flag = false;
        String selectable = this.holder.pageDef.getValue(this.holder, "selectable");
        if (selectable != null && selectable.length() > 0) {
            String value = this.holder.pageDef.getChild(selectable).text;
            if (value != null && value.compareTo("true") == 0) {
                flag = true;
            }
        }

        return flag;
    }

    public int getSelectedId() {
        return this.selectedItem != null ? this.selectedItem.depth : -1;
    }

    public String getSelectedName() {
        return this.selectedItem != null ? this.selectedItem.name : "";
    }

    public View.OnLongClickListener getLongClickListener() {
        return this.longClickListener;
    }

    /**
     * Both checks cast the list adapter to ResultListAdapter, so they require that adapter type on
     * listView1.
     */
    public boolean isAllChecked() {
        ListView lvScreen = (ListView)this.findViewById(IdRes.listView1);
        ResultListAdapter adapter = (ResultListAdapter)lvScreen.getAdapter();
        return adapter.hasHighlight();
    }

    public boolean isAnyChecked() {
        ListView lvScreen = (ListView)this.findViewById(IdRes.listView1);
        ResultListAdapter adapter = (ResultListAdapter)lvScreen.getAdapter();
        return adapter.isSelectionChanged();
    }

    @Override
    public void onBackPressed() {
        if (!this.holder.hasReturnCommand()) {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        this.holder.executeCommand(item.getItemId());
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        // take is given 0 when the extra is missing. A null holder restarts the app and skips the
        // remaining setup.
        this.holder = (ListViewCommandHandler)ObjectRegistry.getInstance().take(intent.getIntExtra("holder", 0));
        if (this.holder == null) {
            this.restartApp(savedInstanceState);
        } else {
            if (this.holder != null && this.holder.transition != null) {
                this.holder.transition.containerStyle = this.holder.pageDef.getValue(this.holder, "containerStyle");
                this.holder.transition.pageStyle = this.holder.pageDef.getValue(this.holder, "pageStyle");
                this.setPortletView(this.holder.transition);
            }

            this.initPortlet(savedInstanceState);
            // The layout is set before the holder attaches and loads, and the list is looked up
            // only after the commands are loaded.
            this.setContentView(LayoutRes.menu_page);
            this.initPage();
            this.holder.loadDefinition();
            this.holder.loadCommands();
            this.listView = (SelectableListView)this.findViewById(IdRes.listView1);
            this.listView.setOnTouchListener(this.createTouchListener());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The default context menu is built first; the holder's commands are added only when none
        // is bound to a page long click.
        super.onCreateContextMenu(menu, v, menuInfo);
        XmlNode n = this.holder.getCommands();
        if (n != null) {
            // Commands bound to a long click on the page are handled elsewhere
            if (n.findNode("activateOn", "pageLongClick") == null) {
                this.holder.buildMenu(menu, true);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu always uses the holder's commands with the true flag.
        this.holder.buildMenu(menu, true);
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // selectItem runs first so the selection is recorded before the holder handles the click.
        ListView lvScreen = this.selectItem(position);
        this.holder.onItemClick(lvScreen, position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        this.holder.executeCommand(item.getItemId());
        return true;
    }

    /**
     * Each factory creates a new listener bound to this page on every call.
     */
    public View.OnClickListener createClickListener() {
        return new LanguageClickListener(this);
    }

    public View.OnTouchListener createItemTouchListener() {
        return new LanguageListTouchListener(this);
    }

    public View.OnTouchListener createScrollTouchListener() {
        return new LanguageListDragListener(this);
    }
}
