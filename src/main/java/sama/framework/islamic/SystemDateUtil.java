/*
 * Reads the current civil date and weekday by slicing the text of Date.toString(), which has the
 * form "Www Mmm dd hh:mm:ss zzz yyyy". The month and weekday abbreviations are matched against
 * CalendarData.MONTH_NAMES and WEEKDAY_NAMES.
 */
package sama.framework.islamic;

import java.util.Date;

public class SystemDateUtil {
    public static HijriDate today(){
        return new HijriDate(SystemDateUtil.currentYear(), SystemDateUtil.currentMonth(), SystemDateUtil.currentDay());
    }

    public static int currentYear() {
        String dtStr = new Date().toString();
        // The year is the last four characters of the text, so a year with a different number of
        // digits would be cut.
        return Integer.valueOf(dtStr.substring(dtStr.length() - 4));
    }

    public static int currentMonth() {
        String dtStr = new Date().toString().substring(4, 7);
        int m = 0;
        // The result is 1-based. If no name matches, m stops at 12 and the method returns 13.
        while (m < 12 && CalendarData.MONTH_NAMES[m].compareTo(dtStr) != 0) {
            m++;

        }
        m++;
        return m;

    }

    public static int currentDay() {
        return Integer.valueOf(new Date().toString().substring(8, 10));
    }


    public static int currentWeekday() {
        int wd = 0;
        String str = new Date().toString().substring(0, 3);
        // An unmatched abbreviation leaves wd at 7, so the method returns 8.
        while (wd < 7 && CalendarData.WEEKDAY_NAMES[wd].compareTo(str) != 0) {
            wd++;
        }
        //+1 to make it 1-based
        wd++;

        return wd;

    }
}
