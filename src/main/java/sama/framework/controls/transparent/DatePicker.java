/*
 * A button that opens a dialog for choosing a date through day, month and year text fields, each
 * with up and down buttons. The constructor loads the dialog layout, finds each view, fills the
 * fields with today's date and wires separate listener objects. Those listeners read and write the
 * package-private fields and call adjustField and isValidDate. Only the OK listener replaces
 * selectedDate and the button text; the other buttons change field text only. setSelectedDate
 * pushes a date into the fields, selectedDate and the button label.
 */
package sama.framework.controls.transparent;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.dalvilia.ResourceIds;
import com.dalvilia.ViewIds;
import sama.framework.islamic.HijriDate;
import sama.framework.islamic.TabularCalendar;
import sama.framework.misc.CommonUtils;

/**
 * The Class DatePicker.
 */
public class DatePicker extends Button {

	/** The selected date. */
	HijriDate selectedDate = new HijriDate();

	/** The dialog buttons. */
	private Button cancelButton, okButton, dayDownButton, dayUpButton,
			monthDownButton, monthUpButton, yearDownButton, yearUpButton;

	/**
	 * These are package-private so the listener classes can read and edit them directly.
	 * Unparsable text is read as -1 everywhere.
	 */
	EditText dayField, monthField, yearField;

	/** The label. */
	private String caption;

	/** The required. */
	private boolean required;

	/**
	 * Instantiates a new date picker.
	 * 
	 * @param context
	 *            the context
	 */
	public DatePicker(Context context) {
		super(context);
		// One dialog is created per picker and shared by the show, OK and cancel listeners.
		final Dialog mDialog = new Dialog(getContext());
		mDialog.setContentView(ResourceIds.persian_picker);
		cancelButton = (Button) mDialog.findViewById(ViewIds.btnCancel_date);
		okButton = (Button) mDialog.findViewById(ViewIds.btnOk_date);
		dayDownButton = (Button) mDialog.findViewById(ViewIds.btnDayDown);
		dayUpButton = (Button) mDialog.findViewById(ViewIds.btnDayUp);

		monthDownButton = (Button) mDialog.findViewById(ViewIds.btnMonthDown);
		monthUpButton = (Button) mDialog.findViewById(ViewIds.btnMonthUp);

		yearDownButton = (Button) mDialog.findViewById(ViewIds.btnYearDown);
		yearUpButton = (Button) mDialog.findViewById(ViewIds.btnYearUp);

		dayField = (EditText) mDialog.findViewById(ViewIds.tbxDay);
		monthField = (EditText) mDialog.findViewById(ViewIds.tbxMonth);
		yearField = (EditText) mDialog.findViewById(ViewIds.tbxYear);
		// Only the fields are set to today here; selectedDate changes only on OK or through
		// setSelectedDate.
		HijriDate today = TabularCalendar.today();
		dayField.setText(String.valueOf(today.day));
		monthField.setText(String.valueOf(today.month));
		yearField.setText(String.valueOf(today.year));
		

		
		yearUpButton.setOnClickListener(new YearUpListener(this));
		yearDownButton.setOnClickListener(new YearDownListener(this));

		monthUpButton.setOnClickListener(new MonthUpListener(this));
		monthDownButton.setOnClickListener(new MonthDownListener(this));

		dayDownButton.setOnClickListener(new DayDownListener(this));
		dayUpButton.setOnClickListener(new DayUpListener(this));
		
		okButton.setOnClickListener(new OkListener(this,mDialog));
		cancelButton.setOnClickListener(new CancelListener(this,mDialog));
		this.setOnClickListener(new ShowListener(this, mDialog));
	}

	final void adjustField(EditText field, int step) {
		// Unparsable text counts as -1, so a step of +1 on such text yields 0. There is no range
		// check here; the calling listeners enforce the limits.
		int value = CommonUtils.parseIntOrMinusOne(field.getText().toString());

		field.setText(String.valueOf(value + step));
	}

	/**
	 * Months 1 to 6 allow days 1 to 31, and months 7 to 12 allow days 1 to 30. For example, day 31
	 * in month 7 passes the first clause but fails the second, while day 31 in month 6 passes
	 * both. The year only needs to be positive, so -1 from unparsable text fails.
	 */
	public boolean isValidDate() {
		int day = CommonUtils.parseIntOrMinusOne(dayField.getText().toString());
		int month = CommonUtils.parseIntOrMinusOne(monthField.getText()
				.toString());
		int year = CommonUtils
				.parseIntOrMinusOne(yearField.getText().toString());
		// first six months have 31 days, the rest 30
		return day > 0
				&& (month > 6 || day <= 31) && (month <= 6 || day <= 30)
				&& year > 0 && month > 0 && month <= 12;
	}

	/**
	 * Gets the label.
	 * 
	 * @return the caption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * Gets the required.
	 * 
	 * @return whether a date is required
	 */
	public boolean getRequired() {
		return required;
	}

	/**
	 * Gets the selected date.
	 * 
	 * @return the selected date
	 */
	public HijriDate getSelectedDate() {
		return selectedDate;
	}

	/**
	 * Sets the label.
	 * 
	 * @param label
	 *            the new label
	 */
	public void setCaption(String label) {
		caption = label;
	}

	/**
	 * Sets the required.
	 * 
	 * @param isRequired
	 *            the new required flag
	 */
	public void setRequired(boolean isRequired) {
		required = isRequired;
	}

	/**
	 * Sets the selected date.
	 * 
	 * @param selectedDate
	 *            the new selected date
	 */
	public void setSelectedDate(HijriDate selectedDate) {
		// The call is ignored when the date is null or the day field was not found; otherwise the
		// fields, selectedDate and the button label are updated together.
		if (selectedDate != null && dayField != null) {
			this.selectedDate = selectedDate;
			dayField.setText(String.valueOf(this.selectedDate.day));
			monthField.setText(String.valueOf(this.selectedDate.month));
			yearField.setText(String.valueOf(this.selectedDate.year));
			this.setText(selectedDate.toString());
		}
	}
}
