/*
 * A sticky started service that checks the hour once a second and, in set windows of the day, adds
 * a draggable floating ball to the screen as a system overlay window. Tapping the ball opens
 * WeatherActivity and removes the ball; dragging moves it, and on release it animates to the
 * nearer side edge. A persisted show-state flag and last show time in WeatherPrefs, plus the
 * in-memory showCount, decide when a window may show the ball again. The service also refreshes
 * weather on a self-reposting handler loop. It schedules a daily repeating alarm and a 10-minute
 * one-shot alarm, both broadcast to AlarmReceiver, which restarts the service and takes the ball
 * off screen.
 */
package com.tools.dminibrowser.weather;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.tools.dminibrowser.R;

import ad.promo.EventLogger;

import app.common.DateUtils;
import app.common.DeviceUtils;
import app.common.WeatherPrefs;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 提醒服务
 */
public class RemindService extends Service {

    /**
     * These are static so the nested AlarmReceiver can reach ballView without a service instance.
     * ballParams is the live layout that drags and snap animations change in place.
     */
    public static WindowManager floatWindowManager;
    public static WindowManager.LayoutParams ballParams;
    public static View ballView;
    public static int screenWidth, screenHeight;

    /**
     * The PendingIntent for the daily alarm uses request code 1, so it stays distinct from the
     * ball alarm, which uses code 0 with the same receiver intent.
     */
    private PendingIntent mPendingIntent;
    /**
     * A count of showings held only in memory. It is raised on each showing, reset to 0 only in
     * the after-18 branch, and checked by the midday and afternoon windows.
     */
    private int showCount = 0;
    private boolean isBallShown = false;

    private Timer checkTimer;
    private ImageView ballIcon;
    private Spring scaleSpring;

    /**
     * Raw finger coordinates at down and move, the ball position at down, and the offset from the
     * down point. The offsets are read on up to tell a drag from a tap.
     */
    private int downRawX, downRawY, moveRawX, moveRawY, startX, startY, offsetX, offsetY;

    private AlarmManager ballAlarmManager, dailyAlarmManager;
    private PendingIntent ballAlarmIntent;
    private Timer secondTimer;

    /**
     * Message 6 is the only message handled. checkReminderTime runs on the Timer thread, so
     * showFloatBall sends this message to add the view on the main looper. A RuntimeException from
     * addView is dropped, which leaves the ball unattached.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 6) {
                try {
                    WindowManager windowManager = (WindowManager) RemindService.this.getSystemService(Context.WINDOW_SERVICE);
                    if (ballView != null) {
                        EventLogger.getInstance(getApplicationContext()).logEvent("weatherBall", "show");
                        windowManager.addView(ballView, ballParams);
                    }
                } catch (RuntimeException e) {
                }
            }
        }
    };

    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private final ScaleSpringListener scaleSpringListener = new ScaleSpringListener();

    /**
     * Refreshes the weather, then reposts itself after the interval stored in WeatherPrefs. An
     * interval of 0 or less ends the loop. onCreate starts the loop, and onDestroy removes it
     * along with all other handler messages.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            WeatherManager.refreshWeather(RemindService.this, WeatherPrefs.getRefreshTarget(RemindService.this));
            long interval = WeatherPrefs.getRefreshInterval(RemindService.this);
            if (interval > 0L) {
                mHandler.postDelayed(RemindService.this.refreshRunnable, interval);
            }
        }
    };

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mHandler.post(refreshRunnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command cancels and restarts the one-second check and reschedules the daily
        // alarm. START_STICKY asks the system to recreate the service if it is killed.
        startTimer();
        scheduleDailyAlarm();
        return START_STICKY;
    }

    /**
     * Called every second from the Timer thread. First it clears the show-state flag in the gap
     * hours 0–6, 11, 15 and 19–21, so a flag set inside a show window lasts until the next gap.
     */
    public void checkReminderTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        WeatherPrefs.load(this);
        long lastShownTime = WeatherPrefs.getLastShowTime(this);

        if (WeatherPrefs.getShowState(this) == 1) {
            if (hour > 10 && hour < 12) {
                WeatherPrefs.setShowState(this, 0);
            } else if (hour > 14 && hour < 16) {
                WeatherPrefs.setShowState(this, 0);
            } else if (hour > 18 && hour < 22) {
                WeatherPrefs.setShowState(this, 0);
            } else if (hour < 7) {
                WeatherPrefs.setShowState(this, 0);
            }
        }

