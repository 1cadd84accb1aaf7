/*
 * Singleton front door for ads. configure parses the config, creates or refreshes the two managers
 * and the Admob interstitial, and attaches the current callback. Until configure succeeds the
 * managers are null, so every load, show or readiness call does nothing or returns false.
 * Full-screen calls try Admob, then AdManager, then AdController in a fixed order, and native
 * calls ask AdManager before AdController. The protect window is kept as a start time in AppPrefs,
 * so it outlives the process.
 */
package ad.promo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bestgo.adsplugin.R;
import com.bestgo.adsplugin.ads.AdNetwork;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The ad plug-in's façade. configure() builds the AdConfig and the two managers, AdManager
 * (BatMobi) and AdController (Baidu), beside one Admob interstitial; the app asks it for
 * full-screen and native ads, remote-control values and the one-hour protect window.
 */
public class AdCore {

    /** How long a loaded interstitial may wait to be shown, in ms. */
    public static long interstitialExpireTime = 60 * 60 * 1000L;
    /** How long a native ad is on screen before it is refreshed, in ms. */
    public static long nativeRefreshInterval = 60 * 1000L;
    /** Per native slot: background and text colours, where set. */
    public static int[] nativeBackgroundColors;
    public static int[] nativeTextColors;
    /**
     * When set, its context replaces the caller's and keys the singleton, and configure logs its
     * package name and version.
     */
    public static AdEnvironment sEnvironment;
    public static EventLogger sEventLogger;

    /**
     * Length of the protect window, one hour, measured from the start time saved in AppPrefs.
     */
    private static final long PROTECT_TIME = 60 * 60 * 1000L;
    /** Admob full-screen ads report this AdCode. */
    private static final int ADMOB_FULL = 4;
    /**
     * Empty listener used while no callback is set, so Admob events never hit a null reference.
     */
    private static final AdCallback NO_CALLBACK = new AdCallback();
    private static AdCore sInstance;

    private final Context context;
    private AdConfig config = new AdConfig();
    private AdManager adManager;
    private AdController adController;
    private InterstitialAd admobAd;
    private AdCallback adCallback;
    /**
     * Starts true and only setScreenOn changes it; within this class only isScreenOn reads it.
     */
    private boolean screenOn = true;

    private AdCore(Context context) {
        this.context = context;
    }

    /**
     * A different application context replaces the instance. The new one starts with an empty
     * AdConfig, no managers and no callback, so configure and setAdCallback must be called again.
     */
    public static synchronized AdCore getInstance(Context context) {
        Context app = sEnvironment != null ? sEnvironment.getContext() : context.getApplicationContext();
        if (sInstance == null || sInstance.context != app) {
            sInstance = new AdCore(app);
        }
        return sInstance;
    }

    /** Reads json, or the config shipped in res/raw when it is null, and sets up the networks. */
    public void configure(String json) {
        // Kept so the Admob unit id can be compared after parsing.
        AdConfig previous = config;
        try {
            // A null json falls back to the shipped resource. On any read or parse failure the
            // assignment never happens, so the old config, managers and Admob ad stay as they
            // were.
            config = AdConfig.parse(json != null ? json : readShippedConfig());
        } catch (JSONException | IOException e) {
            AdLog.logEvent("ad config unreadable", e.getMessage());
            return;
        }
        if (sEnvironment != null) {
            AdLog.logEvent("ad config", sEnvironment.getPackageName() + " " + sEnvironment.getVersionName());
        }
        // config has already been replaced at this point, so managers are created or refreshed
        // only after the new config is in place. The first call creates them; later calls refresh
        // the existing ones.
        if (adManager == null) {
            adManager = new AdManager(context);
        } else {
            adManager.refreshSlots();
        }
        // Both kinds are re-enabled on every configure, whatever was set on the managers before.
        adManager.setInterstitialEnabled(true);
        adManager.setNativeEnabled(true);
        // May pass null if setAdCallback has not run yet; setAdCallback later hands the callback
        // to both managers.
        adManager.setListener(adCallback);
        if (adController == null) {
            adController = new AdController(context);
        } else {
            adController.updateConfig();
        }
        adController.setInterstitialEnabled(true);
        adController.setLoadEnabled(true);
        adController.setAdListener(adCallback);
        // An empty or absent unit id drops the Admob ad. A new ad is built only when none exists
        // or the id changed. Reconfiguring from "a" to "a" keeps an already loaded ad, while "a"
        // to "b" discards it.
        if (TextUtils.isEmpty(config.admobUnitId)) {
            admobAd = null;
        } else if (admobAd == null || !config.admobUnitId.equals(previous.admobUnitId)) {
            admobAd = new InterstitialAd(context);
            admobAd.setAdUnitId(config.admobUnitId);
            admobAd.setAdListener(new AdmobListener());
        }
    }

