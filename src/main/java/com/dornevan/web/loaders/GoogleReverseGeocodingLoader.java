/*
 * Builds a Google Geocoding reverse lookup URL that asks for XML output for one location, and
 * parses the reply into GoogleGeocodeResponseResult items. Unlike the other loaders, the base URL
 * is fixed and does not come from the preferences.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.dornevan.dal.GoogleGeocodeResponseResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetGoogleGeocodeResponseResultXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class GoogleReverseGeocodingLoader extends QuatenusWSGetLoader<GoogleGeocodeResponseResult> {

    private Location location;

    public GoogleReverseGeocodingLoader(Location location) {
        super();
        this.location = location;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        Uri.Builder builder = Uri.parse("https://maps.googleapis.com/maps/api/geocode/xml").buildUpon();
        // Latitude and longitude are joined with a comma using Java's default double formatting,
        // for example 38.7 and -9.1 become "38.7,-9.1".
        builder.appendQueryParameter("latlng", location.getLatitude() + "," + location.getLongitude());
        builder.appendQueryParameter("language", QuatenusSystem.getCultureInfo());
        // Results are limited to street addresses.
        builder.appendQueryParameter("result_type", "street_address");
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The handler takes an ArrayList, so the inherited collection is cast; this only works if
        // the collection is an ArrayList at runtime.
        return new GetGoogleGeocodeResponseResultXmlHandler((ArrayList<GoogleGeocodeResponseResult>) collection, new QuatenusEncryptedResult());
    }
}
