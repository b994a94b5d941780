package ar.com.dorderio.mobile.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    // Formats the news API may use for publication dates, tried in this order. Strings without an
    // offset are read in the device time zone.
    private static final String[] TIMESTAMP_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss"
    };

    private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm";

    /**
     * Parses a publication date from the news API. Returns null when the string is null or
     * matches none of the known formats, so callers can show the raw string instead.
     */
    public static Date parseTimestamp(String timestamp) {
        if (timestamp == null) return null;

        for (String format : TIMESTAMP_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            parser.setLenient(false);
            try {
                return parser.parse(timestamp.trim());
            } catch (ParseException e) {
                // Try the next format
            }
        }
        return null;
    }

    /**
     * Formats a guide time given as hours and minutes digits ("0930") as "09:30". Anything else
     * is returned unchanged.
     */
    public static String formatCustomTime(String time) {
        if (time == null || time.length() < 3 || !time.matches("\\d+")) return time;

        int hour = Integer.parseInt(time.substring(0, 2));
        int minutes = Integer.parseInt(time.substring(2));
        return String.format(Locale.US, "%02d:%02d", hour, minutes);
    }

    /**
     * Date and time for display, such as "08/06/2023 14:25".
     */
    public static String getDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(date);
    }
}
