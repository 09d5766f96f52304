/*
 * Runnable that annotationTranslateText posts to the UI thread: it tells the adapter the
 * translate-text styles changed and invalidates the list view, so the annotation redraws.
 */
package exir.pageManager;

import android.widget.ListView;

import sama.framework.controls.transparent.cotainer.ResultListAdapter;

class AnnotationTranslateRefresh implements Runnable {
	final ListViewCommandHandler owner;
	final ResultListAdapter adapter;
	final ListView listView;

	AnnotationTranslateRefresh(ListViewCommandHandler _owner, ResultListAdapter _adapter, ListView _listView) {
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
