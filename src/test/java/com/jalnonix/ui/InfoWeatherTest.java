/*
 * Tests InfoWeather. The screen first loads the phone's tab; after switching to tab 1 it shows the
 * weather where the van is. The second test also covers a stored weather point whose ImageLink is
 * a JSON null.
 */
package com.jalnonix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.dornevan.myfleet.AppDriver;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.jalnonix.InfoSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class InfoWeatherTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        InfoSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheWeatherWhereTheVanIs() {
        InfoWeather screen = InfoSession.open(InfoWeather.class);
        TextView title = screen.findViewById(R.id.info_weather_title);
        // the phone's tab comes first; the weather has loaded once it says something
        AppDriver.waitFor(() -> title.getText().length() > 0);

        screen.getTabHost().setCurrentTab(1);
        // Runs the pending main-looper work, so the tab switch has updated the views before they
        // are read.
        AppDriver.idle();

        assertEquals(screen.getString(R.string.info_weather_carlocation), title.getText().toString());
        assertEquals("17.5°C Partly cloudy", ((TextView) screen.findViewById(R.id.info_weather_temprature)).getText().toString());
    }

    @Test
    public void showsTheWeatherOfAPointThatHasNoImage() {
        JsonObject lisbon = new JsonObject();
        lisbon.addProperty("GeoWeatherCacheId", 1);
        lisbon.add("ImageLink", JsonNull.INSTANCE);
        // Stores a weather point with id 1 and an explicit JSON null for ImageLink, under
        // weatherPoints and keyed by its GeoWeatherCacheId.
        server.store().put("weatherPoints", lisbon, "GeoWeatherCacheId");

        InfoWeather screen = InfoSession.open(InfoWeather.class);
        TextView title = screen.findViewById(R.id.info_weather_title);
        assertNotNull(AppDriver.waitFor(() -> title.getText().length() > 0));
        screen.getTabHost().setCurrentTab(1);
        AppDriver.idle();

        // The temperature text is the same as in the first test, so the missing image does not
        // stop the weather from showing.
        assertEquals("17.5°C Partly cloudy", ((TextView) screen.findViewById(R.id.info_weather_temprature)).getText().toString());
    }
}
