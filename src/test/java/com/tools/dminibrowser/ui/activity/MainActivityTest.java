/*
 * Checks that MainActivity's buttons start AddFavoriteActivity, and AddUrlActivity for a result
 * with the AddUrl extra. It also checks that a full-screen ad shows on create and again on back.
 * Ad shows are counted through a log marker, and an Admob ad is loaded before each show so one is
 * available.
 */
package com.tools.dminibrowser.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bestgo.adsplugin.ads.AdNetwork;
import com.tools.dminibrowser.R;
import com.tools.dminibrowser.TestSupport;
import com.tools.dminibrowser.ui.activity.add.AddFavoriteActivity;
import com.tools.dminibrowser.ui.activity.add.AddUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.promo.AdCore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static long fullScreenAdsShown() {
        // Total log lines with the full-screen display marker; the asserts use absolute totals, 1
        // and then 2.
        return TestSupport.logged("全屏展示次数");
    }

    @Test
    public void opensAddFavoriteAndAddUrlForAResult() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tv_add_favorite).performClick();
        assertEquals(AddFavoriteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tv_add_url).performClick();
        // Add URL is started for a result, unlike Add Favorite, so it is read through
        // getNextStartedActivityForResult.
        Intent addUrl = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddUrlActivity.class.getName(), addUrl.getComponent().getClassName());
        assertEquals("addUrl", addUrl.getStringExtra("AddUrl"));
    }

    @Test
    public void showsTheEnterAdOnCreateAndTheQuitAdOnBack() throws Exception {
        AdCore adCore = AdCore.getInstance(RuntimeEnvironment.getApplication());
        adCore.loadFullAd();
        // Loads an Admob interstitial before the activity exists, so onCreate has an ad ready to
        // show.
        TestSupport.idleUntil(() -> adCore.isAdLoaded(AdNetwork.Admob));

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(1, fullScreenAdsShown());

        // The show on create consumed the ad, so the test waits for a reload before back is
        // pressed.
        TestSupport.idleUntil(() -> adCore.isAdLoaded(AdNetwork.Admob));
        activity.onBackPressed();
        assertEquals(2, fullScreenAdsShown());
    }
}
