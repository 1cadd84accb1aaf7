/*
 * Keeps a weather server running for one test until stop() frees its port.
 */
package com.tools.dminibrowser.weather;

import android.content.Context;

import java.nio.file.Paths;

import app.common.WeatherPrefs;
import weather.WeatherServer;

/** Starts the weather stand-in on a free port with src/test/resources/weather.json and points the app at it. */
class WeatherFixture {
    private final WeatherServer server;

    WeatherFixture(Context context) throws Exception {
        server = new WeatherServer(Paths.get(WeatherFixture.class.getResource("/weather.json").toURI()));
        // start(0) picks any free port and returns the URL with that port in it, and saving that
        // URL under weather_url sends the app's fetches to this server.
        WeatherPrefs.load(context).edit().putString("weather_url", server.start(0)).commit();
    }

    void stop() {
        server.stop();
    }
}
