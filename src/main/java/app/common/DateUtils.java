/*
 * Turns epoch milliseconds into a day string and into that day's 07:00 trigger time, both in the
 * device's default time zone.
 */
package app.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Day-level date helpers. */
public class DateUtils {

    /** The day of time as yyyy-MM-dd. */
    public static String formatDate(long time) {
        // Locale.US keeps the digits ASCII whatever the device's locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /** 07:00 of the day of time: when the daily alarm goes off. */
    public static long getDailyTriggerTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Stays on the same day even when time is after 07:00, so the result can lie in the past.
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
