/*
 * Holds the result of a follow-me position request: a refresh rate, which stays zero until set,
 * and a list of locations kept as latitude and longitude strings.
 */
package com.dornevan.mycarbase.web.dal;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GetFollowMePositionResult {

    private int mRefreshRate = 0;
    private List<Location> mLocationsList = new ArrayList<Location>();


    /**
     * Returns the backing list itself, so entries added through it skip the coordinate check in
     * addLocation.
     */
    public List<GetFollowMePositionResult.Location> getLocationsList() {
        return mLocationsList;
    }

    /**
     * Silently drops a null location, or one whose latitude or longitude is null or empty, so
     * every entry added here has both coordinates.
     */
    public void addLocation (Location loc) {
        if (loc != null && !TextUtils.isEmpty(loc.getLatitude())  && !TextUtils.isEmpty(loc.getLongitude())) {
            getLocationsList().add(loc);
        }
    }

    public int getRefreshRate() {
        return mRefreshRate;
    }

    public void setRefreshRate(int mRefreshRate) {
        this.mRefreshRate = mRefreshRate;
    }


    public static class Location {
        private String mLatitude = null;
        private String mLongitude = null;

        public String getLatitude() {
            return mLatitude;
        }

        public String getLongitude() {
            return mLongitude;
        }

        public void setLatitude(String mLatitude) {
            this.mLatitude = mLatitude;
        }

        public void setLongitude(String mLongitude) {
            this.mLongitude = mLongitude;
        }
    }

}
