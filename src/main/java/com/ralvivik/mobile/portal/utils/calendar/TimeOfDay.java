/*
 * Hour and minute of a prayer time, printed as zero-padded "HH:MM" with seconds left out.
 */
package com.ralvivik.mobile.portal.utils.calendar;

public class TimeOfDay {
    /**
     * The no-argument constructor keeps these defaults, which print as 08:00.
     */
    public int hour = 8, minute = 0, second = 0;

    public TimeOfDay(int hour, int min) {
        this.hour = hour;
        this.minute = min;
    }

    public TimeOfDay() {
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();

        // Hour 5 and minute 7 print as "05:07".
        if (hour < 10) {
            b.append("0");
        }
        b.append(hour + ":");
        if (minute < 10) {
            b.append("0");
        }
        b.append(minute);

        return b.toString();
    }
}
