/*
 * Manages interstitial and native ad slots built from the AdCore config, loads them through the ad
 * library, and reports each outcome to an optional AdCallback and to AdCore analytics. Slots are
 * created in the constructor and kept in line with the config by updateConfig, and nothing loads
 * until setInterstitialEnabled or setLoadEnabled turns loading on. An interstitial goes from
 * loading to ready, expires after AdCore.interstitialExpireTime, and loses its ready flag when
 * shown. A loaded native ad is inflated into a reused container on the main thread; getNativeView
 * hands out that container and starts a once-a-second RefreshTask chain that reloads the ad after
 * it has been visible long enough or was clicked.
 */
package ad.promo;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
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
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.InterstitialAd;
import com.duapps.ad.InterstitialListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * All state is kept per slot index; an out-of-range index makes every public method return false
 * or null, or do nothing.
 */
public class AdController {

    private Context context;
    /**
     * Optional; every callback checks it for null, so events that happen before setAdListener are
     * only logged to analytics.
     */
    private AdCallback listener;

    /**
     * Bound to the main looper so native-load callbacks can build views on the UI thread.
     */
    private Handler mainHandler;

    /**
     * Null when the config has no interstitial units, and every interstitial method checks for
     * that; otherwise its length equals the configured count.
     */
    private InterstitialSlot[] interstitialSlots;
    /**
     * Never null; it is empty when the config has no native units, which the native methods test
     * through size().
     */
    private ArrayList<NativeSlot> nativeSlots;
    // -1: no interstitial requested yet, -2: time to the first interstitial already logged
    private long firstRequestTime = -1;

    /**
     * Both default to false, so loadInterstitial and loadNative do nothing until the matching
     * setter enables them; ads that are already loaded stay usable either way.
     */
    private boolean interstitialEnabled;
    private boolean loadEnabled;




    /**
     * Polls one native slot once per second on its container's message queue. Each run either
     * reloads the slot and schedules the next run, or only schedules the next run; the chain ends
     * when no reload is due and refreshScheduled is false.
     */
    class RefreshTask implements Runnable {
        private int slotIndex;

        private NativeSlot slot;

        public RefreshTask(NativeSlot slot, int slotIndex) {
            this.slot = slot;
            this.slotIndex = slotIndex;
        }

        @Override
        public void run() {
            // A slot that has never loaded has no container to post on, so the chain stops here.
            if (slot.adView == null) return;

            // Reload when the screen is on, the container is visible, at least
            // AdCore.nativeRefreshInterval ms have passed since the last request, and the current
            // ad has finished loading (refreshOnShow); a click forces a reload whatever the
            // visibility.
            if ((AdCore.getInstance(context).isScreenOn() && slot.adView.isShown() &&
                    System.currentTimeMillis() - slot.loadStartTime >= AdCore.nativeRefreshInterval && slot.refreshOnShow)
                    || slot.clicked) {

                // Clearing both flags lets loadNative pass its loaded and loading guards; when it
                // starts the request it resets refreshOnShow and clicked, so the next run won't
                // reload again until the new ad arrives and ages.
                slot.loaded = false;
                slot.loading = false;
                loadNative(slotIndex);

                // The chain continues after a reload so the new ad is watched as well.
                slot.adView.postDelayed(new RefreshTask(slot, slotIndex), 1000);
            } else {
                if (slot.refreshScheduled) {
                    slot.adView.postDelayed(new RefreshTask(slot, slotIndex), 1000);
                }
            }
        }
    }

    /**
     * State of one native placement; adView is created on the first successful load and reused for
     * every later load, so callers that hold the view see new content in place.
     */
    class NativeSlot {
        private String placementId;
        private AdContainerView adView;
        private boolean loaded;
        private boolean loading;
        /**
         * Set only after a load completes and cleared on each request; it gates the time-based
         * refresh in RefreshTask.
         */
        private boolean refreshOnShow;
        /**
         * Set by getNativeView so that at most one RefreshTask chain is started per slot.
         */
        private boolean refreshScheduled;
        /**
         * Set by the ad's click callback; it makes the next RefreshTask run reload the slot.
         */
        private boolean clicked;
        /**
         * Request time in ms, measured against AdCore.nativeRefreshInterval by RefreshTask.
         */
        private long loadStartTime;
        private DuNativeAd nativeAd;
        /**
         * Configured size in dp: heightDp picks the layout, and a widthDp of -1 (MATCH_PARENT)
         * fills the parent width.
         */
        private int heightDp, widthDp;
    }

