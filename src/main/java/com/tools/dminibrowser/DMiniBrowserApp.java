/*
 * Sets up app-wide services when the process starts and wires ad events to shared state. onCreate
 * first stores the instance for getContext, then initializes Firebase, the Facebook SDK and app
 * event logging, and crash reporting. It then sets AdCore's static environment and event logger
 * before AdCore.getInstance is first called, configures AdCore and registers one ad callback. That
 * callback records the last ad time and logs events, and for full-screen types it clears the
 * static showFullScreenAd flag. Last, it starts NotificationService and subscribes to a Firebase
 * messaging topic.
 */
package com.tools.dminibrowser;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tools.dminibrowser.service.NotificationService;

import ad.promo.AdCallback;
import ad.promo.AdCode;
import ad.promo.AdCore;
import ad.promo.AdEnvironment;
import ad.promo.EventLogger;
import ad.promo.KitManager;
import ad.promo.AppPrefs;

/**
 * File Name : DMiniBrowserApp
 * <p>
 * description : 继承MultiDexApplication
 */
public class DMiniBrowserApp extends MultiDexApplication {

    /**
     * Assigned at the start of onCreate; it stays null until then, so getContext returns null if
     * called earlier.
     */
    public static DMiniBrowserApp sInstance = null;

    /**
     * Starts true. In this class it is only ever set to false, in onAdOpened for ad types 7 or 4,
     * and nothing here sets it back.
     */
    public static boolean showFullScreenAd = true;

    public static int sAdCounter = 0;

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so code reached from the SDK calls below can already use
        // getContext.
        sInstance = this;

        // A Firebase init exception is caught and printed, so the SDK, ad and service setup that
        // follows still runs.
        try {
            FirebaseApp.initializeApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Facebook sdk init
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // crash reporting init
        KitManager.with(new KitManager.Builder(this).kits(new Crashlytics()).debuggable(true).build());
        // Both statics are assigned before the first AdCore.getInstance call below, so the
        // instance can use them from its creation on.
        AdCore.sEnvironment = AdEnvironment.create(getApplicationContext());
        AdCore.sEventLogger = EventLogger.getInstance(this);

        //-----------------------------------广告------------------------------------
        AdCore.getInstance(getApplicationContext()).configure(null);
        AdCore.getInstance(getApplicationContext()).setAdCallback(new AdCallback() {

            @Override
            public void onAdShown(AdCode adCode, int code) {
                super.onAdShown(adCode, code);
                // Works only when the protect time has expired. It logs the event, starts a new
                // protect window tagged "Application" and saves now as the last ad time. Ads shown
                // inside a running window change nothing here.
                if (AdCore.getInstance(getApplicationContext()).isProtectTimeExpired()) {
                    EventLogger.getInstance(getApplicationContext()).logEvent("1小时没有广告", "展示广告");
                    AdCore.getInstance(getApplicationContext()).startProtectTime("Application");
                    AppPrefs.saveLastAdTime(getApplicationContext(), System.currentTimeMillis());
                }
            }

            @Override
            public void onAdOpened(AdCode adCode, int code) {
                super.onAdOpened(adCode, code);
                // Only types 7 and 4 get full-screen handling: the flag is cleared, the time saved
                // and an open event logged. Other types just call super.
                if (adCode.getType() == 7 ||
                        adCode.getType() == 4 ) {
                    showFullScreenAd = false;
                    AppPrefs.saveLastAdTime(getApplicationContext(), System.currentTimeMillis());
                    EventLogger.getInstance(getApplicationContext()).logEvent(
                            "打开全屏", "全屏展示次数");
                }
            }

            @Override
            public void onAdOpenFailed(AdCode adCode, int code, String msg) {
                super.onAdOpenFailed(adCode, code, msg);
                // A failed open of type 7 or 4 still saves the last ad time, but unlike onAdOpened
                // it leaves showFullScreenAd and the logs untouched.
                if (adCode.getType() == 7 ||
                        adCode.getType() == 4) {
                    AppPrefs.saveLastAdTime(getApplicationContext(), System.currentTimeMillis());
                }
            }

            @Override
            public void onAdClicked(AdCode adCode, int code) {
                super.onAdClicked(adCode, code);
                EventLogger.getInstance(getApplicationContext()).logEvent(
                        "打开全屏", "全屏点击次数");
            }
        });
        //-----------------------------------广告------------------------------------
        //启动通知服务
        startService(new Intent(this, NotificationService.class));
        //订阅推送主题
        try {
            // A subscription exception is caught and printed, so a failure here does not stop
            // onCreate.
            FirebaseMessaging.getInstance().subscribeToTopic("browser_v2_gcm_show_full_ad");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
