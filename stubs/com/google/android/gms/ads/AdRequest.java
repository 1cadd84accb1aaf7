package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads request (no targeting here) and its network error code. */
public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
