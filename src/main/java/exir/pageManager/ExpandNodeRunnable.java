/*
 * Runs on the UI thread to expand or collapse one tree node, choosing the branch from the node
 * view's expanded flag and flipping that flag at the end. On expand it asks the controller to
 * insert the node's children into the shared node vector right after the node, then builds a row
 * view for each and adds it to the adapter's layout at the same index. On collapse it has the
 * adapter remove those rows.
 */
package exir.pageManager;

import java.util.Vector;

import sama.framework.controls.transparent.a.ListItemView;

class ExpandNodeRunnable implements Runnable {

    final ExpandNodeTask task;

    ExpandNodeRunnable(ExpandNodeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Vector nodes;

        // Children go directly below the clicked row, so insertion starts one past the row's index
        // in the layout.
        int index = this.task.adapter.itemsLayout.indexOfChild(this.task.lv) + 1;
        // toggles the clicked node: expand loads and shows its children, collapse removes them
        if (!this.task.lv.expanded) {
            ListItemView lv;

            this.task.owner.addTreeNodes(this.task.lv.rowIndex, index,
                    this.task.path);
            if (this.task.lv.selectable) {
                this.task.lv.tooltip =
                        this.task.owner.expandedProfile;
                this.task.lv.removeAllViews();
                this.task.adapter.setInnerElements(this.task.lv);
            }

            // The same index is used in the node vector and in the layout, so both must hold the
            // rows in the same order.
            for (nodes = this.task.owner.treeviewPage.nodes; index < nodes
                    .size(); ++index) {
                lv = (ListItemView) nodes.elementAt(index);

                // A node whose columnIndex differs from the clicked node's rowIndex is not one of
                // its children, so the loop stops at the first such node.
                if (lv.columnIndex != this.task.lv.rowIndex) {
                    break;
                }
                lv =
                        this.task.adapter
                                .createItemView(index, this.task.position,
                                        lv.rowIndex,
                                        this.task.lv.rowIndex,
                                        lv.label, lv.hint,
                                        lv.selectable,
                                        lv.tooltip, lv.tag);

                // The listener is also kept in clickListener so that setInnerElements can hand it
                // to a profile button for this row.
                lv.setOnClickListener(lv.clickListener = new ChildClickListener(this));
                this.task.adapter.itemsLayout.addView(lv, index);
            }

            this.task.lv.expanded = true;
        } else {
            if (this.task.lv.selectable) {
                this.task.lv.tooltip =
                        this.task.owner.noneExpandedProfile;
                this.task.lv.removeAllViews();
                this.task.adapter.setInnerElements(this.task.lv);
            }

            this.task.adapter.removeChildrenOf(this.task.lv, index);
            this.task.lv.expanded = false;
        }

    }

}
