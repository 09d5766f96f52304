/*
 * Handles a click on a child row added under an expanded tree node: it records the row's key and
 * label as the current selection on the controller's list adapter, then forwards the click to the
 * expanding task's adapter.
 */
package exir.pageManager;

import android.view.View;

import sama.framework.controls.transparent.a.ListItemView;

class ChildClickListener implements View.OnClickListener {

    final ExpandNodeRunnable expandRunnable;

    ChildClickListener(ExpandNodeRunnable expandNodeRunnable) {
        this.expandRunnable = expandNodeRunnable;

    }

    @Override
    public void onClick(View v) {
        ListItemView itemView = ListItemView.findMarker(v);
        this.expandRunnable.task.owner.listAdapter.selectedKey = itemView.rowIndex;
        this.expandRunnable.task.owner.listAdapter.selectedLabel =
                itemView.label;

        // When that adapter is a TreeviewAdapter, this starts a new ExpandNodeTask for the child,
        // so children can be expanded in turn; the position passed on is the parent task's
        // position offset by indentStep.
        this.expandRunnable.task.adapter.onItemClick(itemView,
                this.expandRunnable.task.position
                        + this.expandRunnable.task.owner.indentStep);
    }

}
