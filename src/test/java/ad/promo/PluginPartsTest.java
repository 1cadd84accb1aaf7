/*
 * Exercises the ad plugin pieces one at a time under Robolectric. These are an IronSource
 * interstitial wrapper driven by its pending-show flag, OutcomeAdapter stamping placements and
 * show counts from CappingManager, LogManager level mapping with a PublisherLogger, the
 * BackgroundWorker thread, and AdSettingsLoader reading the remote_settings block. The managers
 * are singletons shared across tests, so the assertions compare counts taken before and after a
 * step rather than absolute totals. Analytics lines are counted with TestSupport.logged. idle
 * drains the main looper so that posted load and show callbacks have run before anything is
 * asserted.
 */
package ad.promo;

import static com.tools.dminibrowser.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import com.ironsource.c.d.c;
import com.tools.dminibrowser.TestSupport.Recorder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PluginPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task already queued on the main looper; ad loads report back through it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ironSourceInterstitialLoadsWhenPendingShowsAndReportsAsCode19() {
        Recorder recorder = new Recorder();
        InterstitialAd2 ad = new InterstitialAd2(Robolectric.setupActivity(Activity.class), "ir1");
        ad.setListener(recorder);
        // Without the pending flag, showIfPending starts nothing, so the ad is still not ready
        // after idling.
        ad.showIfPending();
        idle();
        assertFalse(ad.isReady());
        // With the flag set, the next showIfPending loads the ad, and the recorder gets "loaded 19
        // 0": ad type 19 at index 0.
        ad.setPendingShow(true);
        ad.showIfPending();
        idle();
        assertTrue(ad.isReady());
        assertEquals(1, logged("ir1 | 加载成功"));

        // Baseline count of request lines, so the later assertion proves that showing triggered at
        // least one more request.
        long requests = logged("请求");
        // show reports opened and then closed in the same call and clears the ready state.
        ad.show();
        assertFalse(ad.isReady());
        assertEquals(Arrays.asList("loaded 19 0", "opened 19 0", "closed 19 0"), recorder.events);
        assertEquals(1, logged("ir1 | 显示_FULL"));
        assertTrue(logged("请求") > requests);

        // A null active network makes the next load fail, which adds the fourth recorder event.
        // The original network is restored right after idling.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ad.showIfPending();
        idle();
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals("failed 19 0", recorder.events.get(3));
        assertEquals(1, logged("ADSDK_广告_错误 | ir1"));
    }

    @Test
    public void outcomeEventsStorePlacementsPerTypeGroupAndCountShows() throws Exception {
        OutcomeAdapter outcome = OutcomeAdapter.getInstance();
        CappingManager capping = CappingManager.getInstance();
        // Baselines for groups 0 and 1, because earlier tests may already have counted shows on
        // the shared CappingManager.
        int rewarded = capping.getFrequency(0);
        int other = capping.getFrequency(1);

        // Event 305 is stamped with the group-0 count as it stood before this round. After it and
        // event 6 are logged, each group's count has risen by exactly one.
        AdEvent rewardShow = new AdEvent(305, new JSONObject().put("placement", "rv"));
        outcome.log(rewardShow);
        assertEquals(rewarded, rewardShow.getData().getInt("frequency"));
        outcome.log(new AdEvent(6, new JSONObject().put("placement", "main")));
        assertEquals(rewarded + 1, capping.getFrequency(0));
        assertEquals(other + 1, capping.getFrequency(1));

        // An event with null data gets data created for it. It is filled with the last placement
        // remembered for its group ("rv") and that group's new count.
        AdEvent reward = new AdEvent(15, null);
        outcome.log(reward);
        assertEquals("rv", reward.getData().getString("placement"));
        assertEquals(rewarded + 1, reward.getData().getInt("frequency"));
        // Event 400 takes the other group's remembered placement "main" and its count other + 1.
        AdEvent later = new AdEvent(400, new JSONObject());
        outcome.log(later);
        assertEquals("main", later.getData().getString("placement"));
        assertEquals(other + 1, later.getData().getInt("frequency"));
        // Event 5 changes neither count.
        outcome.log(new AdEvent(5, new JSONObject()));
        assertEquals(rewarded + 1, capping.getFrequency(0));
        assertEquals(other + 1, capping.getFrequency(1));
    }

    @Test
    public void loggersPassLevelsAndExceptionsAndTheWorkerRunsInOrderAndReportsACrash() throws Exception {
        final List<String> published = Collections.synchronizedList(new ArrayList<String>());
        // A PublisherLogger with level 0 receives every published message as "level message".
        LogManager.getInstance().addLogger(new PublisherLogger((tag, message, level) -> published.add(level + " " + message), 0));
        // Five levels are logged, but only four "level" lines reach logcat, with the types
        // VERBOSE, INFO, WARN, ERROR in that order.
        for (int level = 0; level <= 4; level++) {
            LogManager.getInstance().log(c.a.NATIVE, "level" + level, level);
        }
        // The null message and the message-less exception below add nothing to the published list.
        // The "oops" exception is published as level 3 with the exception text "why".
        LogManager.getInstance().log(c.a.NATIVE, null, 1);
        // In logcat the exception becomes one ERROR line that starts "oops:stacktrace[" and
        // contains the exception class and its message.
        LogManager.getInstance().log(c.a.NATIVE, "oops", new IllegalStateException("why"));
        LogManager.getInstance().log(c.a.NATIVE, "quiet", new IllegalStateException());
        List<Integer> types = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NATIVE")) {
            if (item.msg != null && item.msg.startsWith("level")) types.add(item.type);
        }
        assertEquals(Arrays.asList(Log.VERBOSE, Log.INFO, Log.WARN, Log.ERROR), types);
        assertTrue(ShadowLog.getLogsForTag("NATIVE").stream().anyMatch(i -> i.msg != null && i.msg.startsWith("oops:stacktrace[")
                && i.msg.contains("IllegalStateException: why") && i.type == Log.ERROR));
        assertEquals(Arrays.asList("0 level0", "1 level1", "2 level2", "3 level3", "4 level4", "3 why"), published);

        final List<String> done = Collections.synchronizedList(new ArrayList<String>());
        // Three tasks posted in order must run in that order on the thread named BackgroundWorker
        // within five seconds.
        final CountDownLatch ran = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            BackgroundWorker.getInstance().post(() -> {
                done.add(n + " " + Thread.currentThread().getName());
                ran.countDown();
            });
        }
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("0 BackgroundWorker", "1 BackgroundWorker", "2 BackgroundWorker"), done);
        // A task that throws is reported through LogManager as level 3 with the exception message.
        // It happens on the worker thread, so the test polls for it for up to five seconds.
        BackgroundWorker.getInstance().post(() -> {
            throw new IllegalStateException("worker crash");
        });
        long end = System.currentTimeMillis() + 5000;
        while (!published.contains("3 worker crash") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(published.contains("3 worker crash"));
    }

    @Test
    public void settingsLoaderReadsTheRemoteSettingsOfTheConfig() throws Exception {
        // remote_settings with enabled 1 and key "abc" loads as enabled true and remoteKey "abc".
        AdCore.getInstance(app).configure("{\"remote_settings\": {\"enabled\": 1, \"key\": \"abc\"}}");
        AdSettingsLoader loader = new AdSettingsLoader(app);
        loader.loadConfig();
        assertEquals(true, field(loader, "enabled"));
        assertEquals("abc", field(loader, "remoteKey"));
        // enabled 2 loads as false, so the flag is not simply "nonzero".
        AdCore.getInstance(app).configure("{\"remote_settings\": {\"enabled\": 2, \"key\": \"\"}}");
        loader.loadConfig();
        assertEquals(false, field(loader, "enabled"));
    }

    /**
     * Reads a private field by reflection. getDeclaredField only searches the runtime class
     * itself, so the field must be declared on that class and not inherited.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
