package com.etap;

import android.content.Context;

/**
 * Stand-in for the BatMobi (Etap) ad request: unit id, ad type, listener, ad count and creative
 * sizes.
 */
public class EtapBuild {

    final Context context;
    final String adUnitId;
    final int adType;
    final IAdListener listener;
    final int adsNum;
    final String[] creatives;

    private EtapBuild(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        adType = builder.adType;
        listener = builder.listener;
        adsNum = builder.adsNum;
        creatives = builder.creatives;
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private final int adType;
        private final IAdListener listener;
        private int adsNum = 1;
        private String[] creatives = new String[0];

        public Builder(Context context, String adUnitId, int adType, IAdListener listener) {
            this.context = context;
            this.adUnitId = adUnitId;
            this.adType = adType;
            this.listener = listener;
        }

        public Builder setAdsNum(int adsNum) {
            this.adsNum = adsNum;
            return this;
        }

        public Builder setCreatives(String... creatives) {
            this.creatives = creatives;
            return this;
        }

        public EtapBuild build() {
            return new EtapBuild(this);
        }
    }
}
