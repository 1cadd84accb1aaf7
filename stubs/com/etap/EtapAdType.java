package com.etap;

/** Stand-in for the BatMobi (Etap) ad types. */
public enum EtapAdType {
    NATIVE(1),
    INTERSTITIAL_320X480(2);

    private final int type;

    EtapAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
