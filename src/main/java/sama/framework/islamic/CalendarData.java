/*
 * Converts between Gregorian, solar (Jalali) and arithmetic lunar Hijri dates by routing every
 * date through a Julian day number. Each calendar has a to-days and a from-days routine, and the
 * public methods pair them. HijriDate carries year, month and day for whichever calendar is in
 * use. monthDaysForYear prefers lengths from IslamicYearStore and falls back to the arithmetic
 * rule. defaultYear is filled at class load with the solar year of SystemDateUtil.today().
 */
package sama.framework.islamic;

import java.util.Calendar;
import java.util.Enumeration;

public class CalendarData {

    // names as they appear in Date.toString()
    public static String[] MONTH_NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    public static String[] WEEKDAY_NAMES = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    public static int[] GREGORIAN_MONTH_DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    // solar (Jalali) months; the last one has 30 days in leap years
    public static int[] ISLAMIC_MONTH_DAYS = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

    public static String[] hijriMonthNames = {"\u0645\u062d\u0631\u0645", "\u0635\u0641\u0631", "\u0631\u0628\u06cc\u0639\u200c\u0627\u0644\u0627\u0648\u0644",
            "\u0631\u0628\u06cc\u0639\u200c\u0627\u0644\u062b\u0627\u0646\u06cc", "\u062c\u0645\u0627\u062f\u06cc\u200c\u0627\u0644\u0627\u0648\u0644",
            "\u062c\u0645\u0627\u062f\u06cc\u200c\u0627\u0644\u062b\u0627\u0646\u06cc", "\u0631\u062c\u0628", "\u0634\u0639\u0628\u0627\u0646",
            "\u0631\u0645\u0636\u0627\u0646", "\u0634\u0648\u0627\u0644", "\u0630\u06cc\u0642\u0639\u062f\u0647", "\u0630\u06cc\u062d\u062c\u0647"};
    public static String[] gregorianMonthNames = {"\u0698\u0627\u0646\u0648\u06cc\u0647", "\u0641\u0648\u0631\u06cc\u0647", "\u0645\u0627\u0631\u0633",
            "\u0622\u0648\u0631\u06cc\u0644", "\u0645\u0647", "\u0698\u0648\u0626\u0646", "\u0698\u0648\u0626\u06cc\u0647", "\u0627\u0648\u062a",
            "\u0633\u067e\u062a\u0627\u0645\u0628\u0631", "\u0627\u06a9\u062a\u0628\u0631", "\u0646\u0648\u0627\u0645\u0628\u0631", "\u062f\u0633\u0627\u0645\u0628\u0631"};

    // Julian day numbers of 1 Farvardin 1 and of 1 Muharram 1
    private static final int SOLAR_EPOCH = 1948321;
    private static final int LUNAR_EPOCH = 1948440;

    public static boolean useAdjustment = false;
    public static int defaultYear = fromGregorian(SystemDateUtil.today()).year;

    /**
     * Rounds toward negative infinity, unlike Java's /: floorDiv(-7, 2) is -4 where -7 / 2 is -3.
     */
    private static int floorDiv(int a, int b) {
        int q = a / b;
        if ((a % b != 0) && ((a < 0) != (b < 0))) {
            q--;
        }
        return q;
    }