    /**
     * Tracks one interstitial placement: loading while a request is out, and ready from
     * onAdReceive until it is shown or expires.
     */
    class InterstitialSlot {
        public boolean ready;
        public boolean loading;
        /**
         * Time of the last onAdReceive; a ready slot counts as usable only while now minus
         * readyTime is below AdCore.interstitialExpireTime.
         */
        public long readyTime;
        public long requestTime;
        public InterstitialAd interstitialAd;
        public String placementId;
        public int failCount;
    }

    /**
     * Builds one slot per configured unit, reading units[0..count-1], so units must hold at least
     * count entries. Placement ids are stored as strings and parsed to int only at load time.
     */
    public AdController(Context context) {
        this.context = context;
        this.nativeSlots = new ArrayList<>();

        mainHandler = new Handler(Looper.getMainLooper());

        AdConfig adConfig = AdCore.getInstance(this.context).getConfig();

        if (adConfig.interstitialConfig.count > 0 && adConfig.interstitialConfig.units != null) {
            interstitialSlots = new InterstitialSlot[adConfig.interstitialConfig.count];
            for (int i = 0; i < interstitialSlots.length; i++) {
                interstitialSlots[i] = new InterstitialSlot();
                interstitialSlots[i].placementId = adConfig.interstitialConfig.units[i].id;
            }
        }
        if (adConfig.nativeConfig.count > 0 && adConfig.nativeConfig.units != null) {
            for (int i = 0; i< adConfig.nativeConfig.count; i++) {
                NativeSlot ns = new NativeSlot();
                ns.placementId = adConfig.nativeConfig.units[i].id;
                ns.widthDp = adConfig.nativeConfig.units[i].width;
                ns.heightDp = adConfig.nativeConfig.units[i].height;
                nativeSlots.add(ns);
            }
        }
    }

    /**
     * Brings the slots in line with the current config without dropping loaded ads needlessly: a
     * changed count rebuilds every slot, and an equal count replaces only the slots whose id
     * changed. A config with count 0 or no units leaves the existing slots as they are.
     */
    public void updateConfig() {
        AdConfig adConfig = AdCore.getInstance(context).getConfig();

        if (adConfig.interstitialConfig.count > 0 && adConfig.interstitialConfig.units != null) {
            if (interstitialSlots == null || interstitialSlots.length != adConfig.interstitialConfig.count) {
                interstitialSlots = new InterstitialSlot[adConfig.interstitialConfig.count];
                for (int i = 0; i < interstitialSlots.length; i++) {
                    interstitialSlots[i] = new InterstitialSlot();
                    interstitialSlots[i].placementId = adConfig.interstitialConfig.units[i].id;
                }
            } else {
                for (int i = 0; i < interstitialSlots.length; i++) {
                    if (!interstitialSlots[i].placementId.equals(adConfig.interstitialConfig.units[i].id)) {
                        // The new slot drops the old ready state and ad object, so the next
                        // loadInterstitial requests the new placement.
                        interstitialSlots[i] = new InterstitialSlot();
                        interstitialSlots[i].placementId = adConfig.interstitialConfig.units[i].id;
                    }
                }
            }
        }
        if (adConfig.nativeConfig.count > 0 && adConfig.nativeConfig.units != null) {
            if (nativeSlots.size() != adConfig.nativeConfig.count) {
                // Rebuilding drops the containers too, so views handed out earlier are no longer
                // updated.
                nativeSlots.clear();
                for (int i = 0; i< adConfig.nativeConfig.count; i++) {
                    NativeSlot ns = new NativeSlot();
                    ns.placementId = adConfig.nativeConfig.units[i].id;
                    ns.widthDp = adConfig.nativeConfig.units[i].width;
                    ns.heightDp = adConfig.nativeConfig.units[i].height;
                    nativeSlots.add(ns);
                }
            } else {
                // With the same count, the slot keeps its container and flags and takes only the
                // new id and size.
                for (int i = 0; i< nativeSlots.size(); i++) {
                    if (!nativeSlots.get(i).placementId.equals(adConfig.nativeConfig.units[i].id)) {
                        NativeSlot ns = nativeSlots.get(i);
                        // The ad object is made for one placement: the next load makes one for the new id.
                        ns.nativeAd = null;
                        ns.placementId = adConfig.nativeConfig.units[i].id;
                        ns.widthDp = adConfig.nativeConfig.units[i].width;
                        ns.heightDp = adConfig.nativeConfig.units[i].height;
                    }
                }
            }
        }
    }

