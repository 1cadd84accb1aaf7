/*
 * Tests AdsCustomCtrlUtils under Robolectric against the shared AdCore singleton, which the
 * utility methods read. Each test first calls values() to replace the whole AdCore config, so
 * values set by an earlier configure call never carry over. Loads and requests run as main-looper
 * tasks, so idle() must run before any assertion on loaded state. Tests change the default Locale
 * for the country checks, and restoreLocale puts it back after every test.
 */
package com.tools.dminibrowser.ads;

import static com.tools.dminibrowser.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bestgo.adsplugin.ads.AdNetwork;
import com.tools.dminibrowser.TestSupport.Recorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

import ad.promo.AdCore;

@RunWith(RobolectricTestRunner.class)
public class AdsCustomCtrlUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same instance that AdsCustomCtrlUtils consults, so configure calls made here
     * decide what every utility call below reads.
     */
    private final AdCore adCore = AdCore.getInstance(app);
    /**
     * Captured when the test object is built, so restoreLocale can undo Locale.setDefault calls
     * and later tests see the original default.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** The shipped slots and Admob unit, with these remote-control values. */
    private void values(String values) {
        // Every config declares interstitial slot 301 and native slots 401 and 402, and only the
        // values map changes. The argument is pasted in raw, so callers must pass JSON pairs that
        // are already quoted and comma-separated.
        adCore.configure("{\"etap_app_key\": \"k\", \"admob_unit_id\": \"a\", \"interstitial\": [{\"id\": \"301\"}],"
                + " \"native\": [{\"id\": \"401\"}, {\"id\": \"402\"}], \"values\": {" + values + "}}");
    }

    private static void idle() {
        // Robolectric's main looper does not run posted tasks on its own; this runs everything
        // queued so far, such as finished ad loads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesAndNumericSettingsParseWithTheirDefaults() {
        // Mixes valid, zero-padded, non-numeric and empty strings. The asserts below show that "x"
        // for sep_time gives 3, and that "01" counts as on for the facebook switch but not for a
        // plain full switch.
        values("\"a\": \"1\", \"b\": \"01\", \"facebook_gcm_ad_switch\": \"01\", \"gcm_full_start_clock\": \"7\","
                + " \"sep_time\": \"x\", \"gcm_notification_delay\": \"250\", \"full_ad_show_count\": \"\","
                + " \"full_ad_country\": \"DE,VN\"");
        assertTrue(AdsCustomCtrlUtils.fullSwitchIsOpen(app, "a"));
        assertFalse(AdsCustomCtrlUtils.fullSwitchIsOpen(app, "b"));
        // A key absent from values reads as closed, the same as "01" for key "b".
        assertFalse(AdsCustomCtrlUtils.fullSwitchIsOpen(app, "missing"));
        assertTrue(AdsCustomCtrlUtils.getFacebookSwitch());
        assertEquals(7, AdsCustomCtrlUtils.getGcmStartClock());
        assertEquals(3, AdsCustomCtrlUtils.getSepTime());
        assertEquals(250L, AdsCustomCtrlUtils.getGcmDelay());
        // The message count and diff both come out as 2 here, with full_ad_show_count empty.
        assertEquals(2, AdsCustomCtrlUtils.getMessageCount());
        assertEquals(2, AdsCustomCtrlUtils.getMessageDiff());
        // "DE,VN" contains the country of vi_VN, so that locale counts as a default country while
        // US does not.
        Locale.setDefault(new Locale("vi", "VN"));
        assertTrue(AdsCustomCtrlUtils.isDefaultCountry());
        Locale.setDefault(Locale.US);
        assertFalse(AdsCustomCtrlUtils.isDefaultCountry());

        // Reconfiguring drops every earlier value. The unset clock and delay fall back to 10 and
        // 5000, and "yes" reads as off. With no full_ad_country at all, Germany still counts as a
        // default country.
        values("\"facebook_gcm_ad_switch\": \"yes\"");
        assertFalse(AdsCustomCtrlUtils.getFacebookSwitch());
        assertEquals(10, AdsCustomCtrlUtils.getGcmStartClock());
        assertEquals(5000L, AdsCustomCtrlUtils.getGcmDelay());
        Locale.setDefault(Locale.GERMANY);
        assertTrue(AdsCustomCtrlUtils.isDefaultCountry());
    }

    @Test
    public void preloadsPickThePoolByTheFacebookSwitch() {
        values("\"full\": \"1\", \"fb\": \"0\", \"native\": \"1\"");
        // Baseline count of log lines with the slot-301 request marker. The asserts below compare
        // against it as deltas.
        long batMobi = logged("301 | 请求");
        // With the fb switch at "0", this full preload makes no request on slot 301.
        AdsCustomCtrlUtils.preloadFullAds(app, "full", "fb");
        assertEquals(batMobi, logged("301 | 请求"));
        // The GCM preload sends two requests on slot 301. After idle() an Admob ad is loaded, and
        // a repeat call sends no further request.
        AdsCustomCtrlUtils.preloadFullAdForGCM(true);
        assertEquals(batMobi + 2, logged("301 | 请求"));
        idle();
        assertTrue(adCore.isAdLoaded(AdNetwork.Admob));
        AdsCustomCtrlUtils.preloadFullAdForGCM(true);
        assertEquals(batMobi + 2, logged("301 | 请求"));

        // Key "closed" is absent from values, so the native preload does nothing and slot 401 sees
        // no request.
        AdsCustomCtrlUtils.preloadNativeAds(app, "closed", 0);
        assertEquals(0, logged("401 | 请求"));
        AdsCustomCtrlUtils.preloadNativeAds(app, "native", 0);
        AdsCustomCtrlUtils.preloadNews();
        idle();
        // Together, the native preload and preloadNews account for two requests on slot 401, and
        // news is loaded once the looper idles.
        assertEquals(2, logged("401 | 请求"));
        assertTrue(adCore.isNewsLoaded());
    }

    @Test
    public void showCallsShowALoadedAdOrLoadOne() {
        values("\"full\": \"1\", \"fb\": \"1\", \"native\": \"1\"");
        Recorder recorder = new Recorder();
        adCore.setAdCallback(recorder);
        // With nothing loaded, this first call shows nothing; the "shown 4 0" event appears only
        // on the second call, after idle() lets the load finish.
        AdsCustomCtrlUtils.showFullAd(app, "full", "test", "fb");
        assertFalse(recorder.events.contains("shown 4 0"));
        idle();
        AdsCustomCtrlUtils.showFullAd(app, "full", "test", "fb");
        assertTrue(recorder.events.contains("shown 4 0"));
        idle();
        // With a closed switch the loaded Admob ad stays unused. The open switch shows it and
        // consumes it, leaving shown, opened and closed as the last three callback events.
        AdsCustomCtrlUtils.showFullAdMob(app, "closed", "test");
        assertTrue(adCore.isAdLoaded(AdNetwork.Admob));
        AdsCustomCtrlUtils.showFullAdMob(app, "full", "test");
        assertFalse(adCore.isAdLoaded(AdNetwork.Admob));
        assertEquals(Arrays.asList("shown 4 0", "opened 4 0", "closed 4 0"),
                recorder.events.subList(recorder.events.size() - 3, recorder.events.size()));

        FrameLayout frame = new FrameLayout(app);
        LinearLayout row = new LinearLayout(app);
        // The native view for slot 1 is only attached after a load completes, so the first call
        // leaves the frame empty.
        AdsCustomCtrlUtils.showNativeAd(app, frame, "native", "test", 1);
        assertEquals(0, frame.getChildCount());
        idle();
        AdsCustomCtrlUtils.showNativeAd(app, frame, "native", "test", 1);
        assertSame(adCore.getNativeView(1), frame.getChildAt(0));
        // The same view instance moves into the row and the frame loses it, so the view is
        // reparented and not duplicated.
        AdsCustomCtrlUtils.showNativeAdForLinearLayout(app, row, "native", "test", 1);
        assertSame(adCore.getNativeView(1), row.getChildAt(0));
        assertEquals(0, frame.getChildCount());
        // A closed switch leaves the native view where it was, still in row.
        AdsCustomCtrlUtils.showNativeAdForLinearLayout(app, new LinearLayout(app), "closed", "test", 1);
        assertSame(row, adCore.getNativeView(1).getParent());
    }
}
