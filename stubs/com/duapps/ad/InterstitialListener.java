package com.duapps.ad;

/** Stand-in for the Baidu (DU) interstitial listener. */
public interface InterstitialListener {
    void onAdReceive();

    void onAdFail(int errorCode);

    void onAdPresent();

    void onAdClicked();

    void onAdDismissed();
}
