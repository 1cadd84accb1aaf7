package com.etap;

/** Stand-in for the BatMobi (Etap) ad listener. */
public interface IAdListener {
    void onAdLoadFinish(Object object);

    void onAdError(AdError adError);

    void onAdShowed();

    void onAdClosed();

    void onAdClicked();
}
