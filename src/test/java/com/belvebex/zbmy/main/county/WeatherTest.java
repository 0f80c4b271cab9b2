/*
 * A Robolectric test that opens the weather screen and compares what it shows with the seed's
 * county_weather block. Each expected value comes from the seed of the server that StandIn.start
 * returns, so the test follows changes to that data. The screen loads asynchronously, and the test
 * waits for the current temperature before reading any other field.
 */
package com.belvebex.zbmy.main.county;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.WeatherActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.StationServer;

/** The weather screen shows the stand-in's seed forecast. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * Kept so the expected values can be read from its seed.
     */
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ApiConfig.reset();
    }

    @Test
    public void theWeatherScreenShowsTheSeedForecast() throws Exception {
        JsonObject weather = server.seed.getAsJsonObject("county_weather");
        JsonArray days = weather.getAsJsonArray("days");
        final WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The current temperature is treated as the sign that the forecast has loaded, since every
        // field is filled after one request.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, R.id.tv_top_temp).length() > 0;
            }
        });
        // The current temperature is shown with a trailing degree sign, for example "18" becomes
        // "18°".
        assertEquals(weather.get("currentTemp").getAsString() + "°", text(screen, R.id.tv_top_temp));
        // The right-hand fields show today, days[0].
        assertEquals(day(days, 0).get("weather").getAsString(), text(screen, R.id.tv_right2));
        assertEquals(day(days, 0).get("wind").getAsString(), text(screen, R.id.tv_right3));
        // Forecast slot 0 is labelled "明天" and shows days[1], so slot i shows days[i + 1].
        assertEquals("明天", text(screen, R.id.tv_weather_week0));
        assertEquals(day(days, 1).get("weather").getAsString(), text(screen, R.id.tv_weather_desc0));
        // The range is low, "~", high and "℃"; for example, low 8 and high 15 give "8~15℃".
        assertEquals(day(days, 1).get("low").getAsString() + "~" + day(days, 1).get("high").getAsString() + "℃",
                text(screen, R.id.tv_weather_temp0));
        // Following the offset, slot 2 shows days[3].
        assertEquals(day(days, 3).get("weather").getAsString(), text(screen, R.id.tv_weather_desc2));
    }

    private static JsonObject day(JsonArray days, int i) {
        // Fails with an exception if the seed has fewer days than the index asked for.
        return days.get(i).getAsJsonObject();
    }

    private static String text(WeatherActivity screen, int id) {
        // Reads the text of a TextView on the screen by its id.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
