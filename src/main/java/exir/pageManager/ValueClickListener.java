/*
 * Sends one fixed signal through the form builder on every click of the view.
 */
package exir.pageManager;

import android.view.View;

class ValueClickListener implements View.OnClickListener {
	final FormBuilder owner;
	final String value;

	ValueClickListener(FormBuilder formbuilder, String s) {
		owner = formbuilder;
		value = s;
	}

	@Override
	public void onClick(View view) {
		owner.sendSignal(value);
	}
}
