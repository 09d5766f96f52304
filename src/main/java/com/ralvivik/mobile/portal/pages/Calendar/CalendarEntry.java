/*
 * Value holder for one calendar line: display text, a preformatted date string and the HijriDate,
 * tied to its CalendarPage2.
 */
package com.ralvivik.mobile.portal.pages.Calendar;

import sama.framework.islamic.HijriDate;

public class CalendarEntry {
	final CalendarPage2 page;
	public HijriDate date;
	public String text;
	public String dateText;

	public CalendarEntry(CalendarPage2 page, String text, String dateText, HijriDate date) {
		this.page = page;
		this.text = text;
		this.dateText = dateText;
		this.date = date;
	}
}
