/*
 * Tests FullAdvUtils' enter and quit interstitials against their remote switches and country lists
 * under different default locales. configure() replaces the AdCore config, reattaches the
 * Recorder, starts a full-ad load and idles the looper, so an ad is ready before each show.
 * shown() counts recorder events per ad type. Both shown() and the log markers are cumulative, so
 * each assert counts everything since the test began.
 */
package com.tools.dminibrowser.ads;

import static com.tools.dminibrowser.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tools.dminibrowser.TestSupport.Recorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

import ad.promo.AdCore;

@RunWith(RobolectricTestRunner.class)
public class FullAdvUtilsTest {
    private final AdCore adCore = AdCore.getInstance(RuntimeEnvironment.getApplication());
    private final Recorder recorder = new Recorder();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private long shown(String type) {
        // Recorder events take the form "shown <type> 0", so counting exact matches gives the
        // running total of shows for one type.
        return Collections.frequency(recorder.events, "shown " + type + " 0");
    }

    private void configure(String values) {
        adCore.configure("{\"etap_app_key\": \"k\", \"admob_unit_id\": \"a\", \"interstitial\": [{\"id\": \"301\"}],"
                + " \"values\": {" + values + "}}");
        // The callback is set again after each configure, so every show in the test lands in this
        // same recorder.
        adCore.setAdCallback(recorder);
        adCore.loadFullAd();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enterAndQuitAdsFollowTheirSwitchesAndCountryLists() {
        Locale.setDefault(Locale.FRANCE);
        // With France in the enter list and the facebook into switch at "0", the enter ad is
        // skipped and logs its skip marker once, while the quit ad shows as type 4.
        configure("\"facebook_into_ad_switch\": \"0\", \"show_fb_exit_full\": \"0\", \"enter_full_country\": \"FR,DE\"");
        FullAdvUtils.isShowEnterFull("test");
        assertEquals(0, shown("4"));
        assertEquals(1, logged("Enter不弹"));
        FullAdvUtils.isShowQuitFull("test");
        assertEquals(1, shown("4"));

        // Turning enter_full_ad off skips the enter ad without a new enter skip marker (it stays
        // at 1 through the end). With FR alone in the exit list under a French locale, the quit ad
        // logs its skip marker and does not show.
        configure("\"enter_full_ad\": \"0\", \"exit_full_country\": \"FR\"");
        FullAdvUtils.isShowEnterFull("test");
        FullAdvUtils.isShowQuitFull("test");
        assertEquals(1, shown("4"));
        assertEquals(1, logged("Exit不弹"));

        // Facebook into switch "1": the enter ad shows as type 22, and the quit ad adds a second
        // type 4 show.
        configure("\"facebook_into_ad_switch\": \"1\"");
        FullAdvUtils.isShowEnterFull("test");
        FullAdvUtils.isShowQuitFull("test");
        assertEquals(2, shown("4"));
        assertEquals(1, shown("22"));

        // Under a Norwegian locale with no values, neither call adds a skip marker; both counts
        // stay at 1.
        Locale.setDefault(new Locale("nb", "NO"));
        configure("");
        FullAdvUtils.isShowEnterFull("test");
        FullAdvUtils.isShowQuitFull("test");
        assertEquals(1, logged("Enter不弹"));
        assertEquals(1, logged("Exit不弹"));
    }
}
