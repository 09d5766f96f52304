/*
 * Increments the day field while it is below the month's limit, which is 31 for months 1 to 6 and
 * 30 otherwise. For example, day 30 in month 7 does not change. An unparsable month counts as -1
 * and so uses the limit of 31.
 */
package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.misc.CommonUtils;

class DayUpListener implements View.OnClickListener{

	final DatePicker picker;  
	
	DayUpListener(DatePicker picker) {
		super();
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		int day = CommonUtils
				.parseIntOrMinusOne(picker.dayField.getText().toString());
		int month = CommonUtils
				.parseIntOrMinusOne(picker.monthField.getText().toString());
		if (((month > 6) ? (day < 30) : (day < 31)))
			picker.adjustField(picker.dayField, +1);
	}
	
}
