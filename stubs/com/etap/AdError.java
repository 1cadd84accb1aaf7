package com.etap;

/** Stand-in for the BatMobi (Etap) load error. */
public class AdError {
    private final String msg;

    public AdError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
