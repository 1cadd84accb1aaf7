/*
 * A thin front for AdCore. Each call shows an ad that is already loaded and logs the keyword with
 * AdLog, or else starts a load so a later call can show it. Each native slot has one view, which
 * is moved between layouts.
 */
package com.tools.dminibrowser.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bestgo.adsplugin.ads.AdNetwork;
import com.tools.dminibrowser.DMiniBrowserApp;

import ad.promo.AdCore;
import ad.promo.AdLog;

/**
 * Shows ads through AdCore where the app asks for them, by keyword (the asking screen): a loaded
 * ad is shown, otherwise one is loaded for the next time.
 */
public class GoogleAd {

    /** Any network's full-screen ad. */
    public static void LoadFullAd(String keyword) {
        AdCore adCore = AdCore.getInstance(DMiniBrowserApp.getContext());
        // When nothing is loaded, this call shows nothing; only a later call can show the ad it
        // starts loading.
        if (adCore.isFullAdLoaded()) {
            AdLog.logEvent("show full ad", keyword);
            adCore.showFullAd();
        } else {
            adCore.loadFullAd();
        }
    }

    /** Any network's full-screen ad when allNetworks is set, else Admob's. */
    public static void LoadFullAd(String keyword, boolean allNetworks) {
        if (allNetworks) {
            LoadFullAd(keyword);
        } else {
            LoadFullAdAdmob(keyword);
        }
    }

    public static void LoadFullAdAdmob(String keyword) {
        AdCore adCore = AdCore.getInstance(DMiniBrowserApp.getContext());
        // Checks and shows Admob only, even when other networks have an ad loaded.
        if (adCore.isAdLoaded(AdNetwork.Admob)) {
            AdLog.logEvent("show Admob full ad", keyword);
            adCore.showAd(AdNetwork.Admob);
        } else {
            adCore.loadAd(AdNetwork.Admob);
        }
    }

    /**
     * Same as loadAdForLinearLayout, with the arguments in another order.
     */
    public static void loadAd(FrameLayout layout, int slot, String keyword) {
        showNative(layout, slot, keyword);
    }

    public static void loadAdForLinearLayout(LinearLayout layout, String keyword, int slot) {
        showNative(layout, slot, keyword);
    }

    /** Puts the slot's native view into layout, moving it from where it was shown before. */
    private static void showNative(ViewGroup layout, int slot, String keyword) {
        AdCore adCore = AdCore.getInstance(DMiniBrowserApp.getContext());
        View adView = adCore.getNativeView(slot);
        if (adView == null) {
            // With no view yet, the slot is loaded and the method returns without logging a show.
            adCore.loadNative(slot);
            return;
        }
        // A view already in this layout is left alone. A view can have only one parent, so it
        // leaves its old parent before addView, which would otherwise throw.
        if (adView.getParent() != layout) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            layout.addView(adView);
        }
        AdLog.logEvent("show native ad " + slot, keyword);
    }
}
