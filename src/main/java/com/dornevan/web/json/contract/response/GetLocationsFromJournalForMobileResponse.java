/*
 * Gson-mapped response that holds a start location id under "sid", a finish location id under
 * "fid", and a list of points under "locs", each point with its own id, latitude and longitude.
 */
package com.dornevan.web.json.contract.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLocationsFromJournalForMobileResponse {
    @SerializedName("fid")
    public Long finishLocationId = -1L;

    @SerializedName("sid")
    public Long startLocationId = -1L;

    /**
     * Stays null when the JSON has no "locs" key, so callers must check for null before iterating.
     */
    @SerializedName("locs")
    public List<Locations> locations = null;

    public Long getFinishLocationId() {
        return finishLocationId;
    }

    public List<Locations> getLocations() {
        return locations;
    }

    public Long getStartLocationId() {
        return startLocationId;
    }

    public static class Locations {
        @SerializedName("id")
        private Long locationId = -1L;

        @SerializedName("lat")
        private double latitude = 0;

        @SerializedName("lon")
        private double longitude = 0;

        public Long getLocationId() {
            return locationId;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

    }
}
