/*
 * Plain holder that PrayerTimeTable fills from six consecutive hour and minute pairs.
 */
package com.ralvivik.mobile.portal.utils.calendar;

/**
 * One day's prayer times.
 */
public class PrayerTimes {
    public TimeOfDay fajr;
    public TimeOfDay sunrise;
    public TimeOfDay dhuhr;
    public TimeOfDay asr;
    public TimeOfDay maghrib;
    public TimeOfDay isha;
}
