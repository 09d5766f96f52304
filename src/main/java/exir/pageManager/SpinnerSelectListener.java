/*
 * Sends the option string at the selected position as a signal, so options needs an entry for
 * every spinner position; clearing the selection sends nothing.
 */
package exir.pageManager;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final FormBuilder owner;
	final ArrayList options;

	SpinnerSelectListener(FormBuilder formbuilder, ArrayList arraylist) {
		owner = formbuilder;
		options = arraylist;
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
		owner.sendSignal((String) options.get(i));
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {
	}
}
