/*
 * Forwards a list item click to the auto-complete field's onItemSelected with the adapter view and
 * position, dropping the clicked view and row id.
 */
package exir.pageManager;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final AutoCompleteField owner;

	ItemClickListener(AutoCompleteField autoCompleteField) {
		owner = autoCompleteField;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View v, int i, long l) {
		owner.onItemSelected(adapterview, i);
	}
}
