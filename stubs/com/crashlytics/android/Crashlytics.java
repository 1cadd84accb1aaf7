package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import ad.promo.KitManager;

/**
 * Stand-in for the Crashlytics crash kit, which is not served and has no server here: once
 * started it writes each uncaught exception to the Android log, then hands it on to the handler
 * that was in place before.
 */
public class Crashlytics implements KitManager.Kit {

    @Override
    public void start(Context context, boolean debuggable) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("Crashlytics", "crash in " + t.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
        if (debuggable) {
            Log.d("Crashlytics", "crash kit started for " + context.getPackageName());
        }
    }
}
