package sama.framework.islamic;

public class CalendarSystem {

    static public int TYPE_TABULAR = 0;
    static public int TYPE_LUNAR = 1;
    static public int TYPE_GREGORIAN = 2;
    public int type = 0;

    public CalendarSystem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int daysInMonth(int year, int month) {
        if (type == 0) {
            return TabularCalendar.daysInMonth(year, month);
        } else if (type == 1) {
            return LunarCalendar.daysInMonth(year, month);
        } else if (type == 2) {
            return GregorianUtil.daysInMonth(year, month);
        } else {
            return TabularCalendar.daysInMonth(year, month);
        }
    }

    public int dayOfWeek(HijriDate d) {
        if (type == 0) {
            return TabularCalendar.dayOfWeek(d);
        } else if (type == 1) {
            return LunarCalendar.dayOfWeek(d);
        } else if (type == 2) {
            return GregorianUtil.dayOfWeek(d);
        } else {
            return TabularCalendar.dayOfWeek(d);
        }
    }

    public HijriDate getToday() {
        if (type == 0) {
            return TabularCalendar.today();
        } else if (type == 1) {
            return LunarCalendar.today();
        } else if (type == 2) {
            return GregorianUtil.today();
        } else {
            return TabularCalendar.today();
        }
    }
}
