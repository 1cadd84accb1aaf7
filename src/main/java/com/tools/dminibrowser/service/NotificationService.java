/*
 * A sticky background service that runs a timed check and posts a custom news notification. When
 * created it may go foreground (depending on a remote switch), starts a one-thread scheduler that
 * runs PeriodicCheckTask every five minutes, starts RemindService, and registers a screen on/off
 * receiver. Each check restarts an alarm once a day has passed since the stored last alarm time.
 * It also shows the news notification at most once in the hour after 21:00, using a stored flag
 * that is re-armed before 21:00 and after 22:00. onDestroy undoes these steps.
 */
package com.tools.dminibrowser.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ads.AdsCustomCtrlUtils;
import com.tools.dminibrowser.ads.CustomCtrlKey;
import com.tools.dminibrowser.notification.NotificationUtils;
import com.tools.dminibrowser.receiver.ScreenOffOnReceiver;
import com.tools.dminibrowser.ui.activity.MainActivity;
import com.tools.dminibrowser.weather.RemindService;

import ad.promo.AlarmHelper;
import ad.promo.AppPrefs;
import ad.promo.EventLogger;
import ad.promo.ServiceTaskManager;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NotificationService extends Service {

    private static final String TAG = NotificationService.class.getSimpleName();
    /**
     * Registered in onCreate and unregistered in onDestroy, so each created service holds exactly
     * one registration.
     */
    private ScreenOffOnReceiver screenReceiver;
    /**
     * Today's 21:00:00 (the milliseconds keep the current value), recomputed on the scheduler
     * thread on every check.
     */
    private long popupTimeMillis;
    private ScheduledExecutorService scheduledExecutorService;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only driven through startService and onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AdsCustomCtrlUtils.fullSwitchIsOpen(this, CustomCtrlKey.FOREGROUND_NOTIFICATION)) {
            // Notification id 2561 is tied to this service; onDestroy removes it with
            // stopForeground(true).
            startForeground(2561, NotificationUtils.buildForegroundNotification(this));
        }
        schedulePeriodicCheck();
        //开启提醒
        startService(new Intent(this, RemindService.class));
        // 注册屏幕事件接收者
        screenReceiver = new ScreenOffOnReceiver();
        IntentFilter intentFilter = ScreenOffOnReceiver.getIntentFilter();
        registerReceiver(screenReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request, not just the first. START_STICKY asks the system to
        // recreate the service after it is killed, which runs onCreate and so the scheduling
        // again.
        ServiceTaskManager.getInstance(this).start();
        return Service.START_STICKY;
    }

    /**
     * 调度周期性任务
     */
    private void schedulePeriodicCheck() {
        // A single thread means two checks never overlap, so the popup flag is read and written by
        // one check at a time.
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        PeriodicCheckTask periodicCheckTask = new PeriodicCheckTask();
        //延迟0分钟开始执行，间隔5分钟执行一次
        scheduledExecutorService.scheduleAtFixedRate(periodicCheckTask, 0, 5, TimeUnit.MINUTES);
    }

    @Override
    public void onDestroy() {
        // onCreate schedules the check again when the service is created again.
        scheduledExecutorService.shutdownNow();
        stopForeground(true);
        NotificationUtils.clearNotification(this);
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        super.onDestroy();
    }

    /**
     * 周期性检查任务
     */
    class PeriodicCheckTask implements Runnable {
        @Override
        public void run() {
            try {
                long alarmTime = AppPrefs.getLastAlarmTime(getApplicationContext());
                // 大于24小时
                if (System.currentTimeMillis() - alarmTime - AlarmManager.INTERVAL_DAY >= 0) {
                    // Example: last alarm 25 hours ago gives 25h - 24h = 1h >= 0, so the alarm is
                    // started again; at 23 hours the value is negative and nothing happens.
                    AlarmHelper.startAlarm(getApplicationContext(), 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.set(Calendar.HOUR_OF_DAY, 21);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                popupTimeMillis = calendar.getTimeInMillis();
                // Negative before 21:00 today, between 0 and one hour during 21:00–22:00, larger
                // after 22:00.
                long time = System.currentTimeMillis() - popupTimeMillis;
                if(time < 0) {

                    // Before the window the flag is re-armed so tonight's popup can be shown.
                    AppPrefs.setNewsPopupEnabled(NotificationService.this, true);
                }
                // Example: a check at 21:03 gives 3 minutes, shows the popup and clears the flag,
                // so the 21:08 check finds it cleared and skips.
                if (time >= 0 && time <= AlarmManager.INTERVAL_HOUR) {
                    if(AppPrefs.isNewsPopupEnabled(NotificationService.this)) {
                        EventLogger.getInstance(NotificationService.this).logEvent("新闻弹窗", "定时显示");
                        showNewsNotification();
                        AppPrefs.setNewsPopupEnabled(NotificationService.this, false);
                    }
                } else if (time > AlarmManager.INTERVAL_HOUR) {
                    // After 22:00 the flag is re-armed too, so a popup missed tonight is not
                    // blocked tomorrow.
                    AppPrefs.setNewsPopupEnabled(NotificationService.this, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建新闻弹窗通知
     *
     * */
    private void showNewsNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationService.this);
        builder.setSmallIcon(R.mipmap.small_icon_notification);
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notification_news_layout);
        Intent intent = new Intent(NotificationService.this, MainActivity.class);
        intent.putExtra("Notification", "Notify");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 111 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this, 111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Only a tap on the ll_look view opens MainActivity, carrying the extra "Notification" =
        // "Notify".
        remoteView.setOnClickPendingIntent(R.id.ll_look, pendingIntent);

        builder.setCustomContentView(remoteView);
        builder.setTicker("");
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setPriority(Notification.PRIORITY_MAX);

        Notification notification = builder.build();
        // Assignment, not OR, so any flag bits the builder set are replaced by FLAG_AUTO_CANCEL
        // alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The fixed id 111 makes a new popup replace the previous one instead of adding another.
        manager.notify(111, notification);
    }

}
