/*
 * Converts a date to a Hijri date by counting days from a fixed epoch and walking the month
 * lengths stored for each year in IslamicYearCache. When the date precedes the epoch or the stored
 * months run out, it falls back to CalendarData.toTabular. findMonthIndex and findDayInMonths pass
 * their results through static fields that buildDate then reads, so one conversion must finish
 * before another starts.
 */
package com.ralvivik.mobile.portal.utils.calendar;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.islamic.CalendarData;
import sama.framework.islamic.HijriDate;
import sama.framework.islamic.TabularCalendar;

public class HijriDateConverter {

	/**
	 * Holds the 1-based day within the month found by the last search.
	 */
	private static int monthLength = -1;
	/**
	 * Running total of stored month lengths. It is reset at the start of each findMonthIndex and
	 * carried across years.
	 */
	private static int accumulatedDays = 0;
	private static IslamicYearRecord currentRecord;

	private static int findMonthIndex(int days) {
		int ret = -1;
		Vector yearList = IslamicYearCache.getInstance().list();
		Enumeration elements = yearList.elements();
		accumulatedDays = 0;
		while (elements.hasMoreElements()) {
			currentRecord = (IslamicYearRecord) elements.nextElement();
			// -2 means the offset lies beyond this year, so the search continues with the next
			// record.
			int tmpRet = findDayInMonths(days, currentRecord.dayNumbers);
			if (tmpRet == -1) {
				ret =  -1; // no more data
				break;
			} else if (tmpRet == -2) {
				continue; // find it in next year
			} 
			ret = tmpRet;
			break;
		}
		return ret;
	}

	private static int findDayInMonths(int givenDay, int[] dayList) {
		int ret = -2;
		for (int i = 0; i < dayList.length; i++) {
			accumulatedDays += dayList[i];
			if (dayList[i] == 0) {
				// no more data
				ret = -1;
				break;
			}
			// With months of 30 and 29 days and an offset of 35, the total reaches 59 at index 1,
			// so the day is 29 + 35 - 59 + 1 = 6.
			if (accumulatedDays >= (givenDay + 1)) {
				monthLength = (dayList[i] + givenDay) - accumulatedDays + 1;
				ret = i;
				break;
			}
		}
		return ret;
	}

	private final static HijriDate epoch = new HijriDate(1389, 9, 16);

	/**
	 * @return days from date2 to date1, or -1 if date1.compareTo(date2) is -1.
	 */
	public static int daysBetween(HijriDate date1, HijriDate date2) {
		int days = 0;
		// Days are summed using tabular leap years and the fixed month table, not the cached month
		// lengths.
		if (date1.compareTo(date2) == -1) {
			return -1;
		}
		for (int year = date2.year; year < date1.year; year++) {
			days += 365;
			if (TabularCalendar.isLeapYear(year))
				days++;
		}

		// Subtracting date2's offset within its year and adding date1's gives the difference, so
		// 1389/9/20 minus 1389/9/16 gives 20 - 16 = 4.
		for (int month = 0; month < date2.month - 1; month++) {
			days -= CalendarData.ISLAMIC_MONTH_DAYS[month];
		}

		days -= date2.day;

		for (int month = 0; month < date1.month - 1; month++) {
			days += CalendarData.ISLAMIC_MONTH_DAYS[month];
		}

		days += date1.day;

		return days;
	}

	private static HijriDate buildDate(int days, IslamicYearRecord record, int monthIndex) {
		return new HijriDate(record.hijriYear, monthIndex + 1, monthLength);
	}

	public static HijriDate toHijriDate(HijriDate date) {
		// The epoch offset is used as a 0-based position counted from the first month of the first
		// cached year.
		int dayDiffs = daysBetween(date, epoch);
		HijriDate ret = null;
		if (dayDiffs != -1) {
			int monthIndex = findMonthIndex(dayDiffs);
			if (monthIndex != -1) {
				ret = buildDate(dayDiffs, currentRecord, monthIndex);
			} else {
				ret = CalendarData.toTabular(date);
			}
		} else {
			ret = CalendarData.toTabular(date);
		}
		return ret;
	}

	public static boolean hasThirtyDays(HijriDate now, HijriDate requested) {
		boolean ret = false;
		// Day 30 always returns true. Day 29 returns true only when the day after now converts to
		// day 1, and earlier days return false.
		if (requested.day >= 29) {
			if (requested.day == 30) {
				ret = true;
			} else {
				HijriDate date1 = new HijriDate(now);
				date1.day = date1.day + 1;
				TabularCalendar.normalizeDate(date1);
				HijriDate hijriDate = toHijriDate(date1);
				if (hijriDate.day == 1) {
					ret = true;
				}
			}
		}
		return ret;
	}
}
