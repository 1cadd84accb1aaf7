package com.etap;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a BatMobi (Etap) native result: the requested number of plain ads, titled after
 * the unit id. registerView reports the impression and turns the view's clicks into onAdClicked.
 */
public class EtapNative {
    private final IAdListener listener;
    private final List<Ad> ads = new ArrayList<>();

    EtapNative(EtapBuild build) {
        this.listener = build.listener;
        for (int i = 0; i < build.adsNum; i++) {
            ads.add(new Ad(build.adUnitId));
        }
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void registerView(View view, Ad ad) {
        listener.onAdShowed();
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked();
                }
            });
        }
    }
}
