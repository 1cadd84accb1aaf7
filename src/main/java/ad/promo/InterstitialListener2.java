/*
 * One method per interstitial lifecycle event; only the two failure methods carry an ErrorInfo.
 */
package ad.promo;

/** Interstitial events of the ironSource SDK, as InterstitialAd2 receives them. */
public interface InterstitialListener2 {
    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();

    void onAdShown();

    void onAdClicked();

    void onAdLoadFailed(ErrorInfo errorInfo);

    void onAdShowFailed(ErrorInfo errorInfo);
}
