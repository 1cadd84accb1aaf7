package com.duapps.ad;

/** Stand-in for the Baidu (DU) native ad listener. */
public interface DuAdListener {
    void onAdLoaded(DuNativeAd duNativeAd);

    void onError(DuNativeAd duNativeAd, AdError adError);

    void onClick(DuNativeAd duNativeAd);
}
