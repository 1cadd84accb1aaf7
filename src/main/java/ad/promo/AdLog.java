/*
 * Both methods write debug lines under tag AdLog. logKey prefixes "key: ", and logEvent joins
 * action and key with ": ".
 */
package ad.promo;

import android.util.Log;

/** The plug-in's debug log of switch look-ups. */
public class AdLog {
    private static final String TAG = "AdLog";

    public static void logKey(String key) {
        Log.d(TAG, "key: " + key);
    }

    public static void logEvent(String action, String key) {
        Log.d(TAG, action + ": " + key);
    }
}
