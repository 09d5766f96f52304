/*
 * Handles a click on a loaded list: the list selects the item, a Row item's id and text become the
 * list's selection, and the signal named by the listener node's selectedChangeSignal is sent if
 * that attribute is set.
 */
package exir.pageManager;

import android.view.View;
import android.widget.AdapterView;

import exir.cache.Row;

class ItemClickHandler implements AdapterView.OnItemClickListener {
	final LoadRunnable owner;

	ItemClickHandler(LoadRunnable loadrunnable) {
		owner = loadrunnable;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		owner.list.selectItem(adapterview, view, i, l);
		Object obj = owner.list.getAdapter().getItem(i);
		// Only items of exactly class Row update the selection fields.
		if (obj.getClass() == exir.cache.Row.class) {
			owner.list.selectedValue = ((Row) obj).getRowId();
			owner.list.selectedText = ((Row) obj).toString();
		}
		String s = owner.listener.getValue(owner.owner, "selectedChangeSignal");
		if (s != null)
			owner.owner.sendSignal(s);
	}
}
