package sama.framework.islamic;

public class GregorianUtil {

    public static int DAYS_IN_YEAR = 365;

    /**
     * month is 1-based. February comes from the leap rule, and every other month from
     * GREGORIAN_MONTH_DAYS at month - 1.
     */
    static public int daysInMonth(int year, int month) {

        if (month != 2) {
            return CalendarData.GREGORIAN_MONTH_DAYS[month - 1];
        } else {
            return isLeapYear(year) ? 29 : 28;
        }
    }

    //dayOfWeek: day of the week for d
    static public int dayOfWeek(HijriDate d) {
        //use current date day of week and the difference in dates

        //current date's date
        HijriDate today = SystemDateUtil.today();

        //current date's day of week
        int currentDayOfWeek = SystemDateUtil.currentWeekday();

        //difference in dates
        int numDays = daysBetween(d, today) % 7;

        //this should be -1, 0, or 1
        int compareDates = d.compareTo(today);

        // compareDates carries the sign, so numDays is added for later dates and subtracted for
        // earlier ones. Java's % keeps the dividend's sign, hence the lift below: weekday 2 with d
        // three days earlier gives (2 - 3) % 7 = -1, then 6.
        int dayOfWeek = (currentDayOfWeek + compareDates * numDays) % 7;
        if (dayOfWeek < 0) {
            dayOfWeek += 7;
        }
        return dayOfWeek;
    }

    /**
     * Returns a non-negative count whatever the argument order. Whole years are summed from the
     * earlier year, then the earlier date's offset is removed and the later one's added. Example:
     * 2023/12/31 to 2024/01/01 gives 365 - 334 - 31 + 1 = 1.
     */
    static public int daysBetween(HijriDate d1, HijriDate d2) {


        HijriDate g1, g2;

        if (d1.compareTo(d2) != -1) {
            g1 = d2;
            g2 = d1;
        } else {
            g1 = d1;
            g2 = d2;
        }


        int count =
                0;

        for (int i =
                g1.year; i <
                g2.year; i++) {

            count +=
                    DAYS_IN_YEAR;
            if (isLeapYear(i)) {
                count++;
            }

        }

        for (int i =
                0; i <
                g1.month - 1; i++) {
            count -=
                    daysInMonth(g1.year, i + 1);
        }
        count -=
                g1.day;


        for (int i =
                0; i <
                g2.month - 1; i++) {
            count +=
                    daysInMonth(g2.year, i + 1);
        }
        count +=
                g2.day;


        return count;

    }

    static public HijriDate today() {
        return SystemDateUtil.today();
    }

    /**
     * Determines whether the year is a leap year in the Gregorian calendar
     * @param year
     * @return true if the year is a leap year
     */
    static public boolean isLeapYear(int year) {

        // Centuries are not leap years unless divisible by 400: 1900 is not, 2000 is.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;


    }

    /**
     * 1-based day of the year. The leap day is added on top of the table entry for February (index
     * 1).
     */
    static public int dayOfYear(HijriDate date) {
        int dayOfYear = 0;
        for (int i = 0; i < date.month - 1; i++) {
            dayOfYear += CalendarData.GREGORIAN_MONTH_DAYS[i];
            if (i == 1 && isLeapYear(date.year)) {
                dayOfYear++;
            }
        }
        return date.day + dayOfYear;
    }

    /**
     * Uses today's year. The object returned is the one today() produced, with month and day
     * overwritten. A dayOfYear of 0 or less skips the loop and yields month 0, day 0.
     */
    static public HijriDate fromDayOfYear(int dayOfYear) {
        int y = 0;
        int m = -1;
        int t = 0;
        HijriDate today = today();
        while (t < dayOfYear) {
            m = m + 1;
            y = (dayOfYear - t);
            t += daysInMonth(today.year, m + 1);
        }

        today.month = m + 1;
        today.day = y;
        return today;
    }
}
