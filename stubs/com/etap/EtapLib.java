package com.etap;

import android.content.Context;

import standin.StandIn;

/**
 * Stand-in for the BatMobi (Etap) ad SDK, which is not served: a load answers on the main looper
 * with a plain ad built from the request, or with onAdError when the device has no active network.
 */
public class EtapLib {

    private static String sAppKey;

    public static void init(Context context, String appKey) {
        sAppKey = appKey;
    }

    public static void load(final EtapBuild build) {
        if (sAppKey == null) {
            throw new IllegalStateException("EtapLib.init was not called");
        }
        final boolean online = StandIn.isOnline(build.context);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!online) {
                    build.listener.onAdError(new AdError("network unavailable"));
                } else if (build.adType == EtapAdType.NATIVE.getType()) {
                    build.listener.onAdLoadFinish(new EtapNative(build));
                } else {
                    build.listener.onAdLoadFinish(new EtapInterstitial(build.listener));
                }
            }
        });
    }
}
