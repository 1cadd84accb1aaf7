/*
 * Decides whether to show a full-screen ad on enter or on exit. Each path reads its on/off
 * setting, checks a per-country block list, and then picks which GoogleAd loader to call. A
 * blocked country is logged as an event instead of showing an ad.
 */
package com.tools.dminibrowser.ads;

import com.facebook.FacebookSdk;

import ad.promo.AdCore;
import ad.promo.EventLogger;

import java.util.Arrays;
import java.util.Locale;

public class FullAdvUtils {

    public static void isShowEnterFull(String fullStrategy) {
        String open = AdCore.getInstance(FacebookSdk.getApplicationContext()).getString(CustomCtrlKey.ENTER_FULL_AD, "1");
        // The Facebook switch defaults to off through fullSwitchIsOpen, so enter ads use
        // LoadFullAdAdmob unless the switch is set to "1".
        boolean fbOpen = AdsCustomCtrlUtils.fullSwitchIsOpen(FacebookSdk.getApplicationContext(), CustomCtrlKey.FACEBOOK_INTO_AD_SWITCH);
        // ENTER_FULL_AD defaults to "1", so the enter ad is on when the setting is absent. The
        // country check runs only after this passes.
        if (open.equals("1")) {
            if (!noEnterFullByCountry()) {
                if (fbOpen) {
                    GoogleAd.LoadFullAd(fullStrategy);
                } else {
                    GoogleAd.LoadFullAdAdmob(fullStrategy);
                }
            } else {
                EventLogger.getInstance(FacebookSdk.getApplicationContext()).logEvent("固定国家", "Enter不弹");
            }
        }
    }

    public static boolean noEnterFullByCountry() {
        String country = Locale.getDefault().getCountry().toUpperCase();
        // "NONE" is the default list, and a country code that is one of its comma-separated
        // entries blocks the ad.
        String countries = AdCore.getInstance(FacebookSdk.getApplicationContext()).getString("enter_full_country", "NONE");
        return countries != null && Arrays.asList(countries.split(",")).contains(country);
    }

    public static boolean noExitFullByCountry() {
        String country = Locale.getDefault().getCountry().toUpperCase();
        // Same rule as the enter list. With the "NONE" default, no real country code is blocked.
        String countries = AdCore.getInstance(FacebookSdk.getApplicationContext()).getString("exit_full_country", "NONE");
        return countries != null && Arrays.asList(countries.split(",")).contains(country);
    }

    public static void isShowQuitFull(String fullStrategy) {
        String open = AdCore.getInstance(FacebookSdk.getApplicationContext()).getString(CustomCtrlKey.EXIT_FULL_AD, "1");
        // Unlike the enter path, the exit Facebook choice defaults to "1", so LoadFullAd is used
        // unless the setting says otherwise.
        String fbOpen = AdCore.getInstance(FacebookSdk.getApplicationContext()).getString("show_fb_exit_full", "1");
        if (open.equals("1")) {
            if (!noExitFullByCountry()) {
                if (fbOpen.equals("1")) {
                    GoogleAd.LoadFullAd(fullStrategy);
                } else {
                    GoogleAd.LoadFullAdAdmob(fullStrategy);
                }
            } else {
                EventLogger.getInstance(FacebookSdk.getApplicationContext()).logEvent("固定国家", "Exit不弹");
            }
        }
    }
}
