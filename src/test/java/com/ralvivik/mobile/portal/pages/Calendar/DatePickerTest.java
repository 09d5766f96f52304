/*
 * Opens the solar DatePicker's dialog on the main page, moves its day and month with the arrow
 * buttons, and checks that OK writes the chosen date back to the picker. The picker's text is
 * zero-padded as "yyyy/MM/dd".
 */
package com.ralvivik.mobile.portal.pages.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.dalvilia.ViewIds;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.AppWalk;

import sama.framework.controls.transparent.DatePicker;
import sama.framework.islamic.HijriDate;

/** The solar date picker (persian_picker): its buttons keep the day within the month, and OK sets the date. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

	@Test
	public void theButtonsMoveTheFieldsAndOkSetsTheDate() throws Exception {
		FirstPage page = AppWalk.start();
		DatePicker picker = new DatePicker(page);
		// The starting month and day are 6 and 30.
		picker.setSelectedDate(new HijriDate(1405, 6, 30));
		picker.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		dialog.findViewById(ViewIds.btnDayUp).performClick();
		dialog.findViewById(ViewIds.btnDayUp).performClick();
		// 30 plus two day-ups reads 31, so month 6 accepts 31 days.
		assertEquals("31", ((EditText) dialog.findViewById(ViewIds.tbxDay)).getText().toString());
		dialog.findViewById(ViewIds.btnMonthUp).performClick();
		dialog.findViewById(ViewIds.btnDayDown).performClick();
		// After month-up and one day-down the fields read month 7 and day 30, and OK writes them
		// into the picker.
		dialog.findViewById(ViewIds.btnOk_date).performClick();

		assertEquals("1405/07/30", picker.getText().toString());
		assertEquals(7, picker.getSelectedDate().month);
		assertEquals(30, picker.getSelectedDate().day);
	}
}
