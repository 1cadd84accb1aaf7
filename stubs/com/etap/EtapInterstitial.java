package com.etap;

/**
 * Stand-in for a BatMobi (Etap) interstitial: there is no ad screen, so show() reports shown and
 * then closed, and the ad is used up.
 */
public class EtapInterstitial {
    private final IAdListener listener;
    private boolean loaded = true;

    EtapInterstitial(IAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onAdShowed();
        listener.onAdClosed();
    }
}
