/*
 * refreshWeather queues a fetch for a city on one background thread and returns its Future. The
 * response is stored only if it parses as a JSON object, so any failure leaves the old weather in
 * place. fetch makes one GET request with 10 s timeouts and reads the whole body as UTF-8.
 */
package com.tools.dminibrowser.weather;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.common.WeatherPrefs;

/**
 * Fetches a city's weather from the weather service (WeatherPrefs.getWeatherUrl) off the main
 * thread and stores it in WeatherPrefs. A failed fetch keeps the weather stored before.
 */
public class WeatherManager {
    /**
     * A single worker runs fetches in the order they were submitted, so two refreshes never run at
     * once.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static Future<?> refreshWeather(Context context, final String city) {
        // Uses the application context, so the queued task keeps no activity alive.
        final Context app = context.getApplicationContext();
        return EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The city is URL-encoded as a query value; for example, New York becomes
                    // city=New+York.
                    String weather = fetch(WeatherPrefs.getWeatherUrl(app) + "?city=" + URLEncoder.encode(city, "UTF-8"));
                    // Parsed only as a check: invalid JSON throws here and skips the store below.
                    new JSONObject(weather);
                    WeatherPrefs.setWeather(app, weather);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200 throws, so nothing is stored.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("weather service answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every throw, so the connection is always released.
            connection.disconnect();
        }
    }
}
