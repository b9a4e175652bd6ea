/*
 * Holds a latitude/longitude pair and finds, in a list of such points, the closest one that lies
 * within a fixed distance limit.
 */
package com.dornevan.weather;

import android.location.Location;

import java.util.List;

public class SimpleLocation {
    protected double latitude;

    protected double longitude;

    public SimpleLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns the index of the closest entry under Constant.DISTANCE_MAX, or -1 when the list is
     * empty or no entry is near enough. For example, distances 40000, 12000 and 5000 give 2, and a
     * tie keeps the earlier index because the comparison is strict.
     */
    public static <T extends SimpleLocation> int getIndexOfNearest(SimpleLocation current, List<T> others) {
        int index = -1;
        double distance = Double.MAX_VALUE;
        for(int i = 0; i < others.size(); i++) {
            float[] result = new float[1];
            Location.distanceBetween(current.getLatitude(), current.getLongitude(), others.get(i).getLatitude(), others.get(i).getLongitude(), result);
            if(result[0] < Constant.DISTANCE_MAX && distance > result[0]) {
                distance = result[0];
                index = i;
            }
        }
        return index;
    }
}
