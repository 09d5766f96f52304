/*
 * Decrements the day field on click only while it is above 1, so the day stops at 1 and unparsable
 * text stays unchanged.
 */
package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.misc.CommonUtils;

class DayDownListener implements View.OnClickListener{

	final DatePicker picker;
	
	DayDownListener(DatePicker picker) {
		super();
		this.picker = picker;
	}

	@Override
	public void onClick(View view) {
		int day = CommonUtils
				.parseIntOrMinusOne(picker.dayField.getText().toString());
		if (day > 1)
			picker.adjustField(picker.dayField, -1);
	}
}