        // In hours 7–10 and at 22, the ball shows whenever the flag is not 1. showFloatBall sets
        // the flag to 1, so each such window shows the ball once until a gap hour clears the flag.
        if (hour >= 7 && hour <= 10) {
            if (WeatherPrefs.getShowState(this) != 1) {
                showCount++;
                EventLogger.getInstance(this).logEvent("\u684c\u9762\u60ac\u6d6e\u7a97", "7\u70b9\u51fa\u73b0");
                showFloatBall();
            }
        } else if (hour == 22) {
            if (WeatherPrefs.getShowState(this) != 1) {
                showCount++;
                EventLogger.getInstance(this).logEvent("\u684c\u9762\u60ac\u6d6e\u7a97", "22\u70b9\u51fa\u73b0");
                showFloatBall();
            }
        } else {
            // Other hours act only if no showing has happened on today's date. Any earlier showing
            // today, including one in the morning window, skips the midday and afternoon branches.
            if (lastShownTime == -1 || !DateUtils.formatDate(lastShownTime).equals(DateUtils.formatDate(System.currentTimeMillis()))) {
                if (hour >= 12 && hour <= 14) {
                    // Example: starting fresh at 12 with showCount 0 gives showCount 2 and sets
                    // the flag, so the check fails on the next tick. The count is raised even when
                    // isBallShown blocks the showing.
                    if (showCount <= 1 || WeatherPrefs.getShowState(this) != 1) {
                        if (showCount == 0) {
                            showCount += 2;
                        } else {
                            showCount += 1;
                        }

                        if (!isBallShown) {
                            EventLogger.getInstance(this).logEvent("\u684c\u9762\u60ac\u6d6e\u7a97", "12\u70b9\u51fa\u73b0");
                            showFloatBall();
                        }
                    }
                } else if (hour >= 16 && hour <= 18) {
                    if (showCount <= 2 || WeatherPrefs.getShowState(this) != 1) {
                        // Example: a first check at 16 with showCount 0 gives 3, which is then
                        // past the limit of 2 once the flag is set.
                        if (showCount == 0) {
                            showCount += 3;
                        } else {
                            showCount += 1;
                        }
                        if (!isBallShown) {
                            EventLogger.getInstance(this).logEvent("\u684c\u9762\u60ac\u6d6e\u7a97", "16\u70b9\u51fa\u73b0");
                            showFloatBall();
                        }
                    }
                } else if (hour > 18) {
                    showCount = 0;
                }
            }
        }
    }

    /**
     * Cancels the pending one-shot alarm if there is one, and always clears both references so the
     * next showFloatBall creates fresh ones.
     */
    public void cancelBallAlarm() {
        if (ballAlarmManager != null) {
            if (ballAlarmIntent != null) {
                ballAlarmManager.cancel(ballAlarmIntent);
            }
        }
        ballAlarmManager = null;
        ballAlarmIntent = null;
    }

    private void showFloatBall() {
        ballAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The ball alarm fires 10 minutes later on the elapsed-realtime clock and wakes the
        // device. AlarmReceiver then removes the ball, so each showing lasts about that long
        // unless the ball is tapped first.
        long triggerAtTime = SystemClock.elapsedRealtime() + 10 * 60 * 1000;

        Intent intentAlarm = new Intent(this, AlarmReceiver.class);
        ballAlarmIntent = PendingIntent.getBroadcast(this, 0, intentAlarm, 0);
        ballAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, ballAlarmIntent);

        isBallShown = true;
        // The last show time and flag are recorded before the view is built, so a later failed
        // addView still counts as a showing for the day.
        WeatherPrefs.setLastShowTime(this, System.currentTimeMillis());
        WeatherPrefs.setShowState(this, 1);

        // The spring drives press feedback: its end value is 1 on touch down and 0 on release, and
        // ScaleSpringListener turns the value into a scale.
        scaleSpring = mSpringSystem.createSpring().setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100.0d, 5.0d));
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Each showing inflates a new view and replaces the static ballView reference.
        ballView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.float_ball_layout, null);
        ballIcon = (ImageView) ballView.findViewById(R.id.float_icon);
        ballIcon.setImageResource(R.drawable.no_clear_day);

        // 55 dp in pixels; at density 3 this is 165 px.
        int ballSize = (int) (getResources().getDisplayMetrics().density * 55);

        ballParams = new WindowManager.LayoutParams();

        // 选择悬浮窗类型
        if (DeviceUtils.isCustomRom()) {
            if (DeviceUtils.hasAlertPermission(this)) {
                ballParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                ballParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            if (DeviceUtils.hasAlertPermission(this)) {
                ballParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                ballParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        ballParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key and input-method events go to the app below. FLAG_LAYOUT_IN_SCREEN
        // lets x and y be measured against the whole screen.
        ballParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        ballParams.gravity = Gravity.LEFT | Gravity.TOP;
        ballParams.width = ballSize;
        ballParams.height = ballSize;
        // Starts flush with the right edge and centred vertically; on a 1080×1920 screen with a
        // 165 px ball that is x 915, y 878.
        ballParams.x = screenWidth - ballParams.width;
        ballParams.y = screenHeight / 2 - ballParams.height / 2;
        scaleSpring.addListener(scaleSpringListener);
        mHandler.sendEmptyMessage(6);

        // Movement within touchSlop of the down point in both axes counts as a tap.
        final int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        ballView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Zeroing the offsets lets a touch with no move events count as a tap on
                        // release.
                        scaleSpring.setEndValue(1.0);
                        downRawX = (int) motionEvent.getRawX();
                        downRawY = (int) motionEvent.getRawY();
                        startX = ballParams.x;
                        startY = ballParams.y;
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        scaleSpring.setEndValue(0.0d);
                        // A drag snaps to an edge. A tap logs, records the click time, and opens
                        // WeatherActivity in a new task, which a service context requires. It then
                        // removes the ball, ignoring the IllegalArgumentException thrown if the
                        // ball is already detached.
                        if (Math.abs(offsetX) > touchSlop || Math.abs(offsetY) > touchSlop) {
                            snapBall(motionEvent.getRawX());
                        } else {
                            EventLogger.getInstance(RemindService.this).logEvent("\u684c\u9762\u60ac\u6d6e\u7a97", "\u70b9\u51fb");
                            WeatherPrefs.setLastClickTime(RemindService.this, System.currentTimeMillis());
                            Intent intent = new Intent(RemindService.this, WeatherActivity.class);
                            intent.putExtra("bomb", "bomb");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                            try {
                                RemindService.floatWindowManager.removeView(ballView);
                            } catch (IllegalArgumentException e) {
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveRawX = (int) motionEvent.getRawX();
                        moveRawY = (int) motionEvent.getRawY();
                        offsetX = moveRawX - downRawX;
                        offsetY = moveRawY - downRawY;
                        ballParams.x = startX + offsetX;
                        ballParams.y = startY + offsetY;
                        // Caps the position so the ball cannot pass the right or bottom edge of
                        // the screen.
                        if (ballParams.x > screenWidth - ballParams.width) {
                            ballParams.x = screenWidth - ballParams.width;
                        }
                        if (ballParams.y > screenHeight - ballParams.height) {
                            ballParams.y = screenHeight - ballParams.height;
                        }
                        updateBallLayout();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Maps the spring value from 0..1 to a scale of 1.0..0.8, so a value of 0.5 gives 0.9. An
     * exception, such as when ballView is null, is printed and ignored.
     */
    class ScaleSpringListener extends SimpleSpringListener {
        private ScaleSpringListener() {
        }

        @Override
        public void onSpringUpdate(Spring spring) {
            float scale = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0d, 1.0d, 1.0d, 0.8d);
            try {
                ballView.setScaleX(scale);
                ballView.setScaleY(scale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateBallLayout() {
        try {
            // Applies the changed ballParams to the attached window. An exception, such as when
            // the view is not attached, is printed and ignored.
            floatWindowManager.updateViewLayout(ballView, ballParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void snapBall(float rawX) {
        // Compares the ball's centre with the screen's centre, and a tie goes right. Example: on a
        // 1080 px screen with a 165 px ball at x 458, the centre is 540 ≥ 540, so the ball snaps
        // right.
        if (ballParams.x + (ballParams.width / 2) >= screenWidth / 2) {
            snapToRight(rawX);
        } else {
            snapToLeft(rawX);
        }
    }

    private void snapToRight(float rawX) {
        // Animates ballParams.x from the finger's raw x, not the ball's current x, to the
        // right-edge position.
        ValueAnimator animator = ValueAnimator.ofFloat(rawX, screenWidth - ballParams.width);
        // 200 ms per half-screen of travel, based on the finger x: screen 1080, ball 165 → divisor
        // 458; x 900 → 393 ms. A result of 0 or less falls back to 1000 ms.
        int duration = (int) (200.0f * rawX / (screenWidth / 2 - ballParams.width / 2));
        if (duration > 0) {
            animator.setDuration(duration);
        } else {
            animator.setDuration(1000);
        }
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ballParams.x = ((Float) valueAnimator.getAnimatedValue()).intValue();
                updateBallLayout();
            }
        });
        animator.start();
    }

    private void snapToLeft(float rawX) {
        // Animates ballParams.x from the finger's raw x to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(rawX, 0);
        // Same scaling with 350 ms: x 200 → 152 ms.
        int duration = (int) (350.0f * rawX / (screenWidth / 2 - ballParams.width / 2));
        if (duration > 0) {
            animator.setDuration(duration);
        } else {
            animator.setDuration(1000);
        }
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ballParams.x = ((Float) valueAnimator.getAnimatedValue()).intValue();
                updateBallLayout();
            }
        });
        animator.start();
    }

    private void startTimer() {
        // Cancels any earlier timer first so repeated start commands never leave two timers
        // running. Checks start at once and repeat every 1000 ms on the Timer's own thread.
        stopTimer();
        checkTimer = new Timer();
        checkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkReminderTime();
            }
        }, 0, 1000);
    }

    private void stopTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    private void stopSecondTimer() {
        if (secondTimer != null) {
            secondTimer.cancel();
            secondTimer = null;
        }
    }

    /**
     * 取消每天定时任务
     */
    public void cancelDailyAlarm() {
        // Cancels the daily alarm if it is scheduled and clears both references, so
        // scheduleDailyAlarm builds them again.
        if (dailyAlarmManager != null) {
            if (mPendingIntent != null) {
                dailyAlarmManager.cancel(mPendingIntent);
            }
        }
        dailyAlarmManager = null;
        mPendingIntent = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Tears down the alarms, handler callbacks and timers, then starts this service again, so
        // stopping it leads to a fresh instance.
        cancelBallAlarm();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        stopTimer();
        stopSecondTimer();
        cancelDailyAlarm();
        Intent intent = new Intent(this, RemindService.class);
        startService(intent);
    }

    // 每天定时任务
    public void scheduleDailyAlarm() {

        // Cancelling first makes the new schedule replace any earlier one, since this runs on
        // every start command.
        if (mPendingIntent != null) {
            if (dailyAlarmManager != null) {
                dailyAlarmManager.cancel(mPendingIntent);
            }
        }

        // The first trigger is the time DateUtils derives from the current moment.
        long firstTimestamp = DateUtils.getDailyTriggerTime(System.currentTimeMillis());
        // If today's trigger time has passed, move it to tomorrow.
        if (firstTimestamp < System.currentTimeMillis()) {
            firstTimestamp += AlarmManager.INTERVAL_DAY;
        }
        if (dailyAlarmManager == null) {
            dailyAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        if (mPendingIntent == null) {
            mPendingIntent = PendingIntent.getBroadcast(this, 1, new Intent(this, AlarmReceiver.class), 0);
        }
        if (dailyAlarmManager != null) {
            // 执行定时任务
            dailyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTimestamp, AlarmManager.INTERVAL_DAY, mPendingIntent);
        }
    }

    // 以下为AlarmReceiver广播接收处理逻辑
    public static class AlarmReceiver extends BroadcastReceiver {
        /**
         * Receives both the daily and the 10-minute alarms. Restarting the service restarts the
         * check timer and reschedules the daily alarm. An attached ball is removed from the window
         * but its static reference is kept; an unattached one is only dropped.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent service = new Intent(context, RemindService.class);
            context.startService(service);

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                if (ballView != null && ViewCompat.isAttachedToWindow(ballView)) {
                    windowManager.removeView(ballView);
                } else {
                    ballView = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
