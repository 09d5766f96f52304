/*
 * Opens the Islamic tools module's calendar page through the menu, then steps one month ahead and
 * back to a fixed month by its buttons, checking the month label each time. In that month it
 * checks the occasions text, the grid column of day 1, and the dates and event dialog shown when
 * day 1 is clicked. It also checks the static reminder list and the drawable marking a reminder
 * day in the grid. Each check reads the page's views through the ids in ResourceIds.
 */
package com.ralvivik.mobile.portal.pages.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ralvivik.mobile.portal.DrawableResources;
import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.pages.MainPageStarter;

import exir.pageManager.ExirMenuPage;
import sama.framework.islamic.CalendarData;
import sama.framework.islamic.HijriDate;
import sama.framework.islamic.TabularCalendar;

/**
 * The Islamic tools module's calendar option (showCalendar) opens the month calendar with the module's occasions
 * (its "events" table, selected into a data source):
 * moving between months, the day's Hijri and Gregorian dates and events, and the event days kept as reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarPage2Test {

	/**
	 * Event text expected both in the occasions text and in the day dialog.
	 */
	private static final String NOWRUZ = "\u0639\u06cc\u062f \u0646\u0648\u0631\u0648\u0632";

	/**
	 * The month label reads "year / month", with the month as formatMonth gives it.
	 */
	private static String monthText(CalendarPage2 page) {
		return ((TextView) page.findViewById(ResourceIds.txt_month)).getText().toString();
	}

	/**
	 * Compares each adapter item with equals, so only items that are the day's number as a String
	 * match; leading cells that are not days never do. Returns -1 when the day is absent.
	 */
	private static int positionOf(GridView grid, String day) {
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (day.equals(adapter.getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void movesBetweenMonthsAndShowsTheDaysEventsAndReminders() throws Exception {
		ExirMenuPage menu = MainPageStarter.islamicModule();
		// Option 1 of the module's menu is the calendar, as MainPageStarter lists.
		CalendarPage2 page = AppWalk.option(menu, 1, CalendarPage2.class);

		assertEquals("\u062a\u0642\u0648\u06cc\u0645", page.getTitle().toString());
		HijriDate today = TabularCalendar.today();
		assertEquals(today.year + " / " + today.formatMonth(), monthText(page));
		page.findViewById(ResourceIds.btn_nextMonth).performClick();
		// Derives the following month: for month 12 the year goes up by 12/12 = 1 and the month
		// becomes 12%12+1 = 1; for month 5 the year stays (5/12 = 0) and the month becomes 6.
		HijriDate next = new HijriDate(today.year + today.month / 12, today.month % 12 + 1, 1);
		assertEquals(next.year + " / " + next.formatMonth(), monthText(page));

		// back to Farvardin 1405 (1 Farvardin 1405 = Saturday 21 March 2026)
		for (int i = 0; i < 120 && !monthText(page).equals("1405 / 01"); i++) {
			page.findViewById(ResourceIds.btn_prevMonth).performClick();
		}
		// The loop above presses previous-month at most 120 times and stops once the label
		// matches; if the label never matches, this assertion fails.
		assertEquals("1405 / 01", monthText(page));
		TextView occasions = (TextView) page.findViewById(ResourceIds.txt_monasebat);
		// Each occasion is a date line followed by "- " and the event.
		assertTrue(occasions.getText().toString(), occasions.getText().toString().contains("1405/01/01\n- " + NOWRUZ));

		GridView grid = (GridView) page.findViewById(ResourceIds.grid_days);
		int first = positionOf(grid, "1");
		// Day 1's position equals the number of cells before it. Position 6 means six leading
		// cells, putting day 1 in the last column of its 7-cell row.
		assertEquals(6, first % 7); // saturdays stand in the right column, fridays in the left
		// Clicking day 1 fills the dates text and shows the event dialog checked below.
		grid.performItemClick(grid.getAdapter().getView(first, null, grid), first, first);

		String dates = ((TextView) page.findViewById(ResourceIds.calendarGhamariMiladi)).getText().toString();
		assertTrue(dates, dates.contains(CalendarData.hijriMonthNames[9] + " 1447"));
		assertTrue(dates, dates.endsWith("21 " + CalendarData.gregorianMonthNames[2] + " 2026"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		// The message is trimmed and its first two characters dropped before comparing, so it must
		// be at least two characters long.
		assertEquals(NOWRUZ, shadowOf(dialog).getMessage().toString().trim().substring(2));

		// the event days are the month's reminders, marked in the grid
		assertEquals(6, CalendarPage2.reminderList.size());
		CalendarEntry entry = (CalendarEntry) CalendarPage2.reminderList.get(5);
		assertEquals(13, entry.date.day);
		int thirteenth = positionOf(grid, "13");
		// The 13th's cell must have its background built from the reminder drawable.
		assertEquals(DrawableResources.reminder_notification1,
				shadowOf(grid.getAdapter().getView(thirteenth, null, grid).findViewById(ResourceIds.txt_days_of_month)
						.getBackground()).getCreatedFromResId());
	}
}
