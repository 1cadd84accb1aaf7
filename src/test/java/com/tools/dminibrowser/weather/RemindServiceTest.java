/*
 * Tests RemindService's floating ball. checkReminderTime shows the ball in certain hours, tracked
 * through the WeatherPrefs show state and last show time. Touch handling drags the ball within the
 * screen edges, snaps it to a side on release and opens WeatherActivity on a tap. An alarm removes
 * the ball after ten minutes and restarts the service. A start schedules a daily alarm and a
 * repeating weather refresh. ballView, ballParams and the screen sizes are static, so the asserts
 * read them directly from the class.
 */
package com.tools.dminibrowser.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;

import com.tools.dminibrowser.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.TimeZone;

import app.common.DateUtils;
import app.common.WeatherPrefs;

@RunWith(RobolectricTestRunner.class)
public class RemindServiceTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Whether a new service's check at hour shows the ball, from the given show state and last show. */
    private boolean shows(int hour, int state, long lastShow) {
        TestSupport.setLocalTime(hour, 30);
        WeatherPrefs.setShowState(app, state);
        WeatherPrefs.setLastShowTime(app, lastShow);
        Robolectric.buildService(RemindService.class).create().get().checkReminderTime();
        return WeatherPrefs.getLastShowTime(app) != lastShow;
    }

    /**
     * 08:00 with show state 0 is a showing case; idling the looper lets the ball view attach to
     * the window.
     */
    private RemindService showBall() {
        TestSupport.setLocalTime(8, 0);
        WeatherPrefs.setShowState(app, 0);
        RemindService service = Robolectric.buildService(RemindService.class).create().get();
        service.checkReminderTime();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private static void touch(int action, int x, int y) {
        // A single-pointer event with down time 0 and meta state 0. It is recycled after dispatch,
        // since obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        RemindService.ballView.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(int fromX, int fromY, int toX, int toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
        // Two seconds of looper time let the snap-to-edge movement that follows release finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theBallShowsInItsHoursOnceAWindowAndTheStateResetsBetween() {
        long yesterday = System.currentTimeMillis() - DAY;
        // Traced cases: 8:30 with state 0 shows and sets state 1; 10:30 with state 1 does not
        // show. 22:30 with state 0 shows despite a show earlier today. 13:30 and 17:30 with state
        // 1 show when the last show is -1 or yesterday. 13:30 with state 0 after a show today does
        // not show, and 20:30 with state 0 does not show.
        assertTrue(shows(8, 0, yesterday));
        assertEquals(1, WeatherPrefs.getShowState(app));
        assertFalse(shows(10, 1, yesterday));
        assertTrue(shows(22, 0, System.currentTimeMillis()));
        assertTrue(shows(13, 1, -1));
        assertTrue(shows(17, 1, yesterday));
        assertFalse(shows(13, 0, System.currentTimeMillis()));
        assertFalse(shows(20, 0, yesterday));
        // At these hours a check never shows the ball and resets state 1 to 0.
        for (int hour : new int[]{11, 15, 19, 21, 3}) {
            assertFalse(shows(hour, 1, System.currentTimeMillis()));
            assertEquals(0, WeatherPrefs.getShowState(app));
        }
        assertEquals(DateUtils.formatDate(System.currentTimeMillis()), DateUtils.formatDate(WeatherPrefs.getLastShowTime(app)));
    }

    @Test
    public void theBallFollowsADragWithinTheEdgesSnapsToTheNearerSideAndATapOpensTheWeather() {
        showBall();
        assertTrue(ViewCompat.isAttachedToWindow(RemindService.ballView));
        // A newly shown ball sits at the right edge, the screen width minus the ball width.
        int right = RemindService.screenWidth - RemindService.ballParams.width;
        int bottom = RemindService.screenHeight - RemindService.ballParams.height;
        assertEquals(right, RemindService.ballParams.x);

        // Moving from (300, 200) to (400, 5000) would push the ball past the right and bottom
        // edges, so both coordinates are clamped.
        touch(MotionEvent.ACTION_DOWN, 300, 200);
        touch(MotionEvent.ACTION_MOVE, 400, 5000);
        assertEquals(right, RemindService.ballParams.x);
        assertEquals(bottom, RemindService.ballParams.y);
        // The ball moves by the offset from the down point: dx = 100 - 300 = -200, so x becomes
        // right - 200.
        touch(MotionEvent.ACTION_MOVE, 100, 150);
        assertEquals(right - 200, RemindService.ballParams.x);
        // On release it snaps to the left edge, x = 0.
        touch(MotionEvent.ACTION_UP, 100, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, RemindService.ballParams.x);

        // Released just past half the screen width, the ball snaps back to the right edge.
        drag(10, 200, RemindService.screenWidth / 2 + 10, 200);
        assertEquals(right, RemindService.ballParams.x);

        // A down and an up with no movement count as a tap. The tap opens WeatherActivity with
        // extra bomb = "bomb", and the ball is detached once the looper idles.
        touch(MotionEvent.ACTION_DOWN, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        Intent weather = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
        assertEquals("bomb", weather.getStringExtra("bomb"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ViewCompat.isAttachedToWindow(RemindService.ballView));
    }

    @Test
    public void theAlarmTakesTheBallDownAfterTenMinutesAndRestartsTheService() {
        // Read before showBall. Plain idle() runs queued tasks without advancing the clock, so the
        // alarm trigger equals this value plus exactly ten minutes.
        long now = SystemClock.elapsedRealtime();
        showBall();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(now + 10 * 60 * 1000L, alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        TestSupport.startedServices();

        // The receiver is invoked directly with the alarm's saved intent, instead of waiting for
        // the alarm to fire.
        new RemindService.AlarmReceiver().onReceive(app, fired);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ViewCompat.isAttachedToWindow(RemindService.ballView));
        assertEquals(RemindService.class.getName(), TestSupport.startedServices().get(0));
    }

    @Test
    public void aStartSchedulesTheDailyAlarmAndTheWeatherRefreshRepeats() throws Exception {
        // 11:30 local time; DateUtils.getDailyTriggerTime of the current time, plus one day, fixes
        // the expected first trigger.
        TestSupport.setLocalTime(11, 30);
        WeatherFixture fixture = new WeatherFixture(app);
        ServiceController<RemindService> controller = Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
        try {
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            ShadowAlarmManager.ScheduledAlarm daily = shadowOf(alarms).peekNextScheduledAlarm();
            // The daily alarm wakes the device on wall-clock time, repeats every day and targets
            // AlarmReceiver.
            assertEquals(AlarmManager.RTC_WAKEUP, daily.type);
            assertEquals(DAY, daily.interval);
            assertEquals(DateUtils.getDailyTriggerTime(System.currentTimeMillis()) + DAY, daily.triggerAtTime);
            assertEquals(RemindService.AlarmReceiver.class.getName(),
                    shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());

            // The test waits for the first weather load, clears it, then advances the looper by
            // the refresh interval and waits again. A second load proves the refresh repeats and
            // is not a one-off.
            TestSupport.idleUntil(() -> WeatherPrefs.getWeather(app) != null);
            WeatherPrefs.setWeather(app, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WeatherPrefs.getRefreshInterval(app)));
            TestSupport.idleUntil(() -> WeatherPrefs.getWeather(app) != null);
        } finally {
            // In finally, so a failed assert still destroys the service and stops the fixture
            // before the next test.
            controller.destroy();
            fixture.stop();
        }
    }
}
