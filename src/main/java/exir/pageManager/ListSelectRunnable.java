/*
 * Runnable that scrolls the list to the handler's selectedPosition, read when it runs rather than
 * when created.
 */
package exir.pageManager;

import android.widget.ListView;

class ListSelectRunnable implements Runnable {
    final ListViewCommandHandler owner;
    final ListView listView;

    ListSelectRunnable(ListViewCommandHandler owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.setSelection(owner.selectedPosition);
    }
}
