/*
 * Wraps one interstitial placement around k: the constructor registers the activity and placement
 * id and installs adListener, and readiness checks and showing go through k. Each lifecycle
 * callback logs an analytics event tagged with placementId through AdCore, then forwards it to the
 * optional AdCallback with a fixed AdCode and 0. The close callback also notifies AdCore
 * afterwards.
 */
package ad.promo;

import android.app.Activity;

import com.ironsource.c.k;

public class InterstitialAd2 {
    private Activity activity;

    private String placementId;

    /**
     * May stay null; every forwarding callback checks it, so events that arrive before setListener
     * are only logged.
     */
    private AdCallback listener;
    /**
     * Starts false and is never reset here, so showIfPending acts only after setPendingShow(true).
     */
    private boolean pendingShow;

    public InterstitialAd2(Activity activity, String placementId) {
        this.placementId = placementId;
        this.activity = activity;

        k.a(activity, placementId, k.a.INTERSTITIAL);
        // adListener is a field initializer, so it is already assigned when the constructor body
        // makes this call.
        k.a(adListener);
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    public void setPendingShow(boolean pendingShow) {
        this.pendingShow = pendingShow;
    }

    public boolean isReady() {
        return k.c();
    }

    public boolean isReadyAt(int slot) {
        return k.c();
    }

    /**
     * Does nothing when isReady is false; no error or callback reports the skipped show.
     */
    public void show() {
        if (isReady())
            k.b();
    }

    public void showAt(int slot) {
        if (isReady())
            k.b();
    }

    public void showIfPending() {
        if (pendingShow)
            k.a();
    }

    private InterstitialListener2 adListener = new InterstitialListener2() {

        @Override
        public void onAdLoaded() {
            AdCore.getInstance(activity).getAnalytics().logEvent("ADSDK_广告位", placementId, "加载成功");
            if (listener != null)
                listener.onAdLoaded(new AdCode(19), 0);
        }

        @Override
        public void onAdOpened() {
            AdCore.getInstance(activity).getAnalytics().logEvent("ADSDK_广告位", placementId, "打开");
            if (listener != null)
                listener.onAdOpened(new AdCode(19), 0);
        }

        @Override
        public void onAdClosed() {
            AdCore.getInstance(activity).getAnalytics().logEvent("ADSDK_广告位", placementId, "关闭_FULL");
            if (listener != null)
                listener.onAdClosed(new AdCode(19), 0);
            // Runs after the AdCallback, so the listener sees the close before AdCore is told.
            AdCore.getInstance(activity).onInterstitialClosed();
        }

        @Override
        public void onAdShown() {
            // Logged only; no AdCallback method is called for this event.
            AdCore.getInstance(activity).getAnalytics().logEvent("ADSDK_广告位", placementId, "显示_FULL");
        }

        @Override
        public void onAdClicked() {
            AdCore.getInstance(activity).getAnalytics().logEvent("ADSDK_广告位", placementId, "点击");
            if (listener != null)
                listener.onAdClicked(new AdCode(19), 0);
        }

        @Override
        public void onAdLoadFailed(ErrorInfo errorInfo) {
            AdCore.getInstance(activity).getAnalytics().logEvent("ADSDK_广告_错误", placementId, errorInfo.getErrorMessage());
            if (listener != null)
                listener.onAdLoadFailed(new AdCode(19), 0, errorInfo.getErrorMessage());
        }

        @Override
        public void onAdShowFailed(ErrorInfo errorInfo) {

        }
    };

}
