/*
 * Robolectric tests for AdCore and its network controllers. They cover loading, showing, expiry
 * and reload of full-screen ads, native views with their heights and colours, refresh after clicks
 * and over time, load errors, config changes and the protect window. Loads finish only when the
 * main looper is idled. Recorder collects callback events as text such as "loaded 22 0": the
 * event, a network code and a slot index.
 */
package ad.promo;

import static com.tools.dminibrowser.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.bestgo.adsplugin.ads.AdNetwork;
import com.bestgo.adsplugin.views.AdContainerView;
import com.tools.dminibrowser.TestSupport.Recorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdCoreTest {
    /** BatMobi and Baidu slots without Admob: one interstitial and natives of 50, match_parent and 123 dp. */
    static final String SLOTS = "{\"etap_app_key\": \"k\", \"interstitial\": [{\"id\": \"301\"}], \"native\": ["
            + "{\"id\": \"401\", \"height\": 50}, {\"id\": \"402\", \"height\": -2}, {\"id\": \"403\", \"height\": 123}],"
            + " \"full_card_click_percent\": 100}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final AdCore adCore = AdCore.getInstance(app);
    private final Recorder recorder = new Recorder();
    /**
     * Default values captured before a test changes them, so restoreStatics can put them back.
     */
    private final long expireTime = AdCore.interstitialExpireTime;
    private final long refreshInterval = AdCore.nativeRefreshInterval;

    @Before
    public void listen() {
        // Each test's callbacks go to a fresh Recorder.
        adCore.setAdCallback(recorder);
    }

    @After
    public void restoreStatics() {
        AdCore.interstitialExpireTime = expireTime;
        AdCore.nativeRefreshInterval = refreshInterval;
        AdCore.nativeBackgroundColors = null;
        AdCore.nativeTextColors = null;
    }

    private static void idle() {
        // Runs every task queued on the main looper, which is where loads complete and callbacks
        // fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertEvents(String... expected) {
        // containsAll ignores order and extra events; the tests use assertEquals where the exact
        // sequence matters.
        assertTrue(recorder.events.toString(), recorder.events.containsAll(Arrays.asList(expected)));
    }

    private static View card(View container) {
        return ((ViewGroup) container).getChildAt(0);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void interstitialsLoadShowOneAtATimeAndReloadAfterClose() {
        adCore.configure(SLOTS);
        adCore.loadFullAd();
        // Loading is queued, so nothing counts as loaded before idle.
        assertFalse(adCore.isFullAdLoaded());
        idle();
        // Both interstitial sources, codes 22 and 20, load slot 0 of SLOTS.
        assertEvents("loaded 22 0", "loaded 20 0");
        assertTrue(adCore.isFullAdLoaded());

        recorder.events.clear();
        adCore.showFullAd();
        adCore.showFullAd();
        // Each show uses one ad and closes it at once: 22 first, then 20, never both in one call.
        assertEquals(Arrays.asList("shown 22 0", "closed 22 0", "shown 20 0", "closed 20 0"), recorder.events);
        idle();
        // Each close queued a fresh load of its source.
        assertEvents("loaded 22 0", "loaded 20 0");
    }

    @Test
    public void interstitialsExpireAfterTheExpireTimeAndLoadAgain() {
        adCore.configure(SLOTS);
        adCore.loadFullAd();
        idle();
        // An expire time of 0 makes the ads already loaded count as stale.
        AdCore.interstitialExpireTime = 0;
        assertFalse(adCore.isFullAdLoaded());

        recorder.events.clear();
        adCore.loadFullAd();
        idle();
        // loadFullAd reloads the stale ads instead of skipping them.
        assertEvents("loaded 22 0", "loaded 20 0");
    }

    @Test
    public void admobAloneLoadsShowsAsCode4AndReportsAFailedOpen() {
        // Without a configure call, Admob loads on its own and reports as code 4.
        adCore.loadAd(AdNetwork.Admob);
        idle();
        assertEquals(Arrays.asList("loaded 4 0"), recorder.events);
        assertTrue(adCore.isAdLoaded(AdNetwork.Admob));

        adCore.showAd(AdNetwork.Admob);
        // Showing uses the ad up, so it no longer counts as loaded.
        assertFalse(adCore.isAdLoaded(AdNetwork.Admob));
        assertEquals(Arrays.asList("loaded 4 0", "shown 4 0", "opened 4 0", "closed 4 0"), recorder.events);
        adCore.showAd(AdNetwork.Admob);
        // A show with nothing loaded reports openFailed instead of throwing.
        assertEvents("openFailed 4 0");
        idle();
        // The reload queued by the close finishes on idle.
        assertTrue(adCore.isAdLoaded(AdNetwork.Admob));
    }

    @Test
    public void nativesFillTheLayoutForTheirHeightWithTextAndSlotColours() {
        adCore.configure(SLOTS);
        // Background colours go by slot index, so slot 0 is red and slot 1 green; the single text
        // colour covers slot 0 only.
        AdCore.nativeBackgroundColors = new int[]{Color.RED, Color.GREEN};
        AdCore.nativeTextColors = new int[]{Color.BLUE};
        adCore.loadNews();
        assertFalse(adCore.isNewsLoaded());
        idle();
        assertTrue(adCore.isNewsLoaded());
        assertEvents("loaded 23 0", "loaded 23 1", "loaded 23 2");

        float density = app.getResources().getDisplayMetrics().density;
        View first = card(adCore.getNativeView(0));
        assertTrue(adCore.getNativeView(0) instanceof AdContainerView);
        // Height 50 in SLOTS becomes a minimum height of 50 dp in pixels; for example, 100 px at
        // density 2.
        assertEquals((int) (50 * density), first.getMinimumHeight());
        assertEquals("Ad 401", text(first, R.id.ads_plugin_native_ad_title));
        assertEquals("Sponsored by unit 401", text(first, R.id.ads_plugin_native_ad_body));
        assertEquals("Open", text(first, R.id.ads_plugin_native_ad_call_to_action));
        assertEquals(Color.RED, ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(Color.BLUE, ((TextView) first.findViewById(R.id.ads_plugin_native_ad_title)).getCurrentTextColor());

        View second = card(adCore.getNativeView(1));
        // Height -2 sets no minimum height, and that card has a cover image view.
        assertEquals(0, second.getMinimumHeight());
        assertTrue(second.findViewById(R.id.ads_plugin_native_ad_cover_image) != null);
        assertEquals(Color.GREEN, ((ColorDrawable) second.getBackground()).getColor());
        // Slot 1 has no entry in the one-element text array, so its title keeps a colour other
        // than blue.
        assertTrue(Color.BLUE != ((TextView) second.findViewById(R.id.ads_plugin_native_ad_title)).getCurrentTextColor());
        // Height 123 in SLOTS still gives a 250 dp minimum.
        assertEquals((int) (250 * density), card(adCore.getNativeView(2)).getMinimumHeight());
        // Only three natives are configured, so slot 3 has no view.
        assertNull(adCore.getNativeView(3));
    }

    @Test
    public void baiduNativesFillTheLayoutForTheirHeightAndReloadAfterAClick() {
        adCore.configure(SLOTS);
        // A separate controller with loading enabled, reporting to the same recorder as code 21.
        AdController baidu = new AdController(app);
        baidu.setLoadEnabled(true);
        baidu.setAdListener(recorder);
        baidu.loadNatives();
        idle();
        assertEvents("loaded 21 0", "loaded 21 1", "loaded 21 2");
        float density = app.getResources().getDisplayMetrics().density;
        View first = card(baidu.getNativeView(0));
        assertEquals((int) (50 * density), first.getMinimumHeight());
        assertEquals("Ad 401", text(first, R.id.ads_plugin_native_ad_title));
        // Same unit and title as before, but the call to action reads Install.
        assertEquals("Install", text(first, R.id.ads_plugin_native_ad_call_to_action));
        assertEquals(0, card(baidu.getNativeView(1)).getMinimumHeight());
        assertEquals((int) (250 * density), card(baidu.getNativeView(2)).getMinimumHeight());

        View adView = baidu.getNativeView(0);
        Robolectric.setupActivity(Activity.class).setContentView(adView);
        recorder.events.clear();
        adView.performClick();
        // 31 s of clock time are run so that the reload after the click fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEvents("clicked 21 0", "loaded 21 0");

        recorder.events.clear();
        AdCore.nativeRefreshInterval = 0;
        // With interval 0 and the new unit id 409 in slot 0, updateConfig reloads the slot within
        // a second.
        adCore.configure(SLOTS.replace("401", "409"));
        baidu.updateConfig();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEvents("loaded 21 0");
        assertEquals("Ad 409", text(card(adView), R.id.ads_plugin_native_ad_title));
    }

    @Test
    public void aShownNativeReloadsAfterAClickAndAfterTheRefreshInterval() {
        adCore.configure(SLOTS);
        adCore.loadNative(0);
        idle();
        View adView = adCore.getNativeView(0);
        Robolectric.setupActivity(Activity.class).setContentView(adView);

        recorder.events.clear();
        // Without a click, 31 s pass with no reload of slot 0 at the default interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(recorder.events.contains("loaded 23 0"));
        adView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A click on a shown native reloads it within a second.
        assertEvents("clicked 23 0", "loaded 23 0");
        // The reload keeps the same container view, so layouts that hold it need no update.
        assertTrue(adCore.getNativeView(0) == adView);

        recorder.events.clear();
        AdCore.nativeRefreshInterval = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEvents("loaded 23 0");
    }

    @Test
    public void loadErrorsReachTheCallbackAndARetryGoesOut() {
        adCore.configure(SLOTS);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, every source fails; the network is put back before the retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        adCore.loadFullAd();
        adCore.loadNative(0);
        idle();
        // Interstitial sources 22 and 20 and native sources 23 and 21 each report a failure for
        // slot 0.
        assertEvents("failed 22 0", "failed 20 0", "failed 23 0", "failed 21 0");

        shadowOf(cm).setActiveNetworkInfo(network);
        recorder.events.clear();
        adCore.loadFullAd();
        adCore.loadNative(0);
        idle();
        // The same calls now load, so a failure leaves nothing that blocks a retry.
        assertEvents("loaded 22 0", "loaded 20 0", "loaded 23 0", "loaded 21 0");
    }

    @Test
    public void noRequestWithoutUnitIdAppKeyNumericPlacementOrEnabledLoading() {
        // Baseline count from logged; each case below must leave it unchanged.
        long requests = logged("请求");
        // With empty unit ids, neither loadFullAd nor loadNews sends a request.
        adCore.configure("{\"etap_app_key\": \"k\", \"interstitial\": [{\"id\": \"\"}], \"native\": [{\"id\": \"\"}]}");
        adCore.loadFullAd();
        adCore.loadNews();
        assertEquals(requests, logged("请求"));

        // With an empty app key and the non-numeric id abc, no request is sent, even with loading
        // enabled on each controller.
        adCore.configure("{\"etap_app_key\": \"\", \"interstitial\": [{\"id\": \"abc\"}], \"native\": [{\"id\": \"abc\"}]}");
        AdManager noKey = new AdManager(app);
        noKey.setInterstitialEnabled(true);
        noKey.setNativeEnabled(true);
        noKey.loadAllInterstitials();
        noKey.loadAllNatives();
        AdController baidu = new AdController(app);
        baidu.setInterstitialEnabled(true);
        baidu.setLoadEnabled(true);
        baidu.loadInterstitials();
        baidu.loadNatives();
        assertEquals(requests, logged("请求"));

        adCore.configure(SLOTS);
        // SLOTS is valid, but these fresh controllers never had loading enabled, so still no
        // request is sent.
        new AdManager(app).loadAllInterstitials();
        new AdController(app).loadNatives();
        assertEquals(requests, logged("请求"));
    }

    @Test
    public void aChangedConfigResetsOnlyTheSlotsThatChanged() {
        adCore.configure("{\"etap_app_key\": \"k\", \"interstitial\": [{\"id\": \"301\"}, {\"id\": \"302\"}],"
                + " \"native\": [{\"id\": \"401\"}, {\"id\": \"402\"}]}");
        adCore.loadFullAd();
        adCore.loadNews();
        idle();
        // 301 and both native ids stay, 302 becomes 309, and 403 is added.
        adCore.configure("{\"etap_app_key\": \"k\", \"interstitial\": [{\"id\": \"301\"}, {\"id\": \"309\"}],"
                + " \"native\": [{\"id\": \"401\"}, {\"id\": \"402\"}, {\"id\": \"403\"}]}");
        // The full-screen ad stays loaded across the change, while native slot 0 reads as not
        // loaded.
        assertTrue(adCore.isFullAdLoaded());
        assertFalse(adCore.isNativeLoaded(0));

        long first = logged("301 | 请求");
        adCore.loadFullAd();
        // No new request for 301, which is still loaded.
        assertEquals(first, logged("301 | 请求"));
        // The new unit 309 has been requested twice by this point.
        assertEquals(2, logged("309 | 请求"));
    }

    @Test
    public void serviceTasksPreloadTheFullScreenAdAndNewsOnlyWhenNotLoaded() {
        adCore.configure(SLOTS);
        long before = logged("请求");
        ServiceTaskManager.getInstance(app).start();
        // One start with nothing loaded sends eight requests, which fits two sources for each of
        // the four units in SLOTS.
        assertEquals(before + 8, logged("请求"));
        idle();
        ServiceTaskManager.getInstance(app).start();
        // Once idle has loaded both, a second start adds no request.
        assertEquals(before + 8, logged("请求"));
    }

    @Test
    public void theProtectWindowLastsOneHour() {
        // With no start time stored, the window counts as expired.
        assertTrue(adCore.isProtectTimeExpired());
        adCore.startProtectTime("test");
        assertFalse(adCore.isProtectTimeExpired());
        // Started one hour less 5 s ago, so the window is still open.
        AppPrefs.setProtectStartTime(app, System.currentTimeMillis() - 60 * 60 * 1000L + 5000);
        assertFalse(adCore.isProtectTimeExpired());
        // Started one hour ago, so the window has expired; it ends at 60 minutes.
        AppPrefs.setProtectStartTime(app, System.currentTimeMillis() - 60 * 60 * 1000L);
        assertTrue(adCore.isProtectTimeExpired());
    }
}
