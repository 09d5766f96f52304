/*
 * Turns an "h:m" string into zero-padded "hh:mm" text through TimeOfDay. It returns an empty
 * string when there are fewer than two colon-separated parts or either of the first two is blank.
 */
package sama.framework.islamic;

public class TimeFormat {

    public static long lastUpdate = 0L;

    public static CharSequence formatTime(String timeStr) {
        String[] timePieces = sama.framework.text2.StringUtils.split(timeStr, ":");
        if (timePieces != null && timePieces.length > 1) {
            if (timePieces[0].trim().length() <= 0 | timePieces[1].trim().length() <= 0) {
                return "";
            }
            // A non-numeric part throws NumberFormatException here.
            int hour = Integer.valueOf(timePieces[0].trim()).intValue();
            int minute = Integer.valueOf(timePieces[1].trim()).intValue();

            return new TimeOfDay(hour, minute).toString();
        }
        return "";
    }
}
