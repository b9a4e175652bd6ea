/*
 * Builds a location-search URL for one coordinate pair and parses the reply into WeatherLocation
 * entries in the inherited collection. The constructor stores the point, and getUrl formats it
 * into the query.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.weather.Constant;
import com.dornevan.weather.SimpleLocation;
import com.dornevan.weather.WeatherLocation;
import com.dornevan.xml.GetWeatherLocationsXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class WeatherLocationsLoader extends QuatenusWSGetLoader<WeatherLocation> {

    /**
     * Must be non-null before getUrl runs, since both coordinates are read from it.
     */
    private SimpleLocation sLocation;

    public WeatherLocationsLoader(SimpleLocation sLocation) {
        this.sLocation = sLocation;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences applicationPreferences) {
        // The query is assembled with String.format instead of a Uri builder. Locale.US keeps the
        // dot decimal separator, so 38.5 and -9.1 become "38.500000,-9.100000".
        String baseURI = String.format(Locale.US, "%s%s?key=%s&q=%f,%f&format=%s",
                PreferenceManager.getDefaultSharedPreferences(context).getString(Constant.WEATHER_SERVER_URL, Constant.WEATHER_SERVER_URL_DEFAULT) + "/free/v1/",
                "search.ashx",
                "YOUR_API_KEY",
                sLocation.getLatitude(),
                sLocation.getLongitude(),
                "XML");

        return baseURI;
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // As in the forecast loader, the cast requires the inherited collection to be an
        // ArrayList.
        GetWeatherLocationsXmlHandler getWeatherDataXmlHandler = new GetWeatherLocationsXmlHandler(
                (ArrayList<WeatherLocation>) collection, new QuatenusEncryptedResult());
        return getWeatherDataXmlHandler;
    }
}
