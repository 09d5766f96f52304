/*
 * Decrements the month field on click only while it is above 1, so the month stops at 1 and
 * unparsable text stays unchanged.
 */
package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.misc.CommonUtils;

class MonthDownListener implements View.OnClickListener{

	final DatePicker picker;

	MonthDownListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View view) {
		int month = CommonUtils
				.parseIntOrMinusOne(picker.monthField.getText().toString());
		if (month > 1)
			picker.adjustField(picker.monthField, -1);
	}
}
