/*
 * Decrements the year field on click with no lower bound; isValidDate later rejects non-positive
 * years.
 */
package sama.framework.controls.transparent;

import android.view.View;

class YearDownListener implements View.OnClickListener {

	final DatePicker picker;

	YearDownListener(DatePicker picker) {
		super();
		this.picker = picker;
	}

	@Override
	public void onClick(View view) {
		picker.adjustField(picker.yearField, -1);
	}

}
