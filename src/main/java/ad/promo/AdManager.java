/*
 * Keeps a set of interstitial and native ad slots built from AdCore's config, requests ads for
 * them through EtapLib, and exposes readiness checks, show calls and ready-made native views. Each
 * slot object carries its own loading, loaded and timing flags. The SDK listener callbacks update
 * those flags, and the load methods read them to avoid duplicate requests. Loads happen only after
 * setInterstitialEnabled or setNativeEnabled turns the matching type on and an app key is
 * configured. Once getNativeView hands out a loaded native view, a RefreshTask chain posted on
 * that view polls every second and reloads the slot after it was shown for the refresh interval or
 * clicked.
 */
package ad.promo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.bestgo.adsplugin.views.AdContainerView;
import com.etap.Ad;
import com.etap.AdError;
import com.etap.EtapAdType;
import com.etap.EtapBuild;
import com.etap.EtapInterstitial;
import com.etap.EtapLib;
import com.etap.EtapNative;
import com.etap.IAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdManager {

    /**
     * Both flags start false, so loadInterstitial and loadNative request nothing until the
     * matching setter enables them.
     */
    private boolean interstitialEnabled;
    private boolean nativeEnabled;
    private Context context;
    /**
     * Stays null when the config has no interstitial units, and every interstitial method checks
     * for null first; the index here is the position reported to the callbacks.
     */
    private InterstitialSlot[] interstitialSlots;
    private ArrayList<NativeSlot> nativeSlots = new ArrayList<NativeSlot>();
    private String appKey;
    private AdCallback listener;
    /**
     * -1 means no interstitial request yet, and the first request stores its time here; the first
     * successful load logs the elapsed time and sets -2, so that timing is logged once per
     * manager.
     */
    private long firstLoadTime = -1;


    class NativeSlot {
        private String adUnitId;
        private AdContainerView adView;
        private boolean loading;
        private boolean loaded;
        /**
         * Set by the onAdShowed callback and cleared on each new request; RefreshTask reloads a
         * slot on the interval only after this is set.
         */
        private boolean viewed;
        /**
         * Time of the latest request for this slot; RefreshTask measures
         * AdCore.nativeRefreshInterval from it.
         */
        private long requestTime;
        private boolean clicked;
        private EtapNative nativeAd;
        private int adWidth;
        private int adHeight;
        /**
         * Set by getNativeView when it starts the RefreshTask chain, so repeated calls do not post
         * a second chain.
         */
        private boolean refreshing;

        private NativeSlot() {}
    }

    class InterstitialSlot {
        public EtapInterstitial interstitialAd;
        /**
         * Compared with AdCore.interstitialExpireTime to decide whether a loaded ad still counts
         * as ready.
         */
        public long loadedTime;
        public boolean ready;
        public boolean loading;
        public long requestTime;
        public String adUnitId;
        public int errorCount;

        private InterstitialSlot() {}
    }

    /**
     * Builds one slot per configured unit by indexing config units from 0 up to count, copying the
     * unit id and, for natives, the width and height. EtapLib is initialized only when an app key
     * is present, and both load methods also refuse to run without one.
     */
    public AdManager(Context context) {
        this.context = context;
        AdConfig config = AdCore.getInstance(this.context).getConfig();
        appKey = config.etapConfig.appKey;
        if (!TextUtils.isEmpty(appKey)) {
            EtapLib.init(context, config.etapConfig.appKey);
        }
        if (config.interstitialConfig.count > 0 && config.interstitialConfig.units != null) {
            interstitialSlots = new InterstitialSlot[config.interstitialConfig.count];
            for (int i = 0; i < interstitialSlots.length; i++) {
                interstitialSlots[i] = new InterstitialSlot();
                interstitialSlots[i].adUnitId = config.interstitialConfig.units[i].id;
            }
        }
        if (config.nativeConfig.count > 0 && config.nativeConfig.units != null) {
            for (int i = 0; i < config.nativeConfig.count; i++) {
                NativeSlot slot = new NativeSlot();
                slot.adUnitId = config.nativeConfig.units[i].id;
                slot.adWidth = config.nativeConfig.units[i].width;
                slot.adHeight = config.nativeConfig.units[i].height;
                nativeSlots.add(slot);
            }
        }
    }

    /**
     * Re-reads the config and keeps existing slots where it can: a different count rebuilds every
     * slot, otherwise only positions whose unit id changed are touched. A changed interstitial
     * slot is replaced by a fresh one, dropping its ad and flags, while a changed native slot is
     * updated in place and keeps its flags and view. A count of zero leaves the current slots as
     * they are.
     */
    public void refreshSlots() {
        AdConfig config = AdCore.getInstance(this.context).getConfig();
        if (config.interstitialConfig.count > 0 && config.interstitialConfig.units != null) {
            if (interstitialSlots == null || interstitialSlots.length != config.interstitialConfig.count) {
                interstitialSlots = new InterstitialSlot[config.interstitialConfig.count];
                for (int i = 0; i < interstitialSlots.length; i++) {
                    interstitialSlots[i] = new InterstitialSlot();
                    interstitialSlots[i].adUnitId = config.interstitialConfig.units[i].id;
                }
            } else {
                for (int i = 0; i < interstitialSlots.length; i++) {
                    if (!interstitialSlots[i].adUnitId.equals(config.interstitialConfig.units[i].id)) {
                        interstitialSlots[i] = new InterstitialSlot();
                        interstitialSlots[i].adUnitId = config.interstitialConfig.units[i].id;
                    }
                }
            }
        }
        if (config.nativeConfig.count > 0 && config.nativeConfig.units != null) {
            if (nativeSlots.size() != config.nativeConfig.count) {
                nativeSlots.clear();
                for (int i = 0; i < config.nativeConfig.count; i++) {
                    NativeSlot slot = new NativeSlot();
                    slot.adUnitId = config.nativeConfig.units[i].id;
                    slot.adWidth = config.nativeConfig.units[i].width;
                    slot.adHeight = config.nativeConfig.units[i].height;
                    nativeSlots.add(slot);
                }
            } else {
                for (int i = 0; i < nativeSlots.size(); i++) {
                    if (!nativeSlots.get(i).adUnitId.equals(config.nativeConfig.units[i].id)) {
                        NativeSlot slot = nativeSlots.get(i);
                        slot.adUnitId = config.nativeConfig.units[i].id;
                        slot.adWidth = config.nativeConfig.units[i].width;
                        slot.adHeight = config.nativeConfig.units[i].height;
                    }
                }
            }
        }
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    public void setInterstitialEnabled(boolean enabled){
        this.interstitialEnabled = enabled;
    }

    public void setNativeEnabled(boolean enabled) {
        this.nativeEnabled = enabled;
    }

    /**
     * True when any slot finished loading and its load is younger than
     * AdCore.interstitialExpireTime; with an expiry of 3,600,000 ms, a slot loaded 3,599,999 ms
     * ago counts and one loaded exactly 3,600,000 ms ago does not.
     */
    public boolean isInterstitialReady() {
        if (interstitialSlots != null) {
            for (int i = 0; i < interstitialSlots.length; i++) {
                if (interstitialSlots[i].ready && System.currentTimeMillis()-interstitialSlots[i].loadedTime < AdCore.interstitialExpireTime) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test for one position; a position outside the array returns false instead of throwing.
     */
    public boolean isInterstitialReady(int pos) {
        if (interstitialSlots != null) {
            return pos < interstitialSlots.length && pos >= 0 && interstitialSlots[pos].ready && System.currentTimeMillis()-interstitialSlots[pos].loadedTime < AdCore.interstitialExpireTime;
        }
        return false;
    }

    /**
     * Reads only the loaded flag, because native slots have no expiry check.
     */
    public boolean isNativeReady(int position) {
        if (nativeSlots.size() == 0) {
            return false;
        }
        return position < nativeSlots.size() && position >= 0 && nativeSlots.get(position).loaded;
    }

    /**
     * Picks the lowest index whose SDK object reports isAdLoaded, without consulting the ready
     * flag or the expiry time used by isInterstitialReady.
     */
    public void showFirstReadyInterstitial() {
        if (interstitialSlots != null) {
            for (int i = 0; i < interstitialSlots.length; i++) {
                if (interstitialSlots[i].interstitialAd != null && interstitialSlots[i].interstitialAd.isAdLoaded()) {
                    showInterstitial(i);
                    break;
                }
            }
        }
    }

    public void showInterstitial(final int position) {
        if (interstitialSlots != null) {
            // The loop only selects the matching index, so a position outside the array does
            // nothing.
            for (int i = 0; i < interstitialSlots.length; i++) {
                if (position == i) {
                    // Any exception from the SDK is logged here rather than passed to the caller.
                    try {
                        if (interstitialSlots[i].interstitialAd != null && interstitialSlots[i].interstitialAd.isAdLoaded()) {
                            AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位",interstitialSlots[position].adUnitId,"打开");
                            // ready is cleared before show, so isInterstitialReady turns false and
                            // loadInterstitial may request a replacement at once.
                            interstitialSlots[i].ready=false;
                            interstitialSlots[i].interstitialAd.show();
                        }
                    } catch (Exception e) {
                        AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告","错误",e.getMessage());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns the container of a loaded slot, or null when the position is out of range or the
     * slot is not loaded. The first such call per slot posts a RefreshTask after 30,000 ms. Later
     * loads refill the same container, so a view already placed in a layout shows the new ad.
     */
    public View getNativeView(final int position) {
        if (nativeSlots.size() == 0) {
            return null;
        }
        if (position < 0 || position >= nativeSlots.size()) {
            return null;
        }
        final NativeSlot slot = nativeSlots.get(position);
        if (slot.loaded) {
            if(!slot.refreshing){
                slot.refreshing = true;
                slot.adView.postDelayed(new RefreshTask(slot,position),30000);
            }
            return slot.adView;
        }
        return null;
    }

    /**
     * Each call is filtered by loadInterstitial's own checks, so ready or already loading slots
     * are skipped.
     */
    public void loadAllInterstitials() {
        if (interstitialSlots != null) {
            for (int i = 0; i < interstitialSlots.length; i++) {
                loadInterstitial(i);
            }
        }
    }

    /**
     * Runs on the container's message queue and reposts itself every 1000 ms, forming one polling
     * chain per slot while the slot has a view.
     */
    class RefreshTask implements Runnable{

        private NativeSlot slot;
        private int index;

        public RefreshTask(NativeSlot slot,int index) {
            this.slot = slot;
            this.index = index;
        }

        @Override
        public void run() {
            if(slot.adView!=null){
                // Reloads when the screen is on, the view is visible, the ad was shown and at
                // least nativeRefreshInterval has passed since the request, or whenever the ad was
                // clicked. For a request at time t that was shown, the first tick at or after t
                // plus the interval triggers the reload.
                if((AdCore.getInstance(context).isScreenOn() && slot.adView.isShown() && (System.currentTimeMillis()-slot.requestTime >= AdCore.nativeRefreshInterval && slot.viewed))  ||  slot.clicked){
                    // Both flags must be cleared or loadNative would skip the slot; loadNative
                    // then resets viewed, clicked and requestTime, so later ticks wait for a fresh
                    // show and a full interval.
                    slot.loaded = false;
                    slot.loading = false;
                    loadNative(index);
                    slot.adView.postDelayed(new RefreshTask(slot,index),1000);
                }else{
                    // Without a reload the chain continues only while refreshing is set.
                    if(slot.refreshing){
                        slot.adView.postDelayed(new RefreshTask(slot,index),1000);
                    }
                }
            }
        }
    }

    /**
     * Requests an ad for one slot only when it has a unit id, holds no unexpired ad, has no
     * request in flight, interstitials are enabled and an app key exists; any other call returns
     * without effect.
     */
    public void loadInterstitial(int position) {
        if(interstitialSlots==null){
            return ;
        }
        if (position < 0 || position >= interstitialSlots.length) {
            return;
        }
        final long requestTime = System.currentTimeMillis();
        final InterstitialSlot slot = interstitialSlots[position];
        if (!TextUtils.isEmpty(slot.adUnitId) && (!slot.ready || System.currentTimeMillis()-interstitialSlots[position].loadedTime >= AdCore.interstitialExpireTime)  && !slot.loading && interstitialEnabled && !TextUtils.isEmpty(appKey)) {
            // Set before the SDK call and cleared by the load and error callbacks or the catch
            // below, so it blocks duplicate requests while one is pending.
            slot.loading = true;
            slot.requestTime = requestTime;
            if(firstLoadTime==-1){
                firstLoadTime = requestTime;
            }
            final EtapBuild build = new EtapBuild.Builder(
                    context, slot.adUnitId, EtapAdType.INTERSTITIAL_320X480.getType(), new IAdListener() {
                        @Override
                        public void onAdLoadFinish(Object object) {
                            AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位",slot.adUnitId,"加载成功");
                            slot.ready = true;
                            slot.loading = false;
                            slot.errorCount = 0;

                            // Only an EtapInterstitial result replaces the stored ad;
                            // showInterstitial checks the stored object for null before showing
                            // it.
                            if (object instanceof EtapInterstitial) {
                                slot.interstitialAd = (EtapInterstitial) object;
                            }

                            slot.loadedTime = System.currentTimeMillis();

                            if (listener != null) {
                                listener.onAdLoaded(new AdCode(22), position);
                            }

                            // Logged in whole seconds by integer division, so 2,500 ms gives 2,
                            // while the first-load timing below is logged in milliseconds.
                            long costTime = (System.currentTimeMillis() - slot.requestTime) / 1000;
                            AdCore.getInstance(context).getAnalytics().logTiming("ADSDK_广告",
                                    "BatMobi全屏加载时间", costTime);
                            if (firstLoadTime != -2) {
                                AdCore.getInstance(context).getAnalytics().logTiming("ADSDK_广告",
                                        "BatMobi第一个全屏", System.currentTimeMillis() - firstLoadTime);
                                firstLoadTime = -2;
                            }

                        }

                        @Override
                        public void onAdError(AdError adError) {
                            slot.ready = false;
                            slot.loading = false;
                            if (listener != null) {
                                listener.onAdLoadFailed(new AdCode(22), position, adError.getMsg());
                            }
                            AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告_错误",slot.adUnitId,adError.getMsg());
                        }

                        @Override
                        public void onAdShowed() {
                            if (listener != null) {
                                listener.onAdShown(new AdCode(22), position);
                            }
                            AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位",slot.adUnitId,"显示_FULL");
                        }

                        @Override
                        public void onAdClosed() {
                            if (listener != null) {
                                listener.onAdClosed(new AdCode(22), position);
                            }
                            // AdCore is told which position closed, after the listener has been
                            // notified.
                            AdCore.getInstance(context).onInterstitialClosed(position);
                            AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位",slot.adUnitId,"关闭_FULL");
                        }

                        @Override
                        public void onAdClicked() {
                            AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位",slot.adUnitId,"点击");
                            if (listener != null) {
                                listener.onAdClicked(new AdCode(22), position);
                            }
                        }
                    }).build();
            try {
                EtapLib.load(build);
                AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位",slot.adUnitId,"请求");
            } catch (Exception e) {
                // Reset here so that a later call can retry after the SDK call threw.
                slot.loading = false;
                AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告","错误",e.getMessage());
            }
        }
    }


    //=========================================nativeAd====================================================

    public void loadAllNatives() {
        if (nativeSlots.size() == 0) {
            return;
        }
        // Each call is filtered by loadNative's own checks, so loaded or loading slots are
        // skipped.
        for (int i = 0; i < nativeSlots.size(); i++) {
            loadNative(i);
        }
    }

    /**
     * Requests one native ad with a 1200x627 creative, only for a slot that has a unit id and is
     * neither loaded nor loading, with natives enabled and an app key set. RefreshTask clears
     * loaded to let this run again.
     */
    public void loadNative(final int position) {
        if (nativeSlots.size() == 0) {
            return;
        }
        if (position < 0 || position >= nativeSlots.size()) {
            return;
        }
        final NativeSlot slot = nativeSlots.get(position);
        if (!TextUtils.isEmpty(slot.adUnitId) && !slot.loaded && !slot.loading && nativeEnabled && !TextUtils.isEmpty(appKey)) {
            slot.loading = true;
            // viewed, clicked and requestTime restart with each request, so RefreshTask measures
            // its interval from this request.
            slot.viewed = false;
            slot.requestTime =System.currentTimeMillis();
            slot.clicked = false;
            EtapBuild build = new EtapBuild.Builder(context, slot.adUnitId, EtapAdType.NATIVE.getType(), new IAdListener() {
                @Override
                public void onAdLoadFinish(Object object) {
                    AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位",slot.adUnitId,"加载成功");
                    // Cleared first, so a result with no ad lets the next loadNative call retry.
                    slot.loading = false;
                    Ad adData = null;
                    if (object instanceof EtapNative) {
                        slot.nativeAd = (EtapNative) object;
                        List<Ad> ads = slot.nativeAd.getAds();
                        // An empty ad list ends here with loaded still false, so the slot stays
                        // eligible for another request.
                        if (ads == null || ads.size() == 0) return;
                        adData = ads.get(0);
                    }

                    // A result that is not an EtapNative leaves adData null, and nothing is built
                    // or reported.
                    if (adData != null) {
                        slot.loaded = true;

                        // The container is created once per slot and emptied on each load, so the
                        // view returned by getNativeView stays the same object across refreshes.
                        if (slot.adView == null) {
                            slot.adView = new AdContainerView(context);
                        }
                        slot.adView.removeAllViews();

                        LayoutInflater inflater = LayoutInflater.from(context);
                        int layoutID = R.layout.adsplugin_native_250_ad_layout_baidu;
                        // Heights other than the listed ones keep the 250 layout chosen above; -2
                        // selects the match-parent layout.
                        switch (slot.adHeight) {
                            case -2:
                                layoutID = R.layout.adsplugin_native_match_parent_ad_layout_baidu;
                                break;
                            case 50:
                                layoutID = R.layout.adsplugin_native_50_ad_layout_baidu;
                                break;
                            case 80:
                                layoutID = R.layout.adsplugin_native_80_ad_layout_baidu;
                                break;
                            case 150:
                                layoutID = R.layout.adsplugin_native_150_ad_layout_baidu;
                                break;
                            case 180:
                                layoutID = R.layout.adsplugin_native_180_ad_layout_baidu;
                                break;
                            case 250:
                                layoutID = R.layout.adsplugin_native_250_ad_layout_baidu;
                                break;
                            case 300:
                                layoutID = R.layout.adsplugin_native_300_ad_layout_baidu;
                                break;
                        }
                        View adCard = inflater.inflate(layoutID, slot.adView, false);
                        int width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // adWidth is in dp unless it is -1, which means match parent; 320 on a
                        // screen with density 2.0 gives 640 px.
                        if (slot.adWidth != -1) {
                            width = (int) (slot.adWidth * context.getResources().getDisplayMetrics().density);
                        }
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                        slot.adView.addView(adCard, layoutParams);

                        View unitRoot = adCard.findViewById(R.id.ads_plugin_native_ad_unit);

                        // A per-position background applies only when AdCore's array has an entry
                        // for this position.
                        if (AdCore.nativeBackgroundColors != null && position < AdCore.nativeBackgroundColors.length) {
                            unitRoot.setBackgroundColor(AdCore.nativeBackgroundColors[position]);
                        }

                        boolean modifyColors = false;
                        // This default is only a starting value; text colors change only when
                        // modifyColors is set by a configured entry.
                        int textColor = Color.parseColor("#aaaaaa");
                        if (AdCore.nativeTextColors != null && position < AdCore.nativeTextColors.length) {
                            modifyColors = true;
                            textColor = AdCore.nativeTextColors[position];
                        }
                        ImageView nativeAdIcon = (ImageView) adCard.findViewById(R.id.ads_plugin_native_ad_icon);
                        TextView nativeAdTitle = (TextView) adCard.findViewById(R.id.ads_plugin_native_ad_title);
                        ImageView nativeAdImage = (ImageView) adCard.findViewById(R.id.ads_plugin_native_ad_cover_image);
                        TextView nativeAdDescription = (TextView) adCard.findViewById(R.id.ads_plugin_native_ad_body);
                        TextView nativeAdCallToAction = (TextView) adCard.findViewById(R.id.ads_plugin_native_ad_call_to_action);
                        final AdConfig config = AdCore.getInstance(context).getConfig();
                        // nextInt(100) yields 0 to 99, so a fullCardClickPercent of 30 registers
                        // the whole container on about 30% of loads, 0 never does and 100 or more
                        // always does; otherwise only the ignore button view is registered.
                        if (new Random().nextInt(100) < config.nativeSettings.fullCardClickPercent) {
                            //full card will response the click event
                            slot.nativeAd.registerView(slot.adView, adData);
                        } else {
                            View ignoreView = adCard.findViewById(R.id.ads_plugin_ignore_btn);
                            slot.nativeAd.registerView(ignoreView, adData);
                        }
                        if (nativeAdTitle != null) {
                            nativeAdTitle.setText(adData.getName());
                            if (modifyColors) {
                                nativeAdTitle.setTextColor(textColor);
                            }
                        }
                        if (nativeAdDescription != null) {
                            String description = adData.getDescription();
                            // Skips a missing description and the literal text "null", leaving the
                            // layout's default text in place.
                            if (description != null && !description.equals("null")) {
                                nativeAdDescription.setText(description);
                            }
                            if (modifyColors) {
                                nativeAdDescription.setTextColor(textColor);
                            }
                        }
                        if (nativeAdCallToAction != null) {
                            nativeAdCallToAction.setText(adData.getAdCallToAction());
                        }
                        String imageUrl = adData.getIcon();
                        if (nativeAdIcon != null && imageUrl != null)
                            AdImageLoader.getInstance(context).load(imageUrl, nativeAdIcon);

                        if (nativeAdImage != null) {
                            // The cover is the first URL of the 1200x627 creatives asked for
                            // through setCreatives below.
                            List<String> coverImgs = (List<String>) adData.getCreatives().get(Ad.AD_CREATIVE_SIZE_1200x627);
                            if(coverImgs != null && coverImgs.size() > 0) {
                                String coverImage = coverImgs.get(0);
                                if (coverImage != null) {
                                    AdImageLoader.getInstance(context).load(coverImage, nativeAdImage);
                                }
                            }
                        }
                        // The listener hears of the load only after the card is built, so
                        // getNativeView already returns the filled view.
                        if(listener!=null){
                            listener.onAdLoaded(new AdCode(23),position);
                        }

                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    // Clearing both flags lets the next loadNative call retry.
                    slot.loading = false;
                    slot.loaded = false;
                    if(listener!=null){
                        listener.onAdLoadFailed(new AdCode(23),position,adError.getMsg());
                    }
                    AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告_错误",slot.adUnitId,adError.getMsg());
                }

                @Override
                public void onAdShowed() {
                    // Counts as viewed, so RefreshTask may reload this slot once the interval passes.
                    slot.viewed = true;
                    if(listener!=null){
                        listener.onAdShown(new AdCode(23),position);
                    }
                    AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位",slot.adUnitId,"显示_NATIVE");
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdClicked() {
                    // Makes the next RefreshTask tick reload the slot, whatever the screen state
                    // or visibility.
                    slot.clicked = true;
                    AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位",slot.adUnitId,"点击");
                    if(listener!=null){
                        listener.onAdClicked(new AdCode(23),position);
                    }
                }
            }).setAdsNum(1).setCreatives(Ad.AD_CREATIVE_SIZE_1200x627).build();

            try {
                EtapLib.load(build);
                AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位",slot.adUnitId,"请求");
            } catch (Exception e) {
                slot.loading = false;
                AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告","错误",e.getMessage());
            }
        }
    }

}
