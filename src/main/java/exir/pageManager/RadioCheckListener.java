/*
 * Fires the stored signal on a radio change only when the owner's active flag is clear and the
 * signal is non-empty; the flag is cleared after every change.
 */
package exir.pageManager;

import android.widget.RadioGroup;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final FormBuilder owner;
	final String signal;

	RadioCheckListener(FormBuilder formbuilder, String s) {
		owner = formbuilder;
		signal = s;
	}

	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int i) {
		if (!owner.active && signal != null && signal.length() > 0)
			owner.signaler.fireSignal(signal);
		owner.active = false;
	}
}
