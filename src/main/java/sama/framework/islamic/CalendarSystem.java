/*
 * Sends calendar queries to one of three static calculators: tabular, lunar or Gregorian. The
 * choice is made by an integer type code given at construction. Each method tests the type in the
 * same order, and an unrecognized code is served by the tabular calculator rather than rejected.
 */
package sama.framework.islamic;

public class CalendarSystem {

    static public int TYPE_TABULAR = 0;
    static public int TYPE_LUNAR = 1;
    static public int TYPE_GREGORIAN = 2;
    /**
     * Compared against the TYPE_ constants on every call, so changing this public field switches
     * the calculator used by later calls.
     */
    public int type = 0;

    public CalendarSystem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int daysInMonth(int year, int month) {
        if (type == TYPE_TABULAR) {
            return TabularCalendar.daysInMonth(year, month);
        } else if (type == TYPE_LUNAR) {
            return LunarCalendar.daysInMonth(year, month);
        } else if (type == TYPE_GREGORIAN) {
            return GregorianUtil.daysInMonth(year, month);
        } else {
            return TabularCalendar.daysInMonth(year, month);
        }
    }

    public int dayOfWeek(HijriDate d) {
        if (type == TYPE_TABULAR) {
            return TabularCalendar.dayOfWeek(d);
        } else if (type == TYPE_LUNAR) {
            return LunarCalendar.dayOfWeek(d);
        } else if (type == TYPE_GREGORIAN) {
            return GregorianUtil.dayOfWeek(d);
        } else {
            return TabularCalendar.dayOfWeek(d);
        }
    }

    /**
     * For the Gregorian type the result is the system's civil date held in a HijriDate, not a
     * Hijri date.
     */
    public HijriDate getToday() {
        if (type == TYPE_TABULAR) {
            return TabularCalendar.today();
        } else if (type == TYPE_LUNAR) {
            return LunarCalendar.today();
        } else if (type == TYPE_GREGORIAN) {
            return GregorianUtil.today();
        } else {
            return TabularCalendar.today();
        }
    }
}
