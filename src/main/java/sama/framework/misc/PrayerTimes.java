/*
 * Computes the seven daily times named in timeNames for a date and place from an approximate solar
 * position, returning them as a list of strings. getPrayerTimes turns the Calendar date into a
 * Julian day shifted by longitude. It stores that day, latitude, longitude and time zone on the
 * instance, where every helper reads them. computeTimeList refines fixed starting guesses through
 * computeDayTimes, converts solar hours to clock hours, applies high-latitude limits in
 * adjustTimes, adds minute offsets and formats the results. The methodParams row chosen by
 * calcMethod decides the angles or minute gaps for Fajr, Maghrib and Isha.
 */
package sama.framework.misc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class PrayerTimes {
    /**
     * Key into methodParams, 0 to 7 as set in the constructor. Any other value makes
     * methodParams.get return null and the computation fail.
     */
    private int calcMethod;

    /**
     * 0 or 1; computeTimes passes asrMethod + 1 to asrTime as the shadow-length factor.
     */
    private int asrMethod;

    private int dhuhrMinutes;

    /**
     * Compared with the adjustment codes 0 to 3. Any value other than noneAdjustMethod (0) makes
     * adjustTimes run adjustHighLatTimes.
     */
    private int highLatMethod;

    /**
     * Chooses the formatTimes branch: 3 gives raw hour numbers, 1 gives 12-hour with am/pm, 2
     * gives 12-hour without suffix, and anything else gives 24-hour through formatTime.
     */
    private int timeFormat;

    private double lat,lng;

    private double timeZone;

    /**
     * Julian day of the requested date, shifted by longitude. Every sun-position call adds an
     * event's day fraction to it.
     */
    private double jDate;

    private int jafariMethod;

    private int karachiMethod;

    private int isnaMethod;

    private int mwlMethod;

    private int makkahMethod;

    private int egyptMethod;

    private int ummAlQuraMethod;

    private int tehranMethod;

    private int shafiAsrMethod;

    private int hanafiAsrMethod;

    private int noneAdjustMethod;

    private int angleBasedMethod;

    private int oneSeventhMethod;

    private int midnightMethod;

    private int defaultFlag;

    private int time12Format;

    private int time24Format;

    private int floatTimeFormat;

    private ArrayList timeNames;

    private String invalidTimeText;

    /**
     * Number of refinement passes in computeTimeList; each pass feeds the previous times back in
     * as day fractions.
     */
    private int iterationCount;

    /**
     * Minute adjustments per time, indexed like timeNames, added last by applyOffsets.
     */
    private int[] offsets;

    /**
     * Each row is {Fajr angle, Maghrib flag, Maghrib value, Isha flag, Isha value}. A flag of 0
     * makes the value a depression angle in degrees. A flag of 1 makes it minutes after the
     * previous event (sunset for Maghrib, Maghrib for Isha), applied in adjustTimes.
     */
    private HashMap methodParams;

    /**
     * The method, Asr, adjustment and format codes are ordinary fields assigned here, so every
     * comparison depends on these assignments having run first.
     */
    public PrayerTimes() {
        setCalcMethod(0);
        setAsrMethod(0);
        setDhuhrMinutes(0);
        setHighLatMethod(1);
        setTimeFormat(0);

        setJafariMethod(0);
        setKarachiMethod(1);
        setIsnaMethod(2);
        setMwlMethod(3);
        setMakkahMethod(4);
        setEgyptMethod(5);
        setTehranMethod(6);
        setUmmAlQuraMethod(7);

        setShafiAsrMethod(0);
        setHanafiAsrMethod(1);

        setNoneAdjustMethod(0);
        setAngleBasedMethod(1);
        setOneSeventhMethod(2);
        setMidnightMethod(3);

        setDefaultFlag(0);
        setTime12Format(1);
        setTime24Format(2);

        setFloatTimeFormat(3);

        timeNames = new ArrayList();
        timeNames.add("Fajr");
        timeNames.add("Sunrise");
        timeNames.add("Dhuhr");
        timeNames.add("Asr");
        timeNames.add("Sunset");
        timeNames.add("Maghrib");
        timeNames.add("Isha");

        invalidTimeText = "-----";

        setIterationCount(1);

        offsets = new int[7];
        offsets[0] = 0;
        offsets[1] = 0;
        offsets[2] = 0;
        offsets[3] = 0;
        offsets[4] = 0;
        offsets[5] = 0;
        offsets[6] = 0;
        methodParams = new HashMap();
        // Keys autobox to Integer, matching the lookups with getCalcMethod(). Makkah row example:
        // Maghrib falls at sunset plus 0 minutes, and Isha 90 minutes after Maghrib.
        methodParams.put(getJafariMethod(), new double[]{16, 0, 4, 0, 14});
        methodParams.put(getKarachiMethod(), new double[]{18, 1, 0, 0, 18});
        methodParams.put(getIsnaMethod(), new double[]{15, 1, 0, 0, 15});
        methodParams.put(getMwlMethod(), new double[]{18, 1, 0, 0, 17});
        methodParams.put(getMakkahMethod(), new double[]{18.5, 1, 0, 1, 90});
        methodParams.put(getEgyptMethod(), new double[]{19.5, 1, 0, 0, 17.5});
        methodParams.put(getTehranMethod(), new double[]{17.7, 0, 4.5, 0, 14});
        methodParams.put(getUmmAlQuraMethod(), new double[]{18, 1, 0, 0, 17});
    }

    /**
     * Wraps hours into [0, 24): -1.5 becomes 22.5 and 25 becomes 1.
     */
    private double fixHour(double a) {
        a = a - 24.0 * (Math.floor(a / 24.0));
        a = (a < 0.0) ? (a + 24.0) : a;
        return a;
    }

    /**
     * Same wrap for degrees, into [0, 360).
     */
    private double fixAngle(double a) {
        a = a - 360.0 * (Math.floor(a / 360.0));
        a = (a < 0.0) ? (a + 360.0) : a;
        return a;
    }

    private double radToDeg(double d) {
        return (d * 180.0) / 3.141592653589793;
    }

    private double degToRad(double d) {
        return (d * 3.141592653589793) / 180.0;
    }

    private double sinDeg(double d) {
        return Math.sin(degToRad(d));
    }

    private double cosDeg(double d) {
        return Math.cos(degToRad(d));
    }

    private double tanDeg(double d) {
        return Math.tan(degToRad(d));
    }

    private double asinDeg(double d) {
        return radToDeg(Math.asin(d));
    }

    private double acosDeg(double d) {
        return radToDeg(Math.acos(d));
    }

    /**
     * atan2(1, d) gives the arc-cotangent, staying between 0 and 180 for any d, including 0.
     */
    private double acotDeg(double d) {
        return radToDeg(Math.atan2(1.0, d));
    }

    private double atan2Degrees(double x, double y) {
        return radToDeg(Math.atan2(x, y));
    }

    /**
     * Gregorian Julian day at midnight. January and February count as months 13 and 14 of the
     * previous year, and b is the century leap-year correction. Example 2000-01-01: y 1999, m 13,
     * a 19, b -13, giving 2452653 + 428 + 1 - 13 - 1524.5 = 2451544.5.
     */
    private double julianDate(int y, int m, int d) {
        if (m <= 2) {
            y -= 1;
            m += 12;
        }
        double a = Math.floor(((double) y) / 100.0);
        double b = 2.0 - a + Math.floor(a / 4.0);
        return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + b - 1524.5;
    }

    // returns {declination, equation of time}
    private double[] sunPosition(double jd) {
        // Days since the J2000.0 epoch. g is mean anomaly, q mean longitude, L apparent ecliptic
        // longitude and e obliquity, all in degrees.
        double D = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * D);
        double q = fixAngle(280.459 + 0.98564736 * D);
        double L = fixAngle(q + 1.915 * sinDeg(g) + 0.02 * sinDeg(2 * g));
        double e = 23.439 - 0.00000036 * D;
        double d = asinDeg(sinDeg(e) * sinDeg(L));
        double r = q / 15;
        double ra = atan2Degrees(cosDeg(e) * sinDeg(L), cosDeg(L)) / 15;
        ra = fixHour(ra);
        // Equation of time in hours: mean longitude in hours minus right ascension in hours.
        r = r - ra;
        double[] result = new double[2];
        result[0] = d;
        result[1] = r;
        return result;
    }

    /**
     * Divides in place and returns the same array, so the caller's array is changed too.
     */
    private double[] toDayFraction(double[] times) {
        int length = times.length;
        for (int i = 0; i < length; ++i) {
            times[i] = times[i] / 24.0;
        }
        return times;
    }

    private double equationOfTime(double jd) {
        return sunPosition(jd)[1];
    }

    private double sunDeclination(double jd) {
        return sunPosition(jd)[0];
    }

    /**
     * jd is a day fraction added to jDate. Solar noon is 12 minus the equation of time, wrapped to
     * 0..24.
     */
    private double dhuhrTime(double jd) {
        return fixHour(12.0 - equationOfTime(getJulianDay() + jd));
    }

    /**
     * a is how far the sun is below the horizon. The method solves cos H = (-sin a - sin dec sin
     * lat) / (cos dec cos lat), turns H into hours by dividing by 15 and offsets it from Dhuhr.
     * Angles above 90 encode morning events: sin(180 - x) equals sin x, so 179.167 gives the same
     * depression as sunset's 0.833 but is subtracted. A ratio outside [-1, 1] makes acos return
     * NaN.
     */
    private double timeForAngle(double a, double jd) {
        double dec = sunDeclination(getJulianDay() + jd);
        double dhuhr = dhuhrTime(jd);
        double arccos = acosDeg((-sinDeg(a) - sinDeg(dec) * sinDeg(getLatitude())) / (cosDeg(dec) * cosDeg(getLatitude())));
        arccos = arccos / 15.0;
        return dhuhr + ((a > 90.0) ? -arccos : arccos);
    }

    /**
     * js is the shadow factor (1 or 2). The negated arc-cotangent is an altitude above the
     * horizon, below 90, so timeForAngle places Asr after Dhuhr.
     */
    private double asrTime(double js, double jd) {
        double dec = sunDeclination(getJulianDay() + jd);
        double ratio = js + tanDeg(Math.abs(getLatitude() - dec));
        double angle = -acotDeg(ratio);
        return timeForAngle(angle, jd);
    }

    /**
     * Converts hour guesses to day fractions, so each event's sun position is taken at roughly its
     * own moment.
     */
    private double[] computeDayTimes(double[] times) {
        times = toDayFraction(times);
        double[] lTimes = computeTimes(times);
        return lTimes;
    }

    private double[] computeTimes(double[] times) {
        // Order matches timeNames: Fajr as 180 minus the method angle (morning), sunrise, Dhuhr,
        // Asr, sunset, then Maghrib and Isha with their values read as angles. adjustTimes later
        // replaces Maghrib and Isha when their flags mark minutes.
        times = new double[]{timeForAngle(180.0 - ((double[]) methodParams
                .get(getCalcMethod()))[0], times[0]),
                timeForAngle(179.167, times[1]), dhuhrTime(times[2]),
                asrTime((getAsrMethod() + 1), times[3]),
                timeForAngle(0.833, times[4]),
                timeForAngle(((double[]) methodParams.get(getCalcMethod()))[2], times[5]),
                timeForAngle(((double[]) methodParams.get(getCalcMethod()))[4], times[6])

        };

        return times;
    }

    private double[] adjustTimes(double[] times) {
        for (int i = 0; i < times.length; i++) {
            // Converts solar time to clock time. Example: time zone 3.5 and longitude 51.4 add 3.5
            // - 3.4267 = 0.0733 hours, about 4.4 minutes.
            times[i] = times[i] + getTimezone() - getLongitude() / 15.0;
        }
        times[2] = times[2] + getDhuhrMinutes() / 60.0;
        // Maghrib must be set from sunset before Isha reads it, and both before the high-latitude
        // pass.
        if (((double[]) methodParams.get(getCalcMethod()))[1] == 1.0)
            times[5] = times[4]
                    + ((double[]) methodParams.get(getCalcMethod()))[2] / 60.0;
        if (((double[]) methodParams.get(getCalcMethod()))[3] == 1.0)
            times[6] = times[5]
                    + ((double[]) methodParams.get(getCalcMethod()))[4] / 60.0;

        // Runs by default, because highLatMethod starts at 1.
        if (getHighLatMethod() != getNoneAdjustMethod())
            times = adjustHighLatTimes(times);
        return times;
    }

    private ArrayList formatTimes(double[] times) {
        ArrayList result = new ArrayList();
        // The raw branch returns every element; the other branches read exactly seven.
        if (getTimeFormat() == getFloatTimeFormat()) {
            for (double time : times) {
                result.add(String.valueOf(time));
            }
            return result;
        }

        for (int i = 0; i < 7; i++) {

            if (getTimeFormat() == getTime12Format()) {
                result.add(formatTime12(times[i], false));
            } else if (getTimeFormat() == getTime24Format()) {
                result.add(formatTime12(times[i], true));
            } else {
                result.add(formatTime(times[i]));
            }
        }
        return result;
    }

    // Get integer hours and minutes after rounding
    // Output format: "10:00"
    public String formatTime(double time) {
        // NaN comes from timeForAngle when the sun never reaches the angle.
        if (Double.isNaN(time))
            return invalidTimeText;
        time = fixHour(time + 0.5 / 60); // add 0.5 minutes to round
        int hours = (int) Math.floor(time);
        // Example: 5.2 plus half a minute is 5.2083, giving hours 5 and minutes floor(12.5) = 12,
        // so "05:12". 23.995 wraps past 24 to "00:00". Math.round turns the whole minutes into a
        // long, so no ".0" is printed.
        double minutes = Math.floor((time - hours) * 60);
        String result = null;

        if ((hours >= 0 && hours <= 9) && (minutes >= 0 && minutes <= 9)) {
            result = "0" + hours + ":" + "0" + Math.round(minutes);
        } else if ((hours >= 0 && hours <= 9)) {
            result = "0" + hours + ":" + Math.round(minutes);
        } else if ((minutes >= 0 && minutes <= 9)) {
            result = hours + ":" + "0" + Math.round(minutes);
        } else {
            result = hours + ":" + Math.round(minutes);
        }

        return result;
    }

    // Convert 24-hour time to 12-hour time format
    // time format: "10:00 am", or "10:00" when noSuffix is set
    public String formatTime12(double time, boolean noSuffix) {

        if (Double.isNaN(time))
            return invalidTimeText;
        time = fixHour(time + 0.5 / 60); // add 0.5 minutes to round
        int hours = (int) Math.floor(time);
        double minutes = Math.floor((time - hours) * 60);
        String suffix = (hours >= 12) ? "pm" : "am";
        // Maps 0 to 12 and 13 to 1, while 12 stays 12. Example: 13.5 gives "01:30 pm".
        hours = (hours + 12 - 1) % 12 + 1;

        String result = null;
        if (noSuffix == false) {
            if ((hours >= 0 && hours <= 9) && (minutes >= 0 && minutes <= 9)) {
                result = "0" + hours + ":" + "0" + Math.round(minutes) + " "
                        + suffix;
            } else if ((hours >= 0 && hours <= 9)) {
                result = "0" + hours + ":" + Math.round(minutes) + " " + suffix;
            } else if ((minutes >= 0 && minutes <= 9)) {
                result = hours + ":" + "0" + Math.round(minutes) + " "
                        + suffix;
            } else {
                result = hours + ":" + Math.round(minutes) + " " + suffix;
            }
        } else {
            if ((hours >= 0 && hours <= 9) && (minutes >= 0 && minutes <= 9)) {
                result = "0" + hours + ":" + "0" + Math.round(minutes);
            } else if ((hours >= 0 && hours <= 9)) {
                result = "0" + hours + ":" + Math.round(minutes);
            } else if ((minutes >= 0 && minutes <= 9)) {
                result = hours + ":" + "0" + Math.round(minutes);
            } else {
                result = hours + ":" + Math.round(minutes);
            }
        }

        return result;
    }

    private double[] adjustHighLatTimes(double[] times) {
        // Night length wraps through midnight: sunset 18.5 and sunrise 6 give 11.5 hours.
        double nightTime = timeDiff(times[4], times[1]); // sunset to sunrise

        // Adjust Fajr
        double FajrDiff = nightPortion(((double[]) methodParams
                .get(getCalcMethod()))[0])
                * nightTime;
        if (Double.isNaN(times[0]) || timeDiff(times[0], times[1]) > FajrDiff)
            times[0] = times[1] - FajrDiff;

        // Adjust Isha
        double IshaAngle = ((double[]) methodParams.get(getCalcMethod()))[3] == 0 ? ((double[]) methodParams
                .get(getCalcMethod()))[4] : 18;
        double IshaDiff = nightPortion(IshaAngle) * nightTime;
        if (Double.isNaN(times[6]) || timeDiff(times[4], times[6]) > IshaDiff)
            times[6] = times[4] + IshaDiff;

        // Adjust Maghrib
        double MaghribAngle = ((double[]) methodParams.get(getCalcMethod()))[1] == 0 ? ((double[]) methodParams
                .get(getCalcMethod()))[2] : 4;
        double MaghribDiff = nightPortion(MaghribAngle) * nightTime;
        if (Double.isNaN(times[5])
                || timeDiff(times[4], times[5]) > MaghribDiff)
            times[5] = times[4] + MaghribDiff;

        return times;
    }

    /**
     * Code 3 returns angle / 60, so 18 gives 0.3 of the night. Code 1 returns half, code 2 about
     * one seventh, and any other code 0, which puts the limit at sunrise or sunset itself.
     */
    private double nightPortion(double angle) {
        double calc = 0;

        if (highLatMethod == midnightMethod)
            calc = (angle) / 60.0;
        else if (highLatMethod == angleBasedMethod)
            calc = 1.0 / 2.0;
        else if (highLatMethod == oneSeventhMethod)
            calc = 0.14286;

        return calc;
    }

    /**
     * Hours from time1 forward to time2, wrapped, so the result is never negative.
     */
    private double timeDiff(double time1, double time2) {
        return fixHour(time2 - time1);
    }

    private int getJafariMethod() {
        return jafariMethod;
    }

    private void setJafariMethod(int jafariMethod) {
        this.jafariMethod = jafariMethod;
    }

    private int getKarachiMethod() {
        return karachiMethod;
    }

    private void setKarachiMethod(int karachiMethod) {
        this.karachiMethod = karachiMethod;
    }

    private int getIsnaMethod() {
        return isnaMethod;
    }

    private void setIsnaMethod(int isnaMethod) {
        this.isnaMethod = isnaMethod;
    }

    private int getMwlMethod() {
        return mwlMethod;
    }

    private void setMwlMethod(int mwlMethod) {
        this.mwlMethod = mwlMethod;
    }

    private int getMakkahMethod() {
        return makkahMethod;
    }

    private void setMakkahMethod(int makkahMethod) {
        this.makkahMethod = makkahMethod;
    }

    private int getEgyptMethod() {
        return egyptMethod;
    }

    private void setEgyptMethod(int egyptMethod) {
        this.egyptMethod = egyptMethod;
    }

    private int getUmmAlQuraMethod() {
        return ummAlQuraMethod;
    }

    private void setUmmAlQuraMethod(int ummAlQuraMethod) {
        this.ummAlQuraMethod = ummAlQuraMethod;
    }

    private int getTehranMethod() {
        return tehranMethod;
    }

    private void setTehranMethod(int tehranMethod) {
        this.tehranMethod = tehranMethod;
    }

    private void setShafiAsrMethod(int shafiAsrMethod) {
        this.shafiAsrMethod = shafiAsrMethod;
    }

    private void setHanafiAsrMethod(int hanafiAsrMethod) {
        this.hanafiAsrMethod = hanafiAsrMethod;
    }

    private int getNoneAdjustMethod() {
        return noneAdjustMethod;
    }

    private void setNoneAdjustMethod(int noneAdjustMethod) {
        this.noneAdjustMethod = noneAdjustMethod;
    }

    private void setAngleBasedMethod(int angleBasedMethod) {
        this.angleBasedMethod = angleBasedMethod;
    }

    private void setOneSeventhMethod(int oneSeventhMethod) {
        this.oneSeventhMethod = oneSeventhMethod;
    }

    private void setMidnightMethod(int midnightMethod) {
        this.midnightMethod = midnightMethod;
    }

    private void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    private int getTime12Format() {
        return time12Format;
    }

    private void setTime12Format(int time12Format) {
        this.time12Format = time12Format;
    }

    private int getTime24Format() {
        return time24Format;
    }

    private void setTime24Format(int time24Format) {
        this.time24Format = time24Format;
    }

    private int getFloatTimeFormat() {
        return floatTimeFormat;
    }

    private void setFloatTimeFormat(int floatTimeFormat) {
        this.floatTimeFormat = floatTimeFormat;
    }

    private int getIterationCount() {
        return iterationCount;
    }

    private void setIterationCount(int iterationCount) {
        this.iterationCount = iterationCount;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lng;
    }

    public double getTimezone() {
        return timeZone;
    }

    public double getJulianDay() {
        return jDate;
    }

    public int getCalcMethod() {
        return calcMethod;
    }

    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    public int getAsrMethod() {
        return asrMethod;
    }

    public void setAsrMethod(int asrMethod) {
        this.asrMethod = asrMethod;
    }

    public int getDhuhrMinutes() {
        return dhuhrMinutes;
    }

    public void setDhuhrMinutes(int dhuhrMinutes) {
        this.dhuhrMinutes = dhuhrMinutes;
    }

    public int getHighLatMethod() {
        return highLatMethod;
    }

    public void setHighLatMethod(int highLatMethod) {
        this.highLatMethod = highLatMethod;
    }

    public int getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setLatitude(double latitude) {
        this.lat = latitude;
    }

    public void setLongitude(double longitude) {
        this.lng = longitude;
    }

    public void setTimezone(double timezone) {
        this.timeZone = timezone;
    }

    public void setJulianDay(double julianDay) {
        this.jDate = julianDay;
    }

    public ArrayList getTimeNames() {
        return timeNames;
    }

    /**
     * Copies minute values by index. A shorter array leaves later offsets unchanged, and one
     * longer than seven throws ArrayIndexOutOfBoundsException.
     */
    public void setOffsets(int[] times) {

        for (int i = 0; i < times.length; i++) {
            offsets[i] = times[i];
        }

    }

    private ArrayList computeTimes(int year, int month, int day, double lat,
                                  double lng, double timezone) {
        setLatitude(lat);
        setLongitude(lng);
        setTimezone(timezone);
        setJulianDay(julianDate(year, month, day));
        // Subtracts lng / 360 days; longitude 90 subtracts 0.25 day.
        setJulianDay(getJulianDay() - lng / (15.0 * 24.0));

        return computeTimeList();
    }

    public ArrayList getPrayerTimes(Calendar cal, double lat, double lng,
                                    double timezone) {
        // Calendar.MONTH is zero-based, hence the + 1. The time of day held in cal is not used.
        return computeTimes(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
                lat, lng, timezone);
    }

    private ArrayList computeTimeList() {
        // Starting guesses in hours for the seven times, in timeNames order.
        double times[] = {5, 6, 12, 13, 18, 18, 18};

        for (int i = 1; i <= getIterationCount(); i++) {
            times = computeDayTimes(times);
        }
        times = adjustTimes(times);

        // Offsets are added after the high-latitude pass, so they shift the corrected times too.
        return formatTimes(applyOffsets(times));
    }
    private double[] applyOffsets(double[] times) {
        for(int i = 0;i<times.length;i++){
            times[i] = times[i]+((double)offsets[i]/60);
        }
        return times;
    }
}
