/*
 * Tree list adapter for the tree page. It keeps the controller's node vector in step when rows are
 * removed, starts an ExpandNodeTask for each clicked row, and fills each row view either with a
 * profile button from the portlet view or with a plain label.
 */
package exir.pageManager;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.controls.transparent.ItemList;
import sama.framework.controls.transparent.a.ListItemView;

class TreeviewAdapter extends ItemList {

    final TreeviewPageController owner;

    final String rootPath;

    TreeviewAdapter(TreeviewPageController controller, Context context,
            Vector nodes, int indentStep, String rootPath) {
        super(context, nodes, indentStep);
        this.owner = controller;
        this.rootPath = rootPath;

    }

    /**
     * Removing a row also removes its node, so indices in the layout and in the node vector keep
     * matching.
     */
    @Override
    public void onRemovedAt(int position) {
        this.owner.treeviewPage.nodes.removeElementAt(position);
    }

    @Override
    public void onItemClick(ListItemView lv, int position) {
        // Every click runs a new task with the root path given at construction, so child rows are
        // queried from the same location.
        new ExpandNodeTask(this.owner, this.owner.treeviewPage, lv, position,
                this, this.rootPath).execute(new String[0]);
    }

    @Override
    public void setInnerElements(ListItemView view) {
        TreeviewPageController owner = (TreeviewPageController) ((ExirTreeviewPage) this.context).getPage();
        // A row uses a profile button only when the page has a portletView and the row has a
        // non-empty tooltip; the row's stored click listener is passed to the button.
        if (owner.treeviewPage.portletView != null && view.tooltip != null
                && view.tooltip.length() > 0) {
            owner.treeviewPage.portletView.addButton(view.tooltip, view,
                    owner.variables, view.clickListener);
        } else {
            TextView textView = new TextView(this.context);
            String labelStr = view.label;
            textView.setText(labelStr);
            textView.setTextColor(Color.parseColor("#FFFFFF"));

            // Otherwise an expandable row gets a plus button before its label, and a leaf row gets
            // right padding instead.
            if (view.selectable) {
                Button button = new Button(this.context);
                button.setText("+");
                view.addView(button);
            }

            if (!view.selectable) {
                textView.setPadding(0, 0, 10, 0);
            }

            view.addView(textView);

        }
    }
}
