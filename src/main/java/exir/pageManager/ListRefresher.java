/*
 * Runnable that tells the adapter its data changed and redraws the list without moving the
 * selection; like any adapter update it belongs on the UI thread.
 */
package exir.pageManager;

import android.widget.ListView;

import sama.framework.controls.transparent.cotainer.ResultListAdapter;

class ListRefresher implements Runnable {
    final ListViewCommandHandler owner;
    final ResultListAdapter adapter;
    final ListView listView;

    ListRefresher(ListViewCommandHandler owner, ResultListAdapter adapter, ListView listView) {
        this.owner = owner;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
        listView.invalidate();
    }
}
