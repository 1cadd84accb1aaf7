package com.ironsource.c;

import android.app.Activity;

import ad.promo.ErrorInfo;
import ad.promo.InterstitialListener2;
import standin.StandIn;

/**
 * Stand-in for the ironSource SDK entry point (its names are obfuscated, kept as the callers use
 * them), which is not served: a(activity, key, units) initializes, a(listener) sets the
 * interstitial listener, a() loads, b() shows and c() tells whether an interstitial is ready.
 * A load answers on the main looper, failing with no active network; there is no ad screen, so
 * show reports opened, shown and closed.
 */
public class k {

    public enum a {
        INTERSTITIAL
    }

    private static Activity sActivity;
    private static InterstitialListener2 sListener;
    private static boolean sReady;

    public static void a(Activity activity, String appKey, a... units) {
        sActivity = activity;
        sReady = false;
    }

    public static void a(InterstitialListener2 listener) {
        sListener = listener;
    }

    public static void a() {
        final boolean online = sActivity != null && StandIn.isOnline(sActivity);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                sReady = online;
                if (online) {
                    sListener.onAdLoaded();
                } else {
                    sListener.onAdLoadFailed(new ErrorInfo(520, "network unavailable"));
                }
            }
        });
    }

    public static void b() {
        if (!sReady) {
            sListener.onAdShowFailed(new ErrorInfo(509, "no ad to show"));
            return;
        }
        sReady = false;
        sListener.onAdOpened();
        sListener.onAdShown();
        sListener.onAdClosed();
    }

    public static boolean c() {
        return sReady;
    }
}
