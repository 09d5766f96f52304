/*
 * Shows one solar month as a grid of day numbers and lists that month's occasions, taken from the
 * events data source. The lunar and gregorian dates of the chosen day are shown below. onCreate
 * loads the data sources and sets the shown month to the current one. The month buttons move that
 * month, and showMonth rebuilds the grid, the occasion text and the static reminderList from it.
 * Tapping a day shows its dates and opens one dialog for each occasion on that day.
 */
package com.ralvivik.mobile.portal.pages.Calendar;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.utils.adapters.CalendarDayAdapter;
import com.ralvivik.mobile.portal.utils.calendar.CalendarEventManager;
import com.ralvivik.mobile.portal.utils.calendar.HijriDateConverter;

import java.util.LinkedList;
import java.util.List;

import exir.binding.Variable;
import exir.cache.DataSource;
import exir.command.CommandExecutor;
import sama.framework.app.Portlet;
import sama.framework.islamic.CalendarData;
import sama.framework.islamic.CalendarSystem;
import sama.framework.islamic.HijriDate;

/**
 * The month calendar (solar), with the lunar and the gregorian date of the
 * selected day and the occasions of the month. Started with the extras
 * "commandRunner", "events" (a data source of day, month, events) and
 * "years" (a data source of hijriYear, dayNumbers).
 */
public class CalendarPage2 extends Portlet implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Holds only the shown month's occasions: showMonth clears it before refilling, so onItemClick
	 * can match entries by day number alone.
	 */
	public static List reminderList = new LinkedList();
	/**
	 * Static and changed in place by the month buttons, so getDisplayedMonthDate sees the month
	 * currently on screen; it stays null until onCreate has run.
	 */
	private static HijriDate displayedMonth;

	private final CalendarSystem calendar = new CalendarSystem(CalendarSystem.TYPE_TABULAR);
	private CalendarEventManager eventManager;
	private String[] days;

	public static HijriDate getDisplayedMonthDate() {
		return new HijriDate(displayedMonth.year, displayedMonth.month, 1);
	}

	/**
	 * Gives null when the runner, the name or the variable is missing, so an absent extra leaves
	 * that data source null rather than failing.
	 */
	private DataSource getDataSource(CommandExecutor runner, String name) {
		if (runner == null || name == null) {
			return null;
		}
		Variable var = runner.getVariable(name);
		return var == null ? null : var.getDataSource();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLayouts.calendar);

		CommandExecutor runner = (CommandExecutor) getIntentData().getExtra("commandRunner");
		DataSource years = getDataSource(runner, getIntent().getStringExtra("years"));
		if (years != null) {
			CalendarEventManager.loadIslamicYears(years);
		}
		eventManager = new CalendarEventManager(getDataSource(runner, getIntent().getStringExtra("events")));
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitleText(title);
		}

		HijriDate today = calendar.getToday();
		// Pinned to day 1, because only its year and month are read and the grid always starts at
		// the first of the month.
		displayedMonth = new HijriDate(today.year, today.month, 1);

		findViewById(ResourceIds.btn_prevMonth).setOnClickListener(this);
		findViewById(ResourceIds.btn_nextMonth).setOnClickListener(this);
		((GridView) findViewById(ResourceIds.grid_days)).setOnItemClickListener(this);
		showMonth();
		showDay(today);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the next button counts as previous; month 12 wraps to month 1 of the
		// next year, and month 1 back to month 12 of the year before.
		if (v.getId() == ResourceIds.btn_nextMonth) {
			displayedMonth.month++;
			if (displayedMonth.month > 12) {
				displayedMonth.month = 1;
				displayedMonth.year++;
			}
		} else {
			displayedMonth.month--;
			if (displayedMonth.month < 1) {
				displayedMonth.month = 12;
				displayedMonth.year--;
			}
		}
		showMonth();
	}

	/**
	 * Fills the grid: seven cells a row, friday on the left, the empty cells are "".
	 */
	private void showMonth() {
		int length = calendar.daysInMonth(displayedMonth.year, displayedMonth.month);
		int firstDay = calendar.dayOfWeek(new HijriDate(displayedMonth.year, displayedMonth.month, 1));
		// Rounds the used cells up to whole weeks: with firstDay 3 and 31 days, (3 + 31 + 6) / 7 =
		// 5 rows, so 35 cells.
		int rows = (firstDay + length + 6) / 7;
		days = new String[rows * 7];
		for (int i = 0; i < days.length; i++) {
			// Cells outside the month stay "" so that onItemClick can tell them apart and ignore
			// them.
			days[i] = "";
		}
		reminderList.clear();
		StringBuffer occasions = new StringBuffer();
		for (int day = 1; day <= length; day++) {
			int cell = firstDay + day - 1;
			// Keeps the row of the cell but mirrors its column, so each week runs from right to
			// left: with firstDay 3, day 1 lands at index 3, day 4 at index 0 and day 5 at index
			// 13.
			days[(cell / 7) * 7 + 6 - cell % 7] = String.valueOf(day);

			HijriDate date = new HijriDate(displayedMonth.year, displayedMonth.month, day);
			String text = eventManager.getEventsText(date);
			if (text.length() > 0) {
				reminderList.add(new CalendarEntry(this, text, date.toString(), date));
				occasions.append(date.toString()).append("\n").append(text);
			}
		}
		((TextView) findViewById(ResourceIds.txt_monasebat)).setText(occasions.toString());
		((TextView) findViewById(ResourceIds.txt_month)).setText(displayedMonth.year + " / " + displayedMonth.formatMonth());

		GridView grid = (GridView) findViewById(ResourceIds.grid_days);
		grid.setNumColumns(7);
		grid.setAdapter(new CalendarDayAdapter(this, days, new String[0], displayedMonth.year, displayedMonth.month, calendar));
	}

	private void showDay(HijriDate date) {
		HijriDate hijri = HijriDateConverter.toHijriDate(date);
		// Month numbers are 1-based, so each is lowered by one to index the name arrays.
		HijriDate gregorian = CalendarData.toGregorian(date);
		((TextView) findViewById(ResourceIds.calendarGhamariMiladi)).setText(
				hijri.day + " " + CalendarData.hijriMonthNames[hijri.month - 1] + " " + hijri.year + "\n"
						+ gregorian.day + " " + CalendarData.gregorianMonthNames[gregorian.month - 1] + " " + gregorian.year);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (days[position].length() == 0) {
			return;
		}
		HijriDate date = new HijriDate(displayedMonth.year, displayedMonth.month, Integer.parseInt(days[position]));
		showDay(date);
		// The loop does not stop at the first match, so a day with several entries opens a dialog
		// for each of them.
		for (int i = 0; i < reminderList.size(); i++) {
			CalendarEntry entry = (CalendarEntry) reminderList.get(i);
			if (entry.date.day == date.day) {
				new AlertDialog.Builder(this).setTitle(entry.dateText).setMessage(entry.text)
						.setPositiveButton("\u062a\u0627\u064a\u064a\u062f", new DialogDismissListener(this)).show();
			}
		}
	}
}
