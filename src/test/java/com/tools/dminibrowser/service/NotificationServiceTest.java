/*
 * Drives NotificationService through Robolectric's ServiceController. On create the service goes
 * foreground, depending on a config switch. It also starts RemindService and registers a
 * ScreenOffOnReceiver that feeds AdCore's screen state. startCommand triggers ad requests. destroy
 * unregisters the receiver and clears the foreground notification. The second test fixes the local
 * clock, lets the create-time check schedule a daily alarm and post the news notification, then
 * runs PeriodicCheckTask at several times of day to check how often it logs its display marker.
 */
package com.tools.dminibrowser.service;

import static com.tools.dminibrowser.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.TestSupport;
import com.tools.dminibrowser.receiver.ScreenOffOnReceiver;
import com.tools.dminibrowser.ui.activity.MainActivity;
import com.tools.dminibrowser.weather.RemindService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.TimeZone;

import ad.promo.AdCore;
import ad.promo.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Captured at construction and restored after each test, so clock changes made through
     * TestSupport do not leak into later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private boolean hasScreenReceiver() {
        // Scans the receivers registered on the application shadow, so it reflects both
        // registration on create and removal on destroy.
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof ScreenOffOnReceiver);
    }

    @Test
    public void runsInTheForegroundByItsSwitchKeepsTheScreenReceiverAndStartsItsTasks() {
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        // The service posts its foreground notification under id 2561, the same id the destroy
        // step later expects to be gone.
        assertEquals(2561, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertTrue(TestSupport.startedServices().contains(RemindService.class.getName()));
        assertTrue(hasScreenReceiver());
        // Broadcasts are delivered through the main looper, so the looper must idle before
        // AdCore's screen state changes.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdCore.getInstance(app).isScreenOn());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdCore.getInstance(app).isScreenOn());

        // Baseline request-marker count, so the assert below only needs the start command to add
        // at least one request.
        long requests = logged("请求");
        controller.startCommand(0, 1);
        assertTrue(logged("请求") > requests);
        controller.destroy();
        assertFalse(hasScreenReceiver());
        assertNull(shadowOf(notifications).getNotification(2561));

        // Turns the foreground switch off by string replacement. This depends on the shipped
        // config containing exactly that substring; if it did not, the replace would change
        // nothing.
        AdCore.getInstance(app).configure(TestSupport.shippedAdConfig()
                .replace("\"foreground_notification\": \"1\"", "\"foreground_notification\": \"0\""));
        // With the switch off, a freshly created service never calls startForeground, so the last
        // foreground id reads 0.
        assertEquals(0, shadowOf(Robolectric.buildService(NotificationService.class).create().get()).getLastForegroundNotificationId());
    }

    @Test
    public void theCheckStartsTheDailyAlarmAndPostsTheNewsOncePerEvening() throws Exception {
        // 21:10 local time, inside the window in which the create-time check posts the news
        // notification.
        TestSupport.setLocalTime(21, 10);
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // The check runs in the background; this polls until it has cleared the news-popup flag
        // and stored an alarm time.
        TestSupport.idleUntil(() -> !AppPrefs.isNewsPopupEnabled(app) && AppPrefs.getLastAlarmTime(app) > 0);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm's PendingIntent targets NotificationService itself and repeats once a day.
        assertEquals(NotificationService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        Notification news = shadowOf(notifications).getNotification(111);
        FrameLayout parent = new FrameLayout(app);
        // The RemoteViews content of notification 111 is inflated into a parent, so clicking
        // ll_look can be checked for the MainActivity launch with extra Notification = "Notify".
        parent.addView(news.contentView.apply(app, parent));
        parent.findViewById(R.id.ll_look).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Notify", opened.getStringExtra("Notification"));

        // PeriodicCheckTask is an inner class, so it is instantiated through the service. The
        // manual run at 21:10 logs the display marker once.
        service.new PeriodicCheckTask().run();
        assertEquals(1, logged("定时显示"));
        TestSupport.setLocalTime(22, 30);
        service.new PeriodicCheckTask().run();
        TestSupport.setLocalTime(21, 5);
        service.new PeriodicCheckTask().run();
        // Between the 22:30 and 21:05 runs only one more marker is logged, bringing the total to
        // 2.
        assertEquals(2, logged("定时显示"));
        TestSupport.setLocalTime(20, 0);
        // At 20:00 the news-popup flag is enabled again and nothing is logged.
        service.new PeriodicCheckTask().run();
        assertTrue(AppPrefs.isNewsPopupEnabled(app));
        assertEquals(2, logged("定时显示"));

        // A further run leaves the stored alarm time unchanged, so an alarm that is already set is
        // not scheduled again.
        long alarmTime = AppPrefs.getLastAlarmTime(app);
        service.new PeriodicCheckTask().run();
        assertEquals(alarmTime, AppPrefs.getLastAlarmTime(app));
    }
}
