package com.etap;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for one BatMobi (Etap) native ad: a plain text ad named after its unit id, with no
 * images to fetch.
 */
public class Ad {
    public static final String AD_CREATIVE_SIZE_1200x627 = "1200x627";

    private final String unitId;

    Ad(String unitId) {
        this.unitId = unitId;
    }

    public String getName() {
        return "Ad " + unitId;
    }

    public String getDescription() {
        return "Sponsored by unit " + unitId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getIcon() {
        return null;
    }

    public Map<String, Object> getCreatives() {
        return new HashMap<>();
    }
}
