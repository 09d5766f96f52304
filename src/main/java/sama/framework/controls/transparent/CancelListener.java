/*
 * Handles the date dialog's cancel button by dismissing the dialog, leaving the picker's selected
 * date unchanged.
 */
package sama.framework.controls.transparent;

import android.app.Dialog;
import android.view.View;

class CancelListener implements View.OnClickListener {

	final DatePicker picker;
	final Dialog dialog;
	CancelListener(DatePicker picker, Dialog mDialog) {
		super();
		this.picker = picker;
		this.dialog = mDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
	
}
