package com.tools.dminibrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.tools.dminibrowser.service.NotificationService;
import com.tools.dminibrowser.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.promo.AdCore;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsItsServicesAndAdsAndShowsTheMainScreen() {
        DMiniBrowserApp app = (DMiniBrowserApp) RuntimeEnvironment.getApplication();
        assertSame(app, DMiniBrowserApp.getContext());
        boolean serviceStarted = false;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            serviceStarted |= started.getComponent() != null
                    && NotificationService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(serviceStarted);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("browser_v2_gcm_show_full_ad"));
        assertEquals(6, AdCore.getInstance(app).getConfig().nativeConfig.count);
        assertEquals("1", AdCore.getInstance(app).getString("full_ad_switch", "0"));

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.findViewById(R.id.tv_add_favorite).isShown());
        assertTrue(activity.findViewById(R.id.tv_add_url).isShown());
    }
}
