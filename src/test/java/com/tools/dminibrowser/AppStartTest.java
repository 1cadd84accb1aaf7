/*
 * Checks what starting DMiniBrowserApp does and that MainActivity then shows its add buttons. At
 * start the app exposes itself as the static context, starts NotificationService, subscribes to a
 * messaging topic and loads the shipped ad config. The second test drives the app's ad callback
 * through AdCore. Showing an ad logs the one-hour line once, opens a protect window, records the
 * last ad time and clears showFullScreenAd. While that window is open, full ads are not shown;
 * once its start is moved an hour back, they are shown again.
 */
package com.tools.dminibrowser;

import static com.tools.dminibrowser.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bestgo.adsplugin.ads.AdNetwork;

import com.google.firebase.messaging.FirebaseMessaging;
import com.tools.dminibrowser.service.NotificationService;
import com.tools.dminibrowser.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.promo.AdCore;
import ad.promo.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsItsServicesAndAdsAndShowsTheMainScreen() {
        DMiniBrowserApp app = (DMiniBrowserApp) RuntimeEnvironment.getApplication();
        assertSame(app, DMiniBrowserApp.getContext());
        // startedServices drains the recorded start intents, so this has to be the first read in
        // the test.
        assertTrue(TestSupport.startedServices().contains(NotificationService.class.getName()));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("browser_v2_gcm_show_full_ad"));
        // Both values come from the shipped ad config: 6 native ads and full_ad_switch "1".
        assertEquals(6, AdCore.getInstance(app).getConfig().nativeConfig.count);
        assertEquals("1", AdCore.getInstance(app).getString("full_ad_switch", "0"));

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.findViewById(R.id.tv_add_favorite).isShown());
        assertTrue(activity.findViewById(R.id.tv_add_url).isShown());
    }

    @Test
    public void theAppsAdCallbackKeepsTheProtectWindowAndTheLastAdTime() {
        DMiniBrowserApp app = (DMiniBrowserApp) RuntimeEnvironment.getApplication();
        AdCore adCore = AdCore.getInstance(app);
        // Set beforehand so the test can see the ad callback clear it.
        DMiniBrowserApp.showFullScreenAd = true;
        adCore.loadAd(AdNetwork.Admob);
        shadowOf(Looper.getMainLooper()).idle();
        long start = System.currentTimeMillis();
        adCore.showAd(AdNetwork.Admob);
        assertEquals(1, logged("1小时没有广告"));
        assertFalse(adCore.isProtectTimeExpired());
        assertFalse(DMiniBrowserApp.showFullScreenAd);
        assertTrue(AppPrefs.getLastAdTime(app) >= start);

        // The new config adds an interstitial and a native id. full_card_click_percent 100 makes
        // every native click count as a full-card click.
        adCore.configure("{\"etap_app_key\": \"k\", \"interstitial\": [{\"id\": \"301\"}],"
                + " \"native\": [{\"id\": \"401\"}], \"full_card_click_percent\": 100}");
        adCore.loadFullAd();
        adCore.loadNative(0);
        shadowOf(Looper.getMainLooper()).idle();
        // With the last ad time at 0 and the protect window still open, showFullAd neither logs
        // the one-hour line again nor records a new ad time.
        AppPrefs.saveLastAdTime(app, 0);
        adCore.showFullAd();
        assertEquals(1, logged("1小时没有广告"));
        assertEquals(0, AppPrefs.getLastAdTime(app));

        adCore.showAd(AdNetwork.Admob);
        assertTrue(AppPrefs.getLastAdTime(app) >= start);
        View nativeAd = adCore.getNativeView(0);
        // With the click percent at 100, one click logs the click-count line exactly once.
        nativeAd.performClick();
        assertEquals(1, logged("全屏点击次数"));

        // Moving the window start back 3,600,000 ms (one hour) expires it, so this showFullAd logs
        // the one-hour line a second time.
        AppPrefs.setProtectStartTime(app, System.currentTimeMillis() - 60 * 60 * 1000L);
        adCore.loadFullAd();
        shadowOf(Looper.getMainLooper()).idle();
        adCore.showFullAd();
        assertEquals(2, logged("1小时没有广告"));
    }
}
