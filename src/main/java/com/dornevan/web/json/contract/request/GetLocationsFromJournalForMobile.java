/*
 * Collects its fields once in the constructor; Gson writes them under the @SerializedName keys.
 */
package com.dornevan.web.json.contract.request;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.json.fix.JsonQuatenusTokenWrapper;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body of GetLocationsFromJournalForMobile: the locations one device recorded during
 * one trip. The dates are in the invariant form of LocalizedDate (with milliseconds when the trip
 * has them) in the user's time zone, which travels with them; the token is written only when the
 * body is serialized, so it is the token the preferences hold at that moment.
 */
public class GetLocationsFromJournalForMobile {

    @SerializedName("token")
    private final JsonQuatenusTokenWrapper token;

    @SerializedName("deviceId")
    private final int deviceId;

    @SerializedName("startDate")
    private final String startDate;

    @SerializedName("finishDate")
    private final String finishDate;

    /**
     * The key is timeZoneOffset, but the value is the zone id from the preferences.
     */
    @SerializedName("timeZoneOffset")
    private final String timeZoneOffset;

    @SerializedName("cultureInfo")
    private final String cultureInfo;

    /**
     * The dates are passed through unchanged, so they must already be in the form the server
     * reads. The wrapper keeps the preferences rather than a token, so a token refreshed between
     * building and sending is still the one written.
     */
    public GetLocationsFromJournalForMobile(int deviceId, String startDate, String finishDate) {
        ApplicationPreferences preferences = ApplicationPreferences.getInstance();
        this.token = new JsonQuatenusTokenWrapper(preferences);
        this.deviceId = deviceId;
        this.startDate = startDate;
        this.finishDate = finishDate;
        this.timeZoneOffset = preferences.getTimeZoneId();
        this.cultureInfo = QuatenusSystem.getCultureInfo();
    }
}
