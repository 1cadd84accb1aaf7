package com.duapps.ad;

import android.content.Context;
import android.view.View;

import java.util.List;

import standin.StandIn;

/**
 * Stand-in for the Baidu (DU) native ad SDK, which is not served: load() answers on the main
 * looper with a plain ad titled after the placement id, or with onError when the device has no
 * active network. Registered views turn their clicks into onClick.
 */
public class DuNativeAd {
    private final Context context;
    private final int placementId;
    private DuAdListener listener;
    private View registered;

    public DuNativeAd(Context context, int placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean online = StandIn.isOnline(context);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    listener.onAdLoaded(DuNativeAd.this);
                } else {
                    listener.onError(DuNativeAd.this, new AdError(1000, "network unavailable"));
                }
            }
        });
    }

    public void registerViewForInteraction(View view) {
        unregisterView();
        registered = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(DuNativeAd.this);
            }
        });
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        registered = view;
        for (View v : clickableViews) {
            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        listener.onClick(DuNativeAd.this);
                    }
                });
            }
        }
    }

    public void unregisterView() {
        if (registered != null) {
            registered.setOnClickListener(null);
            registered = null;
        }
    }

    public String getTitle() {
        return "Ad " + placementId;
    }

    public String getShortDesc() {
        return "Sponsored by placement " + placementId;
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }
}
