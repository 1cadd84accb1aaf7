/*
 * Wraps one private SharedPreferences file that holds the ball's show time, click time and show
 * state, plus the weather city, the fetch interval, the service URL and the last response. Every
 * getter reopens the file through load. Writes use apply, so later reads in the same process see
 * the new value at once while the write reaches disk in the background.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tools.dminibrowser.R;

/** The weather ball's state and the last fetched weather. */
public class WeatherPrefs {
    private static final String NAME = "weather_prefs";

    public static SharedPreferences load(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** When the ball was last shown, or -1 if never. */
    public static long getLastShowTime(Context context) {
        // -1 marks "never shown", so callers must test for it before comparing times.
        return load(context).getLong("last_show_time", -1L);
    }

    public static void setLastShowTime(Context context, long time) {
        load(context).edit().putLong("last_show_time", time).apply();
    }

    public static void setLastClickTime(Context context, long time) {
        load(context).edit().putLong("last_click_time", time).apply();
    }

    /** 1 while the ball was shown in the current window. */
    public static int getShowState(Context context) {
        return load(context).getInt("show_state", 0);
    }

    public static void setShowState(Context context, int state) {
        load(context).edit().putInt("show_state", state).apply();
    }

    /** The city whose weather is fetched. */
    public static String getRefreshTarget(Context context) {
        // Falls back to the default_city string resource while no target is stored.
        return load(context).getString("refresh_target", context.getString(R.string.default_city));
    }

    /** The time between weather fetches, in ms. */
    public static long getRefreshInterval(Context context) {
        // The default is 3 h: 3 × 60 × 60 × 1000 = 10,800,000 ms.
        return load(context).getLong("refresh_interval", 3 * 60 * 60 * 1000L);
    }

    /** The weather service's URL: the weather_url setting, else the one in the string resources. */
    public static String getWeatherUrl(Context context) {
        return load(context).getString("weather_url", context.getString(R.string.weather_url));
    }

    /** The last weather fetched, as the service sent it, or null. */
    public static String getWeather(Context context) {
        // Null until setWeather first stores a response.
        return load(context).getString("weather", null);
    }

    public static void setWeather(Context context, String weather) {
        load(context).edit().putString("weather", weather).apply();
    }
}
