/*
 * Looks up calendar events in a DataSource whose rows carry day, month and events columns. It also
 * fills IslamicYearCache from rows carrying hijriYear and dayNumbers columns. The rows list is
 * cached on first use and reused for every later lookup.
 */
package com.ralvivik.mobile.portal.utils.calendar;

import java.util.Vector;

import com.ralvivik.mobile.portal.utils.parsing.StringParser;

import exir.cache.DataSource;
import exir.cache.Row;
import sama.framework.islamic.HijriDate;
import sama.framework.misc.CommonUtils;

public class CalendarEventManager {

	private DataSource calendarData;
	/**
	 * Cached DataSource.getRows().
	 */
	private Vector eventList = null;
	
	/**
	 * Singleton: the DataSource given to the first getInstance call is kept, and later arguments
	 * are ignored.
	 */
	private static CalendarEventManager instance;
	
	public static int cachedYear, cachedMonth, cachedDay;

	public CalendarEventManager(DataSource calendar) {
		this.calendarData = calendar;
		// A null source leaves both fields null, and getEventsText then returns an empty string.
		if (calendar != null) {
			eventList = calendar.getRows();
		}
	}
	
	public static CalendarEventManager getInstance(DataSource calendar) {
		if (instance == null) {
			instance = new CalendarEventManager(calendar);
		}
		return instance;
	}

	private Vector getEventList() {
		if (eventList == null) {
			eventList = calendarData.getRows();
		}
		return eventList;
	}

	public static void loadIslamicYears(DataSource calendarData) {
		IslamicYearCache cache = IslamicYearCache.getInstance();
		Vector cacheList = cache.list();
		// Fills the cache only when it is empty, so rows already saved are not refreshed from a
		// newer DataSource.
		if (cacheList == null || cacheList.size() <= 0) {
			int rowCount = calendarData.getRows().size();
			for (int i = 0; i < rowCount; i++) {
				Row currentRow = calendarData.getRowAt(i);
				// A year that does not parse is stored as -1, and each record is created with id
				// -1.
				int hijriYear = CommonUtils.parseIntOrMinusOne(currentRow.getValue("hijriYear"));
				String dayNumberStr = currentRow.getValue("dayNumbers");
				int[] dayList = StringParser.parseIntArray(dayNumberStr);
				IslamicYearRecord record = new IslamicYearRecord(-1, hijriYear, dayList);
				cache.addRecord(record);
			}
			cache.save();
		}
	}

	/**
	 * @return Concatenation of events' texts for the given date
	 */
	public String getEventsText(HijriDate date) {
		String ret = "";
		if (calendarData == null) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		// The count comes from the cached list while rows are read from the source by index, so
		// both must hold the same rows.
		int eventCount = getEventList().size();
		for (int i = 0; i < eventCount; i++) {
			Row currentRow = calendarData.getRowAt(i);
			int day = CommonUtils.parseIntOrMinusOne(currentRow.getValue("day"));
			int month = CommonUtils.parseIntOrMinusOne(currentRow.getValue("month"));
			// Only day and month are compared, so an event matches that date in every year.
			if (date.day == day && date.month == month) {
				String eventsText = currentRow.getValue("events");
				buffer.append("\n" + "- " + eventsText);
			}
		}
		if (buffer.length() > 0) {
			// Drops the leading newline and adds a trailing one. Events "A" and "B" give "- A\n-
			// B\n", and no match gives "".
			ret = buffer.substring(1);
			ret += "\n";
		}
		return ret;
	}
}
