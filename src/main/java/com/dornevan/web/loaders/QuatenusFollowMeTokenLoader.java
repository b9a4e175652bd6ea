/*
 * Builds the GET URL that requests a follow-me token and supplies the handler that parses the
 * reply into collection. The two public constructors pick either a location-based request
 * (companies plus coordinates) or a device-based request (companies plus device ids). Both feed
 * the private constructor, which leaves the unused input null so getUrl drops its query
 * parameters. Company ids, device ids and coordinates are added only when present. App name,
 * refresh time, time to live, culture and a fixed UTC offset are always sent.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.dal.QuatenusFollowMeTokenResponse;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.xml.GetQuatenusFollowMeTokenResponseResultXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusFollowMeTokenLoader extends QuatenusWSGetLoader<QuatenusFollowMeTokenResponse> {

    private int[] devicesId;
    private int[] companiesId;
    private Location location;
    private int refreshTimeInSeconds;
    private int timeToLiveInMinutes;

    /**
     * Instantiates a new Quatenus follow me token loader.
     *
     * @param location             the location
     * @param companiesId          the companies id
     * @param refreshTimeInSeconds the refresh time in seconds
     * @param timeToLiveInMinutes  the time to live in minutes
     */
    public QuatenusFollowMeTokenLoader(Location location, int[] companiesId, int refreshTimeInSeconds, int timeToLiveInMinutes) {
        // Device ids stay null, so the URL carries latitude and longitude and no deviceIds
        // parameter.
        this(companiesId, null, location, refreshTimeInSeconds, timeToLiveInMinutes);
    }

    /**
     * Instantiates a new Quatenus follow me token loader.
     *
     * @param devicesId            the devices id
     * @param companiesId          the companies id
     * @param refreshTimeInSeconds the refresh time in seconds
     * @param timeToLiveInMinutes  the time to live in minutes
     */
    public QuatenusFollowMeTokenLoader(int[] devicesId, int[] companiesId, int refreshTimeInSeconds, int timeToLiveInMinutes) {
        // Location stays null, so the URL carries deviceIds and no coordinates.
        this(companiesId, devicesId, null, refreshTimeInSeconds, timeToLiveInMinutes);
    }

    /**
     * Instantiates a new Quatenus follow me token loader.
     *
     * @param companiesId          the companies id
     * @param devicesId            the devices id
     * @param location             the location
     * @param refreshTimeInSeconds the refresh time in seconds
     * @param timeToLiveInMinutes  the time to live in minutes
     */
    private QuatenusFollowMeTokenLoader(int[] companiesId, int[] devicesId, Location location, int refreshTimeInSeconds, int timeToLiveInMinutes) {
        this.companiesId = companiesId;
        this.devicesId = devicesId;
        this.location = location;
        this.refreshTimeInSeconds = refreshTimeInSeconds;
        this.timeToLiveInMinutes = timeToLiveInMinutes;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences appPreferences) {

        // Uri.parse followed by buildUpon keeps the base path, and lets every appendQueryParameter
        // call below percent-encode its value.
        String uri = appPreferences.getUrl() + "/QUATENUS10/QDats/SrvFollowMeSet.svc/GetFollowMeToken";
        Uri.Builder uriBuilder = Uri.parse(uri).buildUpon();

        // Companies ids
        if (this.companiesId != null && this.companiesId.length > 0) {
            // Joins the ids with commas. For {3, 7, 12} the first id gives "3" and the loop adds
            // ",7" and ",12", so the result is "3,7,12". The length check above ensures index 0
            // exists. A null or empty array leaves the parameter out.
            StringBuilder comp = new StringBuilder();
            comp.append(this.companiesId[0]);

            for (int i = 1; i < this.companiesId.length; i++) {
                comp.append(",").append(this.companiesId[i]);
            }

            // appendQueryParameter encodes the commas as %2C.
            uriBuilder.appendQueryParameter("companyIds", comp.toString());
        }

        // Devices ids
        if (this.devicesId != null && this.devicesId.length > 0) {
            // Follows the same join rule as the company ids. For example, {5} gives "5" and the
            // loop never runs.
            StringBuilder dev = new StringBuilder();
            dev.append(this.devicesId[0]);

            for (int i = 1; i < this.devicesId.length; i++) {
                dev.append(",").append(this.devicesId[i]);
            }

            uriBuilder.appendQueryParameter("deviceIds", dev.toString());
        }

        // Location
        if (location != null) {
            // String.valueOf on a double always uses a dot as decimal separator, whatever the
            // device locale.
            uriBuilder.appendQueryParameter("latitude", String.valueOf(location.getLatitude()));
            uriBuilder.appendQueryParameter("longitude", String.valueOf(location.getLongitude()));
        }

        // The app name comes from the application context held by ApplicationContextWrapper, not
        // from the context argument.
        uriBuilder.appendQueryParameter("appName", DeviceUtils.getAppDescription(ApplicationContextWrapper.getAppContext()));
        uriBuilder.appendQueryParameter("refreshTimeInSeconds", String.valueOf(refreshTimeInSeconds));
        uriBuilder.appendQueryParameter("timeToLiveInMinutes", String.valueOf(timeToLiveInMinutes));
        uriBuilder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        // The offset is always the literal UTC, never the user's configured time zone.
        uriBuilder.appendQueryParameter("timeZoneOffset", "UTC");

        return uriBuilder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The handler writes into the collection inherited from the base loader.
        return new GetQuatenusFollowMeTokenResponseResultXmlHandler(collection, new QuatenusEncryptedResult());
    }
}
