/*
 * Base listener for ad events. Each method gets the AdCode of the network that reported the event
 * and the slot index. The two failure methods also get a reason text in msg.
 */
package ad.promo;

/**
 * Receives ad events from AdCore and its managers. Every method does nothing by default, so a
 * caller overrides only the events it cares about.
 */
public class AdCallback {

    public void onAdLoaded(AdCode adCode, int index) {
    }

    public void onAdLoadFailed(AdCode adCode, int index, String msg) {
    }

    public void onAdShown(AdCode adCode, int index) {
    }

    public void onAdOpened(AdCode adCode, int index) {
    }

    public void onAdOpenFailed(AdCode adCode, int index, String msg) {
    }

    public void onAdClicked(AdCode adCode, int index) {
    }

    public void onAdClosed(AdCode adCode, int index) {
    }
}
