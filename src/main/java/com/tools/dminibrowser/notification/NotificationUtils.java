/*
 * Builds the ongoing notification for NotificationService's foreground run, which opens
 * MainActivity when tapped, and removes it by the same fixed id.
 */
package com.tools.dminibrowser.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.activity.MainActivity;

/** The ongoing notification NotificationService shows while it runs in the foreground. */
public class NotificationUtils {
    /**
     * Used as the PendingIntent request code and as the id clearNotification cancels, so the
     * notification must be posted under this id to be cleared.
     */
    public static final int FOREGROUND_ID = 2561;

    public static Notification buildForegroundNotification(Context context) {
        // NEW_TASK lets the intent start an activity from a context that is not an activity.
        Intent intent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // UPDATE_CURRENT reuses any existing PendingIntent with this code and replaces its extras.
        PendingIntent open = PendingIntent.getActivity(context, FOREGROUND_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.small_icon_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.foreground_text))
                .setContentIntent(open)
                .setOngoing(true)
                .build();
    }

    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(FOREGROUND_ID);
    }
}
