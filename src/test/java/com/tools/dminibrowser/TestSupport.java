/*
 * Also reads the shipped ad config and fakes the local time by changing the default time zone. It
 * drains the intents of started services and counts EventLogger lines in ShadowLog. Recorder turns
 * each AdCallback call into a string so a test can assert the exact order of ad events. All
 * helpers work on the Robolectric application and its main looper.
 */
package com.tools.dminibrowser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tools.dminibrowser.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ad.promo.AdCallback;
import ad.promo.AdCode;
import ad.promo.EventLogger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Shared test helpers: waiting for background work, and laying out a list so its rows exist. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until condition holds (background loaders post back to it). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds. The looper is idled once before the first check so that
        // callbacks already posted count, and a missed deadline fails with "timed out" instead of
        // looping forever.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives background threads time to post their results before the next idle.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The ad config the app ships, for tests that change one value of it. */
    public static String shippedAdConfig() {
        InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.ad_config);
        // The \A delimiter makes the whole stream one token; an empty resource would make next()
        // throw NoSuchElementException.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** Lays the list out at phone size and returns the view of row position. */
    public static View row(RecyclerView list, int position) {
        // An exact 1080x4000 pixel size makes the RecyclerView lay out rows without a window. A
        // position whose row falls outside that height has no holder and yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Makes the local time about hour:minute by choosing the default time zone (the services read
     * the hour from Calendar); the caller restores the zone it had.
     */
    public static void setLocalTime(int hour, int minute) {
        // This is the minute within the current UTC day, from 0 to 1439.
        long utcMinute = System.currentTimeMillis() / 60000 % (24 * 60);
        // The double modulo keeps the difference in 0 to 1439 even when it is negative. For 09:30
        // wanted at UTC 23:00: 570 - 1380 = -810, which becomes 630, so the zone is GMT+10:30.
        long offset = ((hour * 60 + minute - utcMinute) % 1440 + 1440) % 1440;
        // Offsets over 12 hours are turned negative to keep the zone within -12:00 to +12:00. For
        // 20:00 wanted at UTC 01:00: 1140 becomes -300, so the zone is GMT-05:00.
        if (offset > 720) offset -= 1440;
        long abs = Math.abs(offset);
        // Only whole minutes are set and the seconds still come from the clock, hence "about".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%c%02d:%02d", offset < 0 ? '-' : '+', abs / 60, abs % 60)));
    }

    /** The class names of the services started since the last call. */
    public static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // getNextStartedService removes each intent as it returns it. Each service is therefore
        // reported once, by component class name or, without a component, by action.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return names;
    }

    /** How many analytics events so far contain part. */
    public static long logged(String part) {
        // ShadowLog keeps every line since the test began, so callers compare counts before and
        // after a step when earlier lines may match.
        return ShadowLog.getLogsForTag(EventLogger.TAG).stream().filter(l -> l.msg.contains(part)).count();
    }

    /** Records each ad event as "event type index", e.g. "loaded 22 0". */
    public static class Recorder extends AdCallback {
        /**
         * Events are stored in call order and kept public so tests can compare the whole list.
         */
        public final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoaded(AdCode adCode, int index) {
            events.add("loaded " + adCode.getType() + " " + index);
        }

        @Override
        public void onAdLoadFailed(AdCode adCode, int index, String msg) {
            events.add("failed " + adCode.getType() + " " + index);
        }

        @Override
        public void onAdShown(AdCode adCode, int index) {
            events.add("shown " + adCode.getType() + " " + index);
        }

        @Override
        public void onAdOpened(AdCode adCode, int index) {
            events.add("opened " + adCode.getType() + " " + index);
        }

        @Override
        public void onAdOpenFailed(AdCode adCode, int index, String msg) {
            events.add("openFailed " + adCode.getType() + " " + index);
        }

        @Override
        public void onAdClicked(AdCode adCode, int index) {
            events.add("clicked " + adCode.getType() + " " + index);
        }

        @Override
        public void onAdClosed(AdCode adCode, int index) {
            events.add("closed " + adCode.getType() + " " + index);
        }
    }
}
