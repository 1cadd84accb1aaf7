package com.duapps.ad;

import android.content.Context;

import standin.StandIn;

/**
 * Stand-in for the Baidu (DU) interstitial: load() answers on the main looper with onAdReceive, or
 * onAdFail(1000) with no active network; there is no ad screen, so show() reports presented and
 * then dismissed.
 */
public class InterstitialAd {
    private final Context context;
    private InterstitialListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, int placementId) {
        this.context = context;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean online = StandIn.isOnline(context);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = online;
                if (online) {
                    listener.onAdReceive();
                } else {
                    listener.onAdFail(1000);
                }
            }
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onAdPresent();
        listener.onAdDismissed();
    }
}
