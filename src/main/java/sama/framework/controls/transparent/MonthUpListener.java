/*
 * Increments the month field on click only while it is below 12. Unparsable text counts as -1, so
 * it is stepped to 0.
 */
package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.misc.CommonUtils;

class MonthUpListener implements View.OnClickListener{

	final DatePicker picker;
	
	MonthUpListener(DatePicker picker) {
		super();
		this.picker = picker;
	}

	@Override
	public void onClick(View view) {
		int month = CommonUtils
				.parseIntOrMinusOne(picker.monthField.getText().toString());
		if (month < 12)
			picker.adjustField(picker.monthField, +1);
	}
	
}
