/*
 * Runnable that deleteHighlightText posts after calling the adapter's selectAt: on the UI thread
 * it tells the adapter of the change and invalidates the list view to redraw.
 */
package exir.pageManager;

import android.widget.ListView;

import sama.framework.controls.transparent.cotainer.ResultListAdapter;

class DeleteHighlightRefresh implements Runnable {
	final ListViewCommandHandler owner;
	final ResultListAdapter adapter;
	final ListView listView;

	DeleteHighlightRefresh(ListViewCommandHandler _owner, ResultListAdapter _adapter, ListView _listView) {
		owner = _owner;
		adapter = _adapter;
		listView = _listView;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
		listView.invalidate();
	}
}
