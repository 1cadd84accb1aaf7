/*
 * Reads the stored weather JSON once in initData and shows its city, condition and temp through
 * the weather_format string.
 */
package com.tools.dminibrowser.weather;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.WeatherPrefs;

/** Shows the weather last fetched by WeatherManager, or says there is none yet. */
public class WeatherActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_weather;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        TextView text = (TextView) findViewById(R.id.tv_weather);
        String weather = WeatherPrefs.getWeather(this);
        // No response stored yet, so the no-weather text is shown.
        if (weather == null) {
            text.setText(R.string.no_weather);
            return;
        }
        try {
            JSONObject json = new JSONObject(weather);
            // getString and getInt throw when a key is missing, so all three keys are required and
            // temp must be a number.
            text.setText(getString(R.string.weather_format, json.getString("city"),
                    json.getString("condition"), json.getInt("temp")));
        } catch (JSONException e) {
            // Malformed or incomplete JSON shows the same text as having no data.
            text.setText(R.string.no_weather);
        }
    }
}
