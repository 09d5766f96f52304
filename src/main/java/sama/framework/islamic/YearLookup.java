package sama.framework.islamic;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Maps a date to year, month and day using the stored month lengths, counted in days from
 * EPOCH_DATE. Falls back to CalendarData.toTabular when the date is before EPOCH_DATE or no stored
 * month covers it.
 */
public class YearLookup {
    /**
     * currentYear, dayOfMonth and dayCount are static state. findYearFor and findMonthIndex write
     * them and buildDate reads them, so calls must not overlap and must run in that order.
     */
    private static YearData currentYear;
    private static final HijriDate EPOCH_DATE = new HijriDate(1389, 9, 16);
    private static int dayOfMonth = -1;
    private static int dayCount = 0;

    // returns the month index for the given day count, or -1 if none is found
    private static int findYearFor(int dayCountFromEpoch) {
        // dayCount runs on across records in store order, so records must be consecutive years
        // starting at EPOCH_DATE.
        Vector items = IslamicYearStore.getInstance().list();
        dayCount=0;
        for (Enumeration en = items.elements(); en.hasMoreElements();) {
            YearData item = (YearData) en.nextElement();
            currentYear = item;
            int monthIndex = findMonthIndex(dayCountFromEpoch, item.monthLengths);
            // invalid month index -1 - no match
            if (monthIndex==-1) {
                return -1;
            } else // if the month was found just return it
            if (monthIndex != -2) {
                return monthIndex;
            }

        }
        return -1;

    }

    // -1 as month invalid, -2 as no month found
    private static int findMonthIndex(int days, int[] monthLengths) {
        for (int i = 0; i < monthLengths.length; i++) {
            // calculate every month
            dayCount += monthLengths[i];

            // first check for invalid month
            if(monthLengths[i]==0)
                return -1;

            // if the running day count reaches the requested day
            if (dayCount >= days + 1) {
                // 1-based day within the found month. With lengths 30, 29 and days 35: 29 + 35 -
                // 59 + 1 = 6.
                dayOfMonth = monthLengths[i] +days  - dayCount + 1;
                return i;
            }
        }

        return -2;

    }

    // returns the number of days from d2 to d1, or -1 if d1 is before d2
    public static int dayDifference(HijriDate d1, HijriDate d2) {
        int result = -1;
        int j = 0;

        // Uses the same year and table-offset scheme as TabularCalendar.daysBetween, only for d1
        // not before d2. Equal dates give 0.
        if (d1.compareTo(d2) != -1) {
            int count = 0;

            for (int i = d2.year; i < d1.year; i++) {
                count += 365;
                if (TabularCalendar.isLeapYear(i)) {
                    count++;
                }
            }
            for (int i = 0; i < d2.month - 1; i++) {
                count -= CalendarData.ISLAMIC_MONTH_DAYS[i];
            }
            count -= d2.day;

            for (; j < d1.month - 1; j++) {
                count += CalendarData.ISLAMIC_MONTH_DAYS[j];
            }
            result = count + d1.day;
        }

        return result;
    }


    private static HijriDate buildDate(int dayCountFromEpoch, YearData year, int monthIndex) {

        // The day comes from dayOfMonth, as left by the last findMonthIndex call.
        return new HijriDate(year.year, monthIndex + 1, dayOfMonth);

    }

    public static HijriDate fromGregorian(HijriDate date) {
        HijriDate islamicDate = null;
        //if date >= epoch then find month and year, if it is below go to the tabular calendar

        //1st calculate days between the given date and epoch
        int dayCountFromEpoch = dayDifference(date, EPOCH_DATE);
        //if date >= epoch
        if (dayCountFromEpoch != -1) {

            // then find out the year or return invalid
            int monthIndex = findYearFor(dayCountFromEpoch);

            //found an entry
            if (monthIndex != -1) {
                // currentYear is the record in which the month was found.
                islamicDate = buildDate(dayCountFromEpoch, currentYear, monthIndex);
            } else {
                //fall back on old calendar
                islamicDate = CalendarData.toTabular(date);
            }
        } else {
            //fall back on old calendar
            islamicDate = CalendarData.toTabular(date);
        }

        return islamicDate;


    }
}