    public void setAdListener(AdCallback mAdListener) {
        this.listener = mAdListener;
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    public void setInterstitialEnabled(boolean interstitialEnabled) {
        this.interstitialEnabled = interstitialEnabled;
    }

    /**
     * Reports only the loaded flag, which stays true until RefreshTask or a load error clears it.
     */
    public boolean isNativeLoaded(int index) {
        if (nativeSlots.size() == 0) return false;
        if (index >= nativeSlots.size() || index < 0) return false;

        NativeSlot s = nativeSlots.get(index);

        return s.loaded;
    }

    /**
     * True when any slot is ready and not expired. Example: with an expire time of 3600000 ms, a
     * slot that became ready at t=1000 counts until t=3600999.
     */
    public boolean hasInterstitialReady() {
        if (interstitialSlots != null) {
            for (int i = 0; i < interstitialSlots.length; i ++) {
                if (interstitialSlots[i].ready && System.currentTimeMillis() - interstitialSlots[i].readyTime < AdCore.interstitialExpireTime) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies the same ready-and-not-expired test as hasInterstitialReady to a single index.
     */
    public boolean isInterstitialReady(int index) {
        if (interstitialSlots != null) {
            if (index >= interstitialSlots.length || index < 0) return false;

            InterstitialSlot s = interstitialSlots[index];

            return s.ready && System.currentTimeMillis() - interstitialSlots[index].readyTime < AdCore.interstitialExpireTime;

        }
        return false;
    }

    /**
     * Returns the shared container of a loaded slot, or null. The first call after a load starts
     * the refresh chain 30 s later; later calls only return the view, because refreshScheduled
     * stays set.
     */
    public View getNativeView(final int index) {
        if (nativeSlots.size() == 0) return null;

        if (index >= nativeSlots.size() || index < 0) return null;

        NativeSlot s = nativeSlots.get(index);

        if (s.loaded) {
            if (!s.refreshScheduled) {
                s.refreshScheduled = true;
                s.adView.postDelayed(new RefreshTask(s, index), 30000);

            }
            return s.adView;
        } else {
            return null;
        }
    }

    /**
     * Picks the lowest-index slot that has an ad object and is flagged ready, and stops after that
     * one.
     */
    public void showAnyInterstitial() {
        if (interstitialSlots != null) {
            for (int i = 0; i < interstitialSlots.length; i ++) {
                if (interstitialSlots[i].interstitialAd != null && interstitialSlots[i].ready) {
                    showInterstitial(i);
                    break;
                }
            }
        }
    }

    /**
     * The loop only acts on slot index, so an index out of range shows nothing.
     */
    public void showInterstitial(final int index) {
        if (interstitialSlots != null) {
            for (int i = 0; i < interstitialSlots.length; i ++) {
                if (index != i) continue;

                try {

                    if (interstitialSlots[i].interstitialAd != null && interstitialSlots[i].ready) {
                        AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位",interstitialSlots[index].placementId, "打开");
                        // Ready is cleared before show(), so a repeated call can't show the same
                        // ad twice; the slot needs a new load afterwards.
                        interstitialSlots[i].ready = false;
                        interstitialSlots[i].interstitialAd.show();
                    }
                } catch (Exception e) {
                    // An exception from show() is only logged, and ready may already be false by
                    // then.
                    AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告", "错误", e.getMessage());
                }
                break;
            }
        }
    }

    /**
     * Requests every slot; loadInterstitial itself skips slots that are loading or fresh, and
     * returns early when loading is disabled or an id is bad.
     */
    public void loadInterstitials() {
        if (interstitialSlots != null) {
            for (int i = 0; i < interstitialSlots.length; i ++) {
                loadInterstitial(i);
            }
        }
    }

    /**
     * Guards run in this order: no slots or bad index, empty id, ready and not yet expired,
     * already loading, interstitials disabled, id not an integer. Any of them returns without a
     * request, while a ready slot that has expired passes and is reloaded.
     */
    public void loadInterstitial(final int index) {
        if (interstitialSlots == null) return;

        if (index >= interstitialSlots.length || index < 0) return;

        long time = System.currentTimeMillis();

        final InterstitialSlot s = interstitialSlots[index];

        if (TextUtils.isEmpty(s.placementId)) return;
        if (s.ready && System.currentTimeMillis() - interstitialSlots[index].readyTime < AdCore.interstitialExpireTime) return;
        if (s.loading) return;

        if (!interstitialEnabled) {
            return;
        }

        int placementId;

        try {
            placementId = Integer.parseInt(s.placementId);
        } catch (Exception e) {
            return;
        }

        s.loading = true;
        // requestTime feeds the per-load timing logged in onAdReceive.
        s.requestTime = time;

        // Only the first request of any slot sets firstRequestTime, and the -2 marker keeps it
        // from being set again after it was logged.
        if (firstRequestTime == -1) firstRequestTime = time;

        // The ad object and its listener are made once per slot and reused for every later load of
        // that slot.
        if (s.interstitialAd == null) {
            s.interstitialAd = new InterstitialAd(context, placementId);
            s.interstitialAd.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onAdReceive() {
                    AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位", s.placementId, "加载成功");
                    s.ready = true;
                    s.loading = false;
                    s.failCount = 0;
                    s.readyTime = System.currentTimeMillis();

                    if (listener != null) {
                        // 20: Baidu interstitial
                        listener.onAdLoaded(new AdCode(20), index);
                    }
                    long time = System.currentTimeMillis();

                    // Whole seconds, truncated: a request at 10000 ms and a receive at 13500 ms
                    // give 3.
                    long timing = (time - s.requestTime) / 1000;
                    AdCore.getInstance(context).getAnalytics().logTiming("ADSDK_广告", "Baidu全屏加载时间", timing);

                    // Logs, once per controller and in ms, the time from the first request of any
                    // slot to the first ad received.
                    if (firstRequestTime != -2 ) {
                        AdCore.getInstance(context).getAnalytics().logTiming("ADSDK_广告", "Baidu第一个全屏", time - firstRequestTime);
                        firstRequestTime = -2;
                    }
                }

                @Override
                public void onAdFail(int i) {
                    // Clearing loading lets the next loadInterstitial call retry.
                    s.ready = false;
                    s.loading = false;
                    if (listener != null) {
                        listener.onAdLoadFailed(new AdCode(20), index, "errorCode=" + i);
                    }

                    AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告_错误", s.placementId, "errorCode=" + i);
                }

                @Override
                public void onAdPresent() {
                    if (listener != null) {
                        listener.onAdShown(new AdCode(20), index);
                    }
                    AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位", s.placementId, "显示_FULL");
                }

                @Override
                public void onAdClicked() {
                    AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位", s.placementId, "点击");

                    if (listener != null) {
                        listener.onAdClicked(new AdCode(20), index);
                    }
                }

                @Override
                public void onAdDismissed() {
                    if (listener != null) {
                        listener.onAdClosed(new AdCode(20), index);
                    }
                    // AdCore is told of the close by slot index; the slot stays not ready until it
                    // is loaded again.
                    AdCore.getInstance(context).onInterstitialClosed(index);
                    AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位", s.placementId, "关闭_FULL");
                }
            });
        }
        // If load() throws, loading is reset so the slot isn't stuck; the request event is logged
        // only when load() returns normally.
        try {
            s.interstitialAd.load();
            AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位", s.placementId, "请求");
        } catch (Exception e) {
            s.loading = false;
            AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告", "错误", e.getMessage());
        }

    }

    /**
     * Requests each slot in index order; the per-slot guards in loadNative decide which ones
     * actually load.
     */
    public void loadNatives() {
        if (nativeSlots.size() == 0) return;

        for (int i = 0; i < nativeSlots.size(); i ++) {
            loadNative(i);
        }
    }

    /**
     * Guards mirror loadInterstitial: a bad index, an empty id, a slot already loaded or loading,
     * loads disabled, or a non-integer id returns early. A loaded slot is reloaded only after
     * RefreshTask clears its loaded flag.
     */
    public void loadNative(final int index) {
        if (nativeSlots.size() == 0) return;

        if (index >= nativeSlots.size() || index < 0) return;

        final NativeSlot s = nativeSlots.get(index);

        if (TextUtils.isEmpty(s.placementId)) return;
        if (s.loaded) return;
        if (s.loading) return;

        if (!loadEnabled) {
            return;
        }

        int placementId = 0;

        try {
            placementId = Integer.parseInt(s.placementId);
        } catch (Exception e) {
            return;
        }

        // Starting a request clears refreshOnShow and clicked and stamps loadStartTime, which
        // restarts RefreshTask's interval.
        s.loading = true;
        s.refreshOnShow = false;
        s.loadStartTime = System.currentTimeMillis();
        s.clicked = false;


        // Made once per slot; updateConfig nulls it when the placement id changes, so a new one is
        // built here.
        if (s.nativeAd == null) {
            s.nativeAd = new DuNativeAd(context, placementId);
            s.nativeAd.setMobulaAdListener(new DuAdListener() {
                @Override
                public void onAdLoaded(final DuNativeAd duNativeAd) {

                    // View inflation and updates must run on the UI thread, so all handling is
                    // posted to the main looper whatever thread delivers the callback.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位", s.placementId, "加载成功");

                            s.loaded = true;
                            s.loading = false;
                            // In its view now: RefreshTask may reload it once shown past the interval.
                            s.refreshOnShow = true;

                            // Releases the previous registration before the container is refilled
                            // and registered again below.
                            if (s.nativeAd != null) {
                                s.nativeAd.unregisterView();
                            }


                            if (s.adView == null) {
                                s.adView = new AdContainerView(context);
                            }

                            // Clears the old ad's views while keeping the container, so views
                            // already handed out by getNativeView show the new ad.
                            s.adView.removeAllViews();

                            LayoutInflater inflater = LayoutInflater.from(context);

                            int layout;

                            // The height in dp chooses the layout; -2 selects the match-parent
                            // layout, and any unlisted height, such as 100, falls back to the 250
                            // layout.
                            switch (s.heightDp) {
                                case 50:
                                    layout = R.layout.adsplugin_native_50_ad_layout_baidu;
                                    break;
                                case 80:
                                    layout = R.layout.adsplugin_native_80_ad_layout_baidu;
                                    break;
                                case 180:
                                    layout = R.layout.adsplugin_native_180_ad_layout_baidu;
                                    break;
                                case 250:
                                    layout = R.layout.adsplugin_native_250_ad_layout_baidu;
                                    break;
                                case 300:
                                    layout = R.layout.adsplugin_native_300_ad_layout_baidu;
                                    break;
                                case 150:
                                    layout = R.layout.adsplugin_native_150_ad_layout_baidu;
                                    break;
                                case -2:
                                    layout = R.layout.adsplugin_native_match_parent_ad_layout_baidu;
                                    break;
                                default:
                                    layout = R.layout.adsplugin_native_250_ad_layout_baidu;
                                    break;
                            }

                            View view = inflater.inflate(layout, s.adView, false);

                            int width = FrameLayout.LayoutParams.MATCH_PARENT;

                            // Converts dp to px with the screen density: 320 dp at density 2.0
                            // gives 640 px. A width of -1 keeps MATCH_PARENT.
                            if (s.widthDp != ViewGroup.LayoutParams.MATCH_PARENT) {
                                width = (int)(s.widthDp * context.getResources().getDisplayMetrics().density);
                            }

                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

                            s.adView.addView(view, params);

                            View bgView = view.findViewById(R.id.ads_plugin_native_ad_unit);

                            // Per-slot colors come from AdCore arrays indexed by slot index; a
                            // slot past the end of an array keeps the layout's own colors.
                            if (AdCore.nativeBackgroundColors != null &&
                                    index < AdCore.nativeBackgroundColors.length) {
                                bgView.setBackgroundColor(AdCore.nativeBackgroundColors[index]);
                            }

                            int textColor = Color.parseColor("#aaaaaa");

                            boolean bTextColor = false;

                            // Title and description take the configured text color only for slots
                            // covered by AdCore.nativeTextColors; the call-to-action text is never
                            // recolored.
                            if (AdCore.nativeTextColors != null &&
                                    index < AdCore.nativeTextColors.length) {
                                bTextColor = true;
                                textColor = AdCore.nativeTextColors[index];
                            }

                            ImageView iconView = (ImageView) view.findViewById(R.id.ads_plugin_native_ad_icon);
                            TextView titleView = (TextView) view.findViewById(R.id.ads_plugin_native_ad_title);
                            ImageView coverView = (ImageView) view.findViewById(R.id.ads_plugin_native_ad_cover_image);
                            TextView descView = (TextView) view.findViewById(R.id.ads_plugin_native_ad_body);
                            TextView actionView = (TextView) view.findViewById(R.id.ads_plugin_native_ad_call_to_action);

                            AdConfig adConfig = AdCore.getInstance(context).getConfig();

                            Random random = new Random();
                            // nextInt(100) yields 0 to 99, so a fullCardClickPercent of 30
                            // registers the whole container for about 30 of every 100 loads;
                            // otherwise registration also passes a list holding only the ignore
                            // button view.
                            if (random.nextInt(100) < adConfig.nativeSettings.fullCardClickPercent) {
                                s.nativeAd.registerViewForInteraction(s.adView);
                            } else {
                                List<View> list = new ArrayList<>();
                                list.add(view.findViewById(R.id.ads_plugin_ignore_btn));
                                s.nativeAd.registerViewForInteraction(s.adView, list);
                            }

                            if (titleView != null) {
                                titleView.setText(duNativeAd.getTitle());
                                if (bTextColor)
                                    titleView.setTextColor(textColor);
                            }
                            if (descView != null) {
                                String desc = duNativeAd.getShortDesc();
                                // Skips a missing description and the literal text null, leaving
                                // the layout's default text.
                                if (desc != null && !desc.equals("null"))
                                    descView.setText(desc);

                                if (bTextColor)
                                    descView.setTextColor(textColor);
                            }



                            if (actionView != null) {
                                actionView.setText(duNativeAd.getCallToAction());
                            }

                            // Images load through AdImageLoader only when the layout has the view
                            // and the ad supplies a URL.
                            String iconUrl = duNativeAd.getIconUrl();
                            if (iconView != null && iconUrl != null) {
                                AdImageLoader.getInstance(context).load(iconUrl, iconView);
                            }

                            if (coverView != null) {
                                String coverUrl = duNativeAd.getImageUrl();
                                if (coverUrl != null) {
                                    AdImageLoader.getInstance(context).load(coverUrl, coverView);
                                }
                            }
                            if (listener != null) {
                                // 21: Baidu native
                                listener.onAdLoaded(new AdCode(21), index);
                            }
                        }
                    });
                }


                @Override
                public void onError(DuNativeAd duNativeAd, AdError adError) {
                    // Clearing both flags lets the next loadNative call retry; a container that is
                    // already shown keeps its previous ad content.
                    s.loading = false;
                    s.loaded = false;
                    if (listener != null) {
                        listener.onAdLoadFailed(new AdCode(21), index, adError.getErrorMessage());
                    }
                }

                @Override
                public void onClick(DuNativeAd duNativeAd) {
                    // This flag makes the next RefreshTask run reload the slot even if the
                    // container is hidden.
                    s.clicked = true;
                    AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位", s.placementId, "点击");

                    if (listener != null) {
                        listener.onAdClicked(new AdCode(21), index);
                    }

                }

            });
        }
        // Uses the listener set above; results arrive through onAdLoaded or onError.
        s.nativeAd.load();
        AdCore.getInstance(context).getAnalytics().logEvent("ADSDK_广告位", s.placementId, "请求");
    }
}
