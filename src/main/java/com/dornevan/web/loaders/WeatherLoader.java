/*
 * Builds a GET URL asking a weather service for a two-day XML forecast and parses the reply into
 * WeatherData entries in the inherited collection. The query is either a coordinate pair or a
 * free-text area, chosen by which constructor was used. A location, when set, takes precedence
 * over the area.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.weather.Constant;
import com.dornevan.weather.WeatherData;
import com.dornevan.weather.WeatherLocation;
import com.dornevan.xml.GetWeatherDataXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class WeatherLoader extends QuatenusWSGetLoader<WeatherData> {

    /**
     * The location-only constructor sets this to an empty string; the area constructor stores
     * whatever the caller passes.
     */
    private String descriptionLang;
    private WeatherLocation wLocation;
    private String area;

    public WeatherLoader(WeatherLocation location) {
        this(location, "");
    }

    public WeatherLoader(WeatherLocation location, String descriptionLang) {
        wLocation = location;
        this.descriptionLang = descriptionLang;
    }

    public WeatherLoader(String area, String descriptionLang) {
        this.area = area;
        this.descriptionLang = descriptionLang;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences applicationPreferences) {

        String query;
        // Locale.US forces a dot decimal separator. For example, latitude 38.5 and longitude -9.1
        // give "38.500000,-9.100000", keeping the comma unambiguous as the pair separator.
        if (wLocation != null)
            query = String.format(Locale.US, "%f,%f", wLocation.getLatitude(), wLocation.getLongitude());
        else
            query = area == null ? "" : area;

        // The server base comes from the default SharedPreferences, with a constant fallback when
        // no value is stored.
        String baseURI =
                PreferenceManager.getDefaultSharedPreferences(context).getString(Constant.WEATHER_SERVER_URL, Constant.WEATHER_SERVER_URL_DEFAULT) + "/free/v2/" + "weather.ashx";

        Uri.Builder builder=Uri.parse(baseURI).buildUpon();
        builder.appendQueryParameter("key","YOUR_API_KEY");
        builder.appendQueryParameter( "q", query);
        builder.appendQueryParameter( "format", "XML");
        builder.appendQueryParameter( "num_of_days", String.valueOf(2));
        builder.appendQueryParameter( "lang", descriptionLang);
        builder.appendQueryParameter( "includelocation", "yes");

        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The cast assumes the inherited collection is an ArrayList; any other List type fails
        // with ClassCastException here.
        GetWeatherDataXmlHandler getWeatherDataXmlHandler = new GetWeatherDataXmlHandler(
                (ArrayList<WeatherData>) collection, new QuatenusEncryptedResult());
        return getWeatherDataXmlHandler;
    }
}
