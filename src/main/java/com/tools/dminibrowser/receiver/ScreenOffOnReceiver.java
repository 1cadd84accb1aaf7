/*
 * Listens for screen-on and screen-off broadcasts and passes each state to AdCore; other actions
 * are ignored.
 */
package com.tools.dminibrowser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ad.promo.AdCore;

/** Keeps AdCore told whether the screen is on, so native ads refresh only while it is. */
public class ScreenOffOnReceiver extends BroadcastReceiver {

    /**
     * Screen on and off broadcasts reach only receivers registered in code, so this filter is
     * meant for registerReceiver.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant comes first, so a null action falls through both branches.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            AdCore.getInstance(context).setScreenOn(true);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            AdCore.getInstance(context).setScreenOn(false);
        }
    }
}