    private static int gregorianToDays(int year, int month, int day) {
        // Counts months from March, so the leap day falls at the year's end; a is 1 for January
        // and February. For 2000-01-01 the result is 2451545.
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    private static HijriDate daysToGregorian(int jdn) {
        int a = jdn + 32044;
        int b = (4 * a + 3) / 146097;
        int c = a - 146097 * b / 4;
        int d = (4 * c + 3) / 1461;
        int e = c - 1461 * d / 4;
        // m counts months from March; m / 10 is 1 only for January and February, which moves them
        // into the next year.
        int m = (5 * e + 2) / 153;
        return new HijriDate(100 * b + d - 4800 + m / 10, m + 3 - 12 * (m / 10), e - (153 * m + 2) / 5 + 1);
    }

    // 2820-year cycle, the same rule as TabularCalendar.isLeapYear
    private static int solarToDays(int year, int month, int day) {
        // Years are shifted so cycles start at year 474, and negative years skip year 0. The
        // floorDiv term counts the leap days before the year.
        int epbase = year - (year >= 0 ? 474 : 473);
        int epyear = 474 + (epbase - floorDiv(epbase, 2820) * 2820);
        // Days before the month: months 1 to 6 have 31 days, so month 7 starts at day 186 by both
        // branches, and month 8 at 7*30+6 = 216.
        return day + (month <= 7 ? (month - 1) * 31 : (month - 1) * 30 + 6) + floorDiv(epyear * 682 - 110, 2816)
                + (epyear - 1) * 365 + floorDiv(epbase, 2820) * 1029983 + SOLAR_EPOCH - 1;
    }

    private static HijriDate daysToSolar(int jdn) {
        int depoch = jdn - solarToDays(475, 1, 1);
        int cycle = floorDiv(depoch, 1029983);
        int cyear = depoch - cycle * 1029983;
        int ycycle;
        // The final day of a 2820-year cycle is handled on its own so it stays in year 2820 of
        // that cycle.
        if (cyear == 1029982) {
            ycycle = 2820;
        } else {
            int aux1 = cyear / 366;
            int aux2 = cyear % 366;
            ycycle = (2134 * aux1 + 2816 * aux2 + 2815) / 1028522 + aux1 + 1;
        }
        int year = ycycle + 2820 * cycle + 474;
        if (year <= 0) {
            year--;
        }
        int yday = jdn - solarToDays(year, 1, 1) + 1;
        // Day of year 186 is 31 Shahrivar (216/31 = 6); day 187 gives (187-6+29)/30 = 7, the first
        // day of month 7.
        int month = (yday <= 186) ? (yday + 30) / 31 : (yday - 6 + 29) / 30;
        return new HijriDate(year, month, jdn - solarToDays(year, month, 1) + 1);
    }

    // arithmetic lunar calendar: 11 leap years in 30, months of 30 and 29 days
    private static int lunarToDays(int year, int month, int day) {
        // (59*(month-1)+1)/2 is the days before the month: 30 before month 2 and 59 before month
        // 3, so months alternate 30 and 29.
        return day + (59 * (month - 1) + 1) / 2 + (year - 1) * 354 + floorDiv(3 + 11 * year, 30) + LUNAR_EPOCH - 1;
    }

    private static HijriDate daysToLunar(int jdn) {
        // A first guess of the year from an average year of 10631/30 days.
        int year = floorDiv(30 * (jdn - LUNAR_EPOCH) + 10646, 10631);
        int month = 1;
        // Steps forward while the date is on or past the next month's first day; the month never
        // goes past 12.
        while (month < 12 && jdn >= lunarToDays(year, month + 1, 1)) {
            month++;
        }
        return new HijriDate(year, month, jdn - lunarToDays(year, month, 1) + 1);
    }

    // Gregorian date to solar (Jalali) date
    public static HijriDate fromGregorian(HijriDate date) {
        return daysToSolar(gregorianToDays(date.year, date.month, date.day));
    }

    // solar (Jalali) date to Gregorian date
    public static HijriDate toGregorian(HijriDate date) {
        return daysToGregorian(solarToDays(date.year, date.month, date.day));
    }

    // solar (Jalali) date to lunar Hijri date by the arithmetic calendar
    public static HijriDate toTabular(HijriDate date) {
        return daysToLunar(solarToDays(date.year, date.month, date.day));
    }

    // month lengths of a lunar year: the stored ones if the year is known, else the arithmetic ones
    public static int[] monthDaysForYear(int year) {
        // A stored year takes priority; the first entry with a matching year is used.
        for (Enumeration en = IslamicYearStore.getInstance().list().elements(); en.hasMoreElements();) {
            YearData item = (YearData) en.nextElement();
            if (item.year == year) {
                return item.monthLengths;
            }
        }
        int[] lengths = new int[12];
        for (int i = 0; i < 11; i++) {
            lengths[i] = lunarToDays(year, i + 2, 1) - lunarToDays(year, i + 1, 1);
        }
        // The twelfth month ends at the next year's first day, so it gets 29 days, or 30 when the
        // next year's leap term adds one.
        lengths[11] = lunarToDays(year + 1, 1, 1) - lunarToDays(year, 12, 1);
        return lengths;
    }

    // today's solar date
    public static HijriDate getDate() {
        return TabularCalendar.today();
    }

    // the current time of day
    public static String getDateString() {
        Calendar now = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, so the hour is local and runs from 0 to
        // 23.
        return new TimeOfDay(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)).toString();
    }
}
