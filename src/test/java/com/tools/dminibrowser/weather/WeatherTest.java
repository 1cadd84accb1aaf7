/*
 * Calls WeatherManager.refreshWeather against the local weather server and checks, each time
 * through a newly created WeatherActivity, that a successful fetch replaces the shown text and
 * that an unknown city or an unreachable server leaves it unchanged.
 */
package com.tools.dminibrowser.weather;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.tools.dminibrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.WeatherPrefs;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call creates and starts a new WeatherActivity, so the text is whatever the activity
     * reads when it is created, not a later update to an earlier screen.
     */
    private String shown() {
        return ((TextView) Robolectric.setupActivity(WeatherActivity.class).findViewById(R.id.tv_weather)).getText().toString();
    }

    @Test
    public void theFetchedWeatherIsStoredAndShownAndAFailedFetchKeepsIt() throws Exception {
        // This runs before the fixture sets weather_url, so it relies on no weather being stored
        // yet in the fresh test application.
        assertEquals(app.getString(R.string.no_weather), shown());
        WeatherFixture fixture = new WeatherFixture(app);
        try {
            // get() waits for the refresh to finish, so the check below sees its result.
            WeatherManager.refreshWeather(app, "Lisbon").get();
            assertEquals("Lisbon: Sunny, 21°C", shown());
            // The test data is expected to lack Atlantis, so the server answers 404 and the stored
            // Lisbon text must stay.
            WeatherManager.refreshWeather(app, "Atlantis").get();
            assertEquals("Lisbon: Sunny, 21°C", shown());
        } finally {
            fixture.stop();
        }
        // The server is stopped but weather_url still names its port, so this fetch fails to
        // connect rather than getting an unknown-city answer.
        WeatherManager.refreshWeather(app, "London").get();
        assertEquals("Lisbon: Sunny, 21°C", shown());
    }
}
