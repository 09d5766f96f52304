package sama.framework.islamic;

public class TabularCalendar {

    /**
     * Months 1 to 11 use the fixed ISLAMIC_MONTH_DAYS table. Month 12 and above give 30 days in
     * leap years, otherwise 29.
     */
    static public int daysInMonth(int year, int month) {
        if (month < 12) {
            return CalendarData.ISLAMIC_MONTH_DAYS[month - 1];
        } else {
            return isLeapYear(year) ? 30 : 29;

        }
    }

    //dayOfWeek: day of the week for d
    static public int dayOfWeek(HijriDate d) {//use current date day of week and the difference in dates

        //current date's date
        HijriDate today = CalendarData.fromGregorian(SystemDateUtil.today());

        //current date's day of week
        int currentDayOfWeek = SystemDateUtil.currentWeekday();

        //difference in dates
        int numDays = daysBetween(d, today) % 7;

        //this should be -1, 0, or 1
        int compareDates = d.compareTo(today);

        // Same sign and wrap handling as the other dayOfWeek methods.
        int dayOfWeek = (currentDayOfWeek + compareDates * numDays) % 7;
        if (dayOfWeek < 0) {
            dayOfWeek += 7;
        }
        return dayOfWeek;

    }

    /**
     * Month offsets come from the fixed table whatever the year, unlike LunarCalendar.
     */
    static public int daysBetween(HijriDate d1, HijriDate d2) {
        //order the dates so that g1 is the earlier one
        HijriDate g1, g2;

        if (d1.compareTo(d2) != -1) {
            //switch
            g1 = d2;
            g2 = d1;
        } else {
            g1 = d1;
            g2 = d2;
        }

        int count = 0;

        for (int i = g1.year; i < g2.year; i++) {
            count += 365;
            if (isLeapYear(i)) {
                count++;
            }
        }
        for (int i = 0; i < g1.month - 1; i++) {
            count -= CalendarData.ISLAMIC_MONTH_DAYS[i];
        }
        count -= g1.day;

        for (int i = 0; i < g2.month - 1; i++) {
            count += CalendarData.ISLAMIC_MONTH_DAYS[i];
        }
        count += g2.day;

        return count;
    }
    //returns 0 if no change, 1 if > daysinmonth, -1 if < 1, 2 if clamped to the default year

    public static int normalizeDate(HijriDate date) {
        //if date is out of range for the given month, adjust the month

        int status = 2;


        // status stays 2 on every path that clamps to defaultYear, including the clamps after a
        // month roll. All other paths overwrite it.
        int defaultYear = CalendarData.defaultYear;

        // Any month above 12 becomes month 1 of the next year, and the day is kept.
        if (date.month > 12) {

            date.year = date.year + 1;
            date.month = 1;
        }
        //in adjustment mode the year is clamped to the default year
        if (CalendarData.useAdjustment) {
            // Years before defaultYear go to its first day. Years after it go to its last day: 30
            // or 29 by leap year.
            if (date.year <= defaultYear - 1) {
                date.year = defaultYear;
                date.month = 1;
                date.day = 1;
                return status;
            } else {
                if (date.year >= defaultYear + 1) {
                    date.year = defaultYear;
                    date.month = 12;
                    if (isLeapYear(date.year)) {
                        date.day = 30;
                    } else {
                        date.day = 29;
                    }

                    return status;
                }

            }

        }
        int daysExceeded;
        // Carries at most one month: day 35 in a 30-day month becomes day 5 of the next month.
        // Month 12 rolls into month 1 of the next year.
        if ((daysExceeded = (date.day - daysInMonth(date.year, date.month))) > 0) {
            //go to the next month

            if (date.month == 12) {
                date.year += 1;
                date.month = 0;
            }
            date.day = daysExceeded;
            date.month++;
            //date exceeded one year - adjust the date only on adjustment mode
            if (CalendarData.useAdjustment && date.year == defaultYear + 1) {
                date.year = defaultYear;
                date.month = 12;
                if (isLeapYear(date.year)) {
                    date.day = 30;
                } else {
                    date.day = 29;
                }
            } else {
                status = 1;
            }

        } else {
            // A day below 1 borrows from the previous month, so day 0 of month 3 becomes the last
            // day of month 2. Month 1 steps back to month 12 of the prior year via 13.
            if (date.day < 1) {


                if (date.month == 1) {
                    //shrink the year and adjust to month 13
                    date.year--;
                    date.month = 13;
                }
                date.month--;
                date.day = daysInMonth(date.year, date.month) + date.day;


                if (CalendarData.useAdjustment && date.year == defaultYear - 1) {
                    date.year = defaultYear;
                    date.month = 1;
                    date.day = 1;
                } else {
                    status = -1;
                }
            } else {
                status = 0;
            }

        }
        return status;
    }

    /**
     * Today's Gregorian date converted by CalendarData.fromGregorian, normalized only in
     * adjustment mode.
     */
    static public HijriDate today() {
        HijriDate hd1 = CalendarData.fromGregorian(SystemDateUtil.today());

        if (CalendarData.useAdjustment) {
            normalizeDate(hd1);
        }

        return hd1;
    }

    static public boolean isLeapYear(int year) {


        boolean result = true;

        //for eras after c.E.
        if (year > 0) {

            // Java's % keeps the dividend's sign, so years below 474 give a negative remainder
            // before the offset is added.
            result = (((year - 474) % 2820 + 474 + 38) * 682) % 2816 < 682;

        } else {
            //for eras before C.E.
            result = (((year - 473) % 2820 + 474 + 38) * 682) % 2816 < 682;

        }

        return result;
    }

    /**
     * 1-based, from the fixed table: month 3 day 1 is the first two entries plus 1.
     */
    static public int dayOfYear(HijriDate date) {
        int dayOfYear = 0;
        for (int i = 0; i < date.month - 1; i++) {
            dayOfYear += CalendarData.ISLAMIC_MONTH_DAYS[i];
        }
        return date.day + dayOfYear;
    }
}
