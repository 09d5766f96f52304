/*
 * Sends one fixed signal through the form builder on every checked-state change, whether the
 * button was checked or unchecked.
 */
package exir.pageManager;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final FormBuilder owner;
	final String value;

	CheckedChangeListener(FormBuilder formbuilder, String s) {
		owner = formbuilder;
		value = s;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		owner.sendSignal(value);
	}
}
