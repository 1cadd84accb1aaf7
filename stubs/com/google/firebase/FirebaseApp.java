package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for FirebaseApp (pre-AndroidX Firebase is not served): initializeApp keeps the one
 * default app for the application context.
 */
public class FirebaseApp {
    private static FirebaseApp sDefault;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /**
     * Never returns null, unlike Firebase, which returns null when it finds no default options.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sDefault == null || sDefault.context != context.getApplicationContext()) {
            sDefault = new FirebaseApp(context.getApplicationContext());
        }
        return sDefault;
    }
}
