/*
 * Static getters and setters over one private SharedPreferences file, each reading or writing a
 * single key. Setters use apply, so writes reach disk asynchronously.
 */
package ad.promo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;

/** The app's saved settings and times. */
public class AppPrefs {
    private static final String NAME = "app_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveLastAdTime(Context context, long time) {
        prefs(context).edit().putLong("last_ad_time", time).apply();
    }

    public static long getLastAdTime(Context context) {
        // 0 means no time was ever recorded.
        return prefs(context).getLong("last_ad_time", 0L);
    }

    public static Set<String> getLockedUrls(Context context) {
        // The returned set belongs to SharedPreferences and must not be modified; copy it before
        // editing.
        return prefs(context).getStringSet("locked_urls", Collections.<String>emptySet());
    }

    public static long getLastAlarmTime(Context context) {
        return prefs(context).getLong("last_alarm_time", 0L);
    }

    public static void setLastAlarmTime(Context context, long time) {
        prefs(context).edit().putLong("last_alarm_time", time).apply();
    }

    public static boolean isNewsPopupEnabled(Context context) {
        // The news popup stays on until it is switched off.
        return prefs(context).getBoolean("news_popup_enabled", true);
    }

    public static void setNewsPopupEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("news_popup_enabled", enabled).apply();
    }

    public static int getAddedUrlCount(Context context) {
        // 0 until the first count is saved.
        return prefs(context).getInt("added_url_count", 0);
    }

    public static void setAddedUrlCount(Context context, int count) {
        prefs(context).edit().putInt("added_url_count", count).apply();
    }

    public static long getProtectStartTime(Context context) {
        // 0 when never set, which AdCore.isProtectTimeExpired reads as an expired window.
        return prefs(context).getLong("protect_start_time", 0L);
    }

    public static void setProtectStartTime(Context context, long time) {
        prefs(context).edit().putLong("protect_start_time", time).apply();
    }
}
