/*
 * Holds a year/month/day triple used for both Hijri and Gregorian dates, with no checks on the
 * field values. Constructors build it from numbers, a "y/m/d" string, another date, or the current
 * tabular date. compareTo orders dates field by field, and the format methods produce zero-padded
 * text.
 */
package sama.framework.islamic;

public class HijriDate {

    public int year;
    public int month;
    public int day;

    public HijriDate() {
        this.setToToday();
    }

    public HijriDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public HijriDate(String dateString) {
        try {
            String[] dateParts = sama.framework.text2.StringUtils.split(dateString, "/");
            year = Integer.valueOf(dateParts[0]);
            month = Integer.valueOf(dateParts[1]);
            day = Integer.valueOf(dateParts[2]);
        } catch (Exception e) {
            // Any parse failure, such as fewer than three parts or a non-numeric part, leaves the
            // date at today instead of throwing.
            setToToday();
        }
    }

    public HijriDate(HijriDate date) {
        // A null source gives the first day of CalendarData.defaultYear rather than today.
        if (date == null) {
            year = CalendarData.defaultYear;
            month = 1;
            day = 1;
            return;
        }
        this.year = date.year;
        this.month = date.month;
        this.day = date.day;
    }

    private void setToToday() {
        HijriDate d = TabularCalendar.today();
        year = d.year;
        month = d.month;
        day = d.day;
        // In adjustment mode normalizeDate clamps today into the default year, so the stored date
        // may differ from the real one.
        if (CalendarData.useAdjustment) {
            TabularCalendar.normalizeDate(this);
        }

    }

    // returns -1 if this date < other, 0 if they are equal, 1 if this > other
    public int compareTo(HijriDate other) {
        // Year decides first, then month, then day. For example, 1445/2/1 against 1445/1/30
        // returns 1 because the month decides before the day is read.
        if (year == other.year && month == other.month && day == other.day) {
            return 0;
        } else if (year > other.year || (year == other.year && month > other.month) || (year == other.year && month == other.month && day > other.day)) {
            return 1;
        } else {
            return -1;

        }
    }

    public String formatMonth() {
        return (month < 10) ? "0" + month : String.valueOf(month);
    }

    public String formatDay() {
        return (day < 10) ? "0" + day : String.valueOf(day);
    }

    public String formatYear() {
        // Years 1301 to 1399 print as two digits, for example 1389 becomes "89". getFullYear
        // reverses this by adding 1300 to any year below 1300.
        if (year > 1300 && year < 1400) {
            return String.valueOf(year - 1300);
        } else {
            return String.valueOf(year);
        }
    }

    public int getFullYear() {
        if (year < 1300) {
            return year + 1300;
        } else {
            return year;
        }
    }

    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        // Produces y/mm/dd with an unpadded year, for example 1445/3/7 prints as 1445/03/07.
        sb.append(year + "/");
        if (month < 10) {
            sb.append(0);
        }
        sb.append(month + "/");
        if (day < 10) {
            sb.append("0");
        }
        return sb.append(day).toString();
    }
}
