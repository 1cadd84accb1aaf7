package com.google.android.gms.ads;

import android.content.Context;

import standin.StandIn;

/**
 * Stand-in for the Google Mobile Ads (Admob) interstitial, which is not served: loadAd answers on
 * the main looper with onAdLoaded, or onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR) with no active
 * network; there is no ad screen, so show() reports opened and then closed.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener = new AdListener();
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        loading = true;
        final boolean online = StandIn.isOnline(context);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = online;
                if (online) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * onAdClosed follows onAdOpened within this call, while the real SDK opens a full-screen ad
     * and reports onAdClosed only when the user closes it.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
