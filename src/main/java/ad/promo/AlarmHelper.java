/*
 * Schedules a daily wake-up that starts NotificationService and records when it was set.
 */
package ad.promo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tools.dminibrowser.service.NotificationService;

/** The daily alarm that starts NotificationService again. */
public class AlarmHelper {

    /** Sets the alarm under requestCode, first a day from now, and records the time in AppPrefs. */
    public static void startAlarm(Context context, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT with the same requestCode reuses one PendingIntent, so calling again
        // replaces the earlier alarm instead of adding a second.
        PendingIntent intent = PendingIntent.getService(context, requestCode,
                new Intent(context, NotificationService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        long now = System.currentTimeMillis();
        // Wall-clock alarm that wakes the device. It fires first one day after now, then once a
        // day.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, now + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, intent);
        // Records when the alarm was set, not when it fires.
        AppPrefs.setLastAlarmTime(context, now);
    }
}
