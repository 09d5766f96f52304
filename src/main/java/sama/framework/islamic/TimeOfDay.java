/*
 * Holds an hour, minute and second that are parsed from, or printed as, "hh:mm". Seconds are
 * stored but never printed. Defaults to 08:00:00 when built with no arguments or from a string
 * whose hour or minute is blank.
 */
package sama.framework.islamic;

public class TimeOfDay {

    public int hour;
    public int minute;
    public int second;

    public TimeOfDay() {
        this.hour = 8;
        this.minute = 0;
        this.second = 0;
    }

    public TimeOfDay(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public TimeOfDay(String theTime) {
        String[] tmpTOD = sama.framework.text2.StringUtils.split(theTime, ":");

        // With fewer than two parts all fields stay 0, unlike the blank-part case, which uses
        // 8:00.
        if (tmpTOD != null && tmpTOD.length > 1) {
            if (tmpTOD[0].trim().length() <= 0 | tmpTOD[1].trim().length() <= 0) {
                //some defaults
                this.hour = 8;
                this.minute = 0;
                this.second = 0;
                return;
            }

            this.hour = Integer.valueOf(tmpTOD[0].trim()).intValue();
            this.minute = Integer.valueOf(tmpTOD[1].trim()).intValue();
            this.second = 0;
        }
    }

    @Override
    public String toString() {
        // Hour 7 and minute 5 give "07:05". Values of 10 or more are printed unchanged, so hour 25
        // prints as "25".
        StringBuffer sb = new StringBuffer();
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour + ":");
        if (minute < 10) {
            sb.append(0);
        }
        return sb.append(minute).toString();
    }
}
