/*
 * Process-wide logger that formats analytics calls into pipe-separated info lines.
 */
package ad.promo;

import android.content.Context;
import android.util.Log;

/**
 * The app's and the ad plug-in's analytics: events and timings are written to the Android log
 * under the tag EventLogger (there is no analytics server).
 */
public class EventLogger {
    public static final String TAG = "EventLogger";

    private static EventLogger sInstance;

    /**
     * The context is ignored; all callers share the first instance.
     */
    public static synchronized EventLogger getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EventLogger();
        }
        return sInstance;
    }

    public void logEvent(String category, String action) {
        // Lines read category | action. The other overloads append the label or the timing value
        // as a third field.
        Log.i(TAG, category + " | " + action);
    }

    public void logEvent(String category, String action, String label) {
        Log.i(TAG, category + " | " + action + " | " + label);
    }

    public void logTiming(String category, String name, long value) {
        Log.i(TAG, category + " | " + name + " | " + value);
    }
}
