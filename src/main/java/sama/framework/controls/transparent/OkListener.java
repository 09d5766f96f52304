/*
 * Handles the date dialog's OK button. Invalid input shows a message on the current portlet and
 * keeps the dialog open. A valid date is stored in the picker and shown as the button text, and
 * then the dialog is closed.
 */
package sama.framework.controls.transparent;

import android.app.Dialog;
import android.view.View;

import sama.framework.app.AppViewer;
import sama.framework.islamic.HijriDate;
import sama.framework.misc.CommonUtils;

class OkListener implements View.OnClickListener{

	final DatePicker picker;
	final Dialog dialog;
	OkListener(DatePicker picker,Dialog mDialog) {
		super();
		this.picker = picker;
		this.dialog = mDialog;
	}

	@Override
	public void onClick(View view) {
		if (!picker.isValidDate()) {

			AppViewer.getInstance().getCurrentPortlet()
					.showMessage("تاریخ را معتبر وارد کنید");
		} else {
			// The fields are parsed again here. isValidDate has already ensured that each one is a
			// positive number, and HijriDate takes the year, month and day in that order.
			picker.selectedDate = new HijriDate(CommonUtils
					.parseIntOrMinusOne(picker.yearField.getText().toString()),
					CommonUtils.parseIntOrMinusOne(picker.monthField.getText()
							.toString()),CommonUtils
							.parseIntOrMinusOne(picker.dayField.getText().toString()));

			picker.setText(picker.selectedDate.toString());

			dialog.cancel();
		}
	}
	
}
