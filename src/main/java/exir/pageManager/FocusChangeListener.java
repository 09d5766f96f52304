/*
 * When the edit field loses focus, reformats its text with TimeFormat.formatTime; gaining focus
 * changes nothing. The stored field is read, not the view passed to the callback.
 */
package exir.pageManager;

import android.view.View;

import sama.framework.islamic.TimeFormat;

class FocusChangeListener implements View.OnFocusChangeListener {
	final FormBuilder owner;
	final EditTextField edit;

	FocusChangeListener(FormBuilder formbuilder, EditTextField edittextfield) {
		owner = formbuilder;
		edit = edittextfield;
	}

	@Override
	public void onFocusChange(View view, boolean flag) {
		if (!flag) {
			String s = edit.getText().toString();
			edit.setText(TimeFormat.formatTime(s));
		}
	}
}
