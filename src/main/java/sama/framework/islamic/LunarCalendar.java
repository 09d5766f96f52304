package sama.framework.islamic;

public class LunarCalendar {

    public static int DAYS_IN_YEAR = 354;

    /**
     * Months 1 to 11 come from the table for that year. Month 12 and above get 30 days in leap
     * years, otherwise 29.
     */
    static public int daysInMonth(int year, int month) {
        if (month < 12) {
            return CalendarData.monthDaysForYear(year)[month - 1];
        } else {
            return isLeapYear(year) ? 30 : 29;

        }
    }

    //dayOfWeek: day of the week for d
    static public int dayOfWeek(HijriDate d) {
        //use current date day of week and the difference in dates

        //current date's date
        HijriDate today = YearLookup.fromGregorian(CalendarData.fromGregorian(SystemDateUtil.today()));

        //current date's day of week
        int currentDayOfWeek = SystemDateUtil.currentWeekday();

        //difference in dates
        int numDays = daysBetween(d, today) % 7;

        //this should be -1, 0, or 1
        int compareDates = d.compareTo(today);

        // Same sign and wrap handling as the Gregorian dayOfWeek.
        int dayOfWeek = (currentDayOfWeek + compareDates * numDays) % 7;
        if (dayOfWeek < 0) {
            dayOfWeek += 7;
        }
        return dayOfWeek;

    }

    /**
     * Whole years count 354 days plus one in leap years. Month offsets come from monthDaysForYear
     * of each date's own year.
     */
    static public int daysBetween(HijriDate d1, HijriDate d2) {
        //order the dates so that g1 is the earlier one
        HijriDate g1, g2;

        if(d1.compareTo(d2)!=-1) {
            //switch
            g1 = d2;
            g2 = d1;
        } else {
            g1 = d1;
            g2 = d2;
        }

        int count=0;

        for(int i=g1.year;i<g2.year;i++) {
            count+=DAYS_IN_YEAR;
            if(isLeapYear(i)) {
                count++;
            }
        }
        for(int i =0;i <g1.month -1;i++) {
            count -=CalendarData.monthDaysForYear(g1.year)[i];
        }
		count-=g1.day;

        for(int i =0;i < g2.month - 1;i++) {
            count+=CalendarData.monthDaysForYear(g2.year)[i];
        }
        count += g2.day;

        return count;
    }

    /**
     * Converts the system date first with CalendarData.fromGregorian, then with
     * YearLookup.fromGregorian.
     */
    static public HijriDate today() {
        return YearLookup.fromGregorian(CalendarData.fromGregorian(SystemDateUtil.today()));
    }

    static public boolean isLeapYear(int year) {
        // the cycle base changes for years after 1436
        int yr = year % (year > 1436 ? 1437 : 1407);

        // Example: 1439 % 1437 = 2, so 1439 is a leap year.
        return (yr == 2 || yr == 5 || yr == 7 || yr == 10 || yr == 15 || yr == 18 || yr == 21 || yr == 24 || yr == 26 || yr == 29);
    }
}
