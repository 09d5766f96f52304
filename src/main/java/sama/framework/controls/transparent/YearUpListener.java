/*
 * Increments the year field on click with no upper bound.
 */
package sama.framework.controls.transparent;

import android.view.View;

class YearUpListener implements View.OnClickListener {

	final DatePicker picker;

	YearUpListener(DatePicker picker) {
		super();
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.adjustField(picker.yearField, 1);
	}

}