    private String readShippedConfig() throws IOException {
        try (InputStream in = context.getResources().openRawResource(R.raw.ad_config);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    public AdConfig getConfig() {
        return config;
    }

    /** A remote-control value, or def when the config has none for key. */
    public String getString(String key, String def) {
        // A key present in the config wins even when its value is the empty string; def is used
        // only for absent keys.
        String value = config.values.get(key);
        return value != null ? value : def;
    }

    public void setAdCallback(AdCallback callback) {
        // Stored even before configure so managers get it when they are set up; existing managers
        // are updated at once.
        adCallback = callback;
        if (adManager != null) adManager.setListener(callback);
        if (adController != null) adController.setAdListener(callback);
    }

    private AdCallback callback() {
        // Admob events go through here. The callback is looked up per event, so one set after the
        // ad was created still receives them.
        return adCallback != null ? adCallback : NO_CALLBACK;
    }

    public EventLogger getAnalytics() {
        return sEventLogger;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public boolean isProtectTimeExpired() {
        // With no saved start the stored value is 0, so the window counts as expired. For a start
        // at T, the window is active at T+59 min and expired from exactly T+60 min, because the
        // comparison is >=.
        return System.currentTimeMillis() - AppPrefs.getProtectStartTime(context) >= PROTECT_TIME;
    }

    public void startProtectTime(String from) {
        // Restarts the window at the current time; from is only logged.
        AppPrefs.setProtectStartTime(context, System.currentTimeMillis());
        AdLog.logEvent("protect time", from);
    }

    //----------------------------------- full screen -----------------------------------

    public boolean isFullAdLoaded() {
        // Short-circuits in the same order that showFullAd uses.
        return isAdLoaded(AdNetwork.Admob)
                || adManager != null && adManager.isInterstitialReady()
                || adController != null && adController.hasInterstitialReady();
    }

    /**
     * Requests from every network at once. loadAd skips Admob while an ad is loaded or loading, so
     * repeated calls don't stack requests.
     */
    public void loadFullAd() {
        loadAd(AdNetwork.Admob);
        if (adManager != null) adManager.loadAllInterstitials();
        if (adController != null) adController.loadInterstitials();
    }

    /** Shows the first ready full-screen ad: Admob, then BatMobi, then Baidu. */
    public void showFullAd() {
        // When nothing is ready, nothing is shown and no callback fires.
        if (isAdLoaded(AdNetwork.Admob)) {
            showAd(AdNetwork.Admob);
        } else if (adManager != null && adManager.isInterstitialReady()) {
            adManager.showFirstReadyInterstitial();
        } else if (adController != null && adController.hasInterstitialReady()) {
            adController.showAnyInterstitial();
        }
    }

    public boolean isAdLoaded(AdNetwork network) {
        // Only Admob is tracked here, so every other network reports false.
        return network == AdNetwork.Admob && admobAd != null && admobAd.isLoaded();
    }

    public void loadAd(AdNetwork network) {
        // A request is sent only when an ad unit is configured and no ad is loaded or in flight.
        if (network == AdNetwork.Admob && admobAd != null && !admobAd.isLoaded() && !admobAd.isLoading()) {
            admobAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void showAd(AdNetwork network) {
        // Without a loaded Admob ad, the failure is reported through the callback with index 0
        // rather than thrown.
        if (isAdLoaded(network)) {
            admobAd.show();
        } else {
            callback().onAdOpenFailed(new AdCode(ADMOB_FULL), 0, "no ad loaded");
        }
    }

    /** An interstitial was closed: load the next full-screen ads. */
    public void onInterstitialClosed() {
        loadFullAd();
    }

    /**
     * index is ignored; every close reloads all full-screen networks.
     */
    public void onInterstitialClosed(int index) {
        onInterstitialClosed();
    }

    /**
     * Maps Admob SDK events to AdCallback with code ADMOB_FULL and index 0, since there is a
     * single Admob slot.
     */
    private class AdmobListener extends AdListener {
        @Override
        public void onAdLoaded() {
            callback().onAdLoaded(new AdCode(ADMOB_FULL), 0);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            callback().onAdLoadFailed(new AdCode(ADMOB_FULL), 0, "errorCode=" + errorCode);
        }

        @Override
        public void onAdOpened() {
            // One Admob open is reported as shown and then as opened, in that order.
            callback().onAdShown(new AdCode(ADMOB_FULL), 0);
            callback().onAdOpened(new AdCode(ADMOB_FULL), 0);
        }

        @Override
        public void onAdClosed() {
            callback().onAdClosed(new AdCode(ADMOB_FULL), 0);
            // Reloading right after the close keeps a full-screen ad ready for the next show.
            onInterstitialClosed();
        }
    }

    //----------------------------------- natives -----------------------------------

    public boolean isNativeLoaded(int index) {
        // A slot counts as loaded when either manager has it ready.
        return adManager != null && adManager.isNativeReady(index)
                || adController != null && adController.isNativeLoaded(index);
    }

    public void loadNative(int index) {
        if (adManager != null) adManager.loadNative(index);
        if (adController != null) adController.loadNative(index);
    }

    public View getNativeView(int index) {
        // AdManager's view is preferred; AdController is asked only when AdManager is absent or
        // returns null.
        View view = adManager != null ? adManager.getNativeView(index) : null;
        if (view == null && adController != null) {
            view = adController.getNativeView(index);
        }
        return view;
    }

    /** News is the native list: loaded when every native slot is. */
    public boolean isNewsLoaded() {
        // Zero native slots, as in an unconfigured instance, makes this true.
        for (int i = 0; i < config.nativeConfig.count; i++) {
            if (!isNativeLoaded(i)) return false;
        }
        return true;
    }

    public void loadNews() {
        // Both managers load all their native slots; isNewsLoaded then checks readiness slot by
        // slot.
        if (adManager != null) adManager.loadAllNatives();
        if (adController != null) adController.loadNatives();
    }
}
