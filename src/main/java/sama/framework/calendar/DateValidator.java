/*
 * Checks a slash-separated date string: after trimming, it must split into exactly three parts
 * with a positive year, a month from 1 to 12 and a positive day within the month's limit.
 */
package sama.framework.calendar;

import sama.framework.misc.CommonUtils;
import sama.framework.text2.StringUtils;

public class DateValidator {

    // a solar date "year/month/day": the first six months have 31 days, the rest 30
    public static boolean isValid(String date) {
        if (date == null) {
            return false;
        }
        String[] parts = StringUtils.split(date.trim(), "/");
        if (parts == null || parts.length != 3) {
            return false;
        }
        int year = CommonUtils.parseIntOrMinusOne(parts[0].trim());
        int month = CommonUtils.parseIntOrMinusOne(parts[1].trim());
        int day = CommonUtils.parseIntOrMinusOne(parts[2].trim());
        // For example "1402/6/31" passes, while "1402/7/31" fails because month 7 caps the day at
        // 30.
        return day > 0
                && (month > 6 || day <= 31) && (month <= 6 || day <= 30)
                && year > 0 && month > 0 && month <= 12;
    }
}
