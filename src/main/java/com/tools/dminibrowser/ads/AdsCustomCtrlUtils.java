/*
 * Reads string settings from AdCore and turns them into ad decisions: on/off switches, numeric
 * timing and count values, and a country allow-list. fullSwitchIsOpen is the common gate, and it
 * counts only the exact string "1" as on. Each method that takes a key checks it there first, then
 * hands the work to AdCore's load methods or to GoogleAd. The numeric getters parse their setting
 * and fall back to a built-in default when it is empty or not a number. Preloads skip loading when
 * AdCore already reports that kind of ad as loaded.
 */
package com.tools.dminibrowser.ads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bestgo.adsplugin.ads.AdNetwork;
import com.facebook.FacebookSdk;
import com.tools.dminibrowser.DMiniBrowserApp;

import ad.promo.AdCore;
import ad.promo.AdLog;

import java.util.Arrays;
import java.util.Locale;

public class AdsCustomCtrlUtils {

    public static boolean getFacebookSwitch() {
        // Unlike fullSwitchIsOpen, this parses the value as a number, so "01" counts as on here
        // (parses to 1), while a non-numeric value such as "yes" is caught and gives false.
        String open = AdCore.getInstance(FacebookSdk.getApplicationContext()).getString("facebook_gcm_ad_switch", "0");
        boolean isOpen = false;
        try {
            if (!TextUtils.isEmpty(open)) {
                isOpen = Integer.parseInt(open) == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    public static boolean fullSwitchIsOpen(Context context, String key) {
        // The key is logged on every check, and the "打开switch" event is logged only when the
        // switch is on.
        AdLog.logKey(key);
        String open = AdCore.getInstance(context.getApplicationContext()).getString(key, "0");
        boolean isOpen = false;
        // The value must equal "1" exactly, so "01", " 1" or "true" all count as off.
        if (!TextUtils.isEmpty(open) && open.equals("1")) {
            AdLog.logEvent("打开switch", key);
            isOpen = true;
        }
        return isOpen;
    }

    public static void preloadFullAds(Context context, String key, String facebookKey) {
        // key is the master switch; facebookKey only picks which loader runs: on means AdCore's
        // full-ad loader, off means the Admob network loader.
        if (fullSwitchIsOpen(context, key)) {
            if (fullSwitchIsOpen(context, facebookKey)) {
                // These calls use the application instance rather than the passed context, so a
                // short-lived context is never handed to AdCore here.
                if (!AdCore.getInstance(DMiniBrowserApp.sInstance).isFullAdLoaded()) {
                    AdCore.getInstance(DMiniBrowserApp.sInstance).loadFullAd();
                }
            } else {
                if (!AdCore.getInstance(DMiniBrowserApp.sInstance).isAdLoaded(AdNetwork.Admob)) {
                    AdCore.getInstance(DMiniBrowserApp.sInstance).loadAd(AdNetwork.Admob);
                }
            }
        }
    }

    /**
     * Same branch choice as preloadFullAds, but the caller has already decided fbOpen, so no
     * switch is read or logged.
     */
    public static void preloadFullAdForGCM(boolean fbOpen) {
        if (fbOpen) {
            if (!AdCore.getInstance(DMiniBrowserApp.sInstance).isFullAdLoaded()) {
                AdCore.getInstance(DMiniBrowserApp.sInstance).loadFullAd();
            }
        } else {
            if (!AdCore.getInstance(DMiniBrowserApp.sInstance).isAdLoaded(AdNetwork.Admob)) {
                AdCore.getInstance(DMiniBrowserApp.sInstance).loadAd(AdNetwork.Admob);
            }
        }
    }

    public static void preloadNativeAds(Context context, String key, int place) {
        if (fullSwitchIsOpen(context, key)) {
            if (!AdCore.getInstance(DMiniBrowserApp.sInstance).isNativeLoaded(place)) {
                AdCore.getInstance(DMiniBrowserApp.sInstance).loadNative(place);
            }
        }
    }

    /**
     * There is no switch check here, so news loads whenever AdCore reports it is not already
     * loaded.
     */
    public static void preloadNews() {
        if (!AdCore.getInstance(DMiniBrowserApp.sInstance).isNewsLoaded()) {
            AdCore.getInstance(DMiniBrowserApp.sInstance).loadNews();
        }
    }

    public static void showFullAd(Context context, String key, String keyword, String fbKey) {
        if (fullSwitchIsOpen(context, key)) {
            boolean fbOpen = fullSwitchIsOpen(context, fbKey);
            // Both switches are read before GoogleAd is called. fbKey is read only when key is on,
            // so a closed master switch logs a single key.
            GoogleAd.LoadFullAd(keyword, fbOpen);
        }
    }

    public static void showFullAdMob(Context context, String key, String keyword) {
        if (fullSwitchIsOpen(context, key)) {
            GoogleAd.LoadFullAdAdmob(keyword);
        }
    }

    public static void showNativeAd(Context context, FrameLayout layout, String key, String keyword, int slot) {
        if (fullSwitchIsOpen(context, key)) {
            GoogleAd.loadAd(layout, slot, keyword);
        }
    }

    public static void showNativeAdForLinearLayout(Context context, LinearLayout layout, String key, String keyword, int slot) {
        if (fullSwitchIsOpen(context, key)) {
            GoogleAd.loadAdForLinearLayout(layout, keyword, slot);
        }
    }

    //控制前台通知栏弹出全屏广告的时间
    public static int getGcmStartClock() {
        // A setting of "abc" throws NumberFormatException, which is caught and leaves ret at 10. A
        // setting of "7" returns 7.
        String clock = AdCore.getInstance(FacebookSdk.getApplicationContext()).getString("gcm_full_start_clock", "10");
        int ret = 10;
        try {
            if (!TextUtils.isEmpty(clock)) {
                ret = Integer.parseInt(clock);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static int getSepTime() {
        // Falls back to 3 the same way when the setting is empty or not an integer.
        String sep_time = AdCore.getInstance(FacebookSdk.getApplicationContext()).getString("sep_time", "3");
        int sep = 3;
        try {
            if (!TextUtils.isEmpty(sep_time)) {
                sep = Integer.parseInt(sep_time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sep;
    }

    //控制插屏出现的时间
    public static long getGcmDelay() {
        // Parsed as a long with the same fallback, so "5000" and a bad value such as "5s" both
        // give 5000.
        String delay = AdCore.getInstance(FacebookSdk.getApplicationContext()).getString("gcm_notification_delay", "5000");
        long time = 5000;
        try {
            if (!TextUtils.isEmpty(delay)) {
                time = Long.parseLong(delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    //固定地区出插屏
    public static boolean isDefaultCountry() {
        String country = Locale.getDefault().getCountry().toUpperCase();
        // The device country must be one of the comma list's entries, upper-case like "DE".
        String countries = AdCore.getInstance(FacebookSdk.getApplicationContext()).getString("full_ad_country", "DE,VN,IE,RU,BR,PT,FR,MX,SG,MY,SA,AR");
        boolean ret = false;
        try {
            if (!TextUtils.isEmpty(countries)) {
                // Entries are split only on commas and are not trimmed or upper-cased. With "DE,
                // VN", a device country of VN does not match, because the entry is " VN".
                if (Arrays.asList(countries.split(",")).contains(country)) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static int getMessageCount() {
        // Defaults to 2 when the setting is empty or not an integer.
        String count = AdCore.getInstance(FacebookSdk.getApplicationContext()).getString("full_ad_show_count", "2");
        int messageCount = 2;
        try {
            if (!TextUtils.isEmpty(count)) {
                messageCount = Integer.parseInt(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageCount;
    }

    public static int getMessageDiff() {
        // Same parsing and fallback of 2 as getMessageCount, but read from "full_ad_diff".
        String diff = AdCore.getInstance(FacebookSdk.getApplicationContext()).getString("full_ad_diff", "2");
        int messageDiff = 2;
        try {
            if (!TextUtils.isEmpty(diff)) {
                messageDiff = Integer.parseInt(diff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageDiff;
    }
}
