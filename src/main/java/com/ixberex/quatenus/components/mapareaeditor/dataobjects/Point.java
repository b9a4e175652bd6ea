/*
 * Stores a latitude and a longitude as doubles and converts to and from the Maps LatLng type,
 * passing the values through unchanged both ways. Equality and hashing use the two exact values,
 * which is how Area finds and removes points.
 */
package com.ixberex.quatenus.components.mapareaeditor.dataobjects;

import com.google.android.gms.maps.model.LatLng;

public class Point {

    private double latitudeMicroDegrees;

    private double longitudeMicroDegrees;

    public double getLatitudeMicroDegrees() {
        return latitudeMicroDegrees;
    }

    public void setLatitudeMicroDegrees(double latitudeMicroDegrees) {
        this.latitudeMicroDegrees = latitudeMicroDegrees;
    }

    public double getLongitudeMicroDegrees() {
        return longitudeMicroDegrees;
    }

    public void setLongitudeMicroDegrees(double longitudeMicroDegrees) {
        this.longitudeMicroDegrees = longitudeMicroDegrees;
    }

    public LatLng convertToGeoPoint() {
        return new LatLng(this.latitudeMicroDegrees, this.longitudeMicroDegrees);
    }

    /**
     * Returns null for a null input.
     */
    public static Point buildFromGeoPoint(LatLng geoPoint){
        Point point = null;
        if(geoPoint != null){
            point = new Point();
            point.setLatitudeMicroDegrees(geoPoint.latitude);
            point.setLongitudeMicroDegrees(geoPoint.longitude);
        }
        return point;
    }

    /**
     * For latitude 1.0 and longitude 2.0: 31 + 1 = 32, then 31 * 32 + 2 = 994, times 1000000 gives
     * 994000000. Values past the int range saturate in the cast.
     */
    @Override
    public int hashCode() {
        double result = 31;
        result = result + latitudeMicroDegrees;
        result = 31 * result + longitudeMicroDegrees;
        return (int) (result * 1000000);
    }

    /**
     * Uses exact double comparison and requires the same runtime class, so a subclass instance
     * never equals a Point.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Point other = (Point) obj;
        if (this.latitudeMicroDegrees != other.latitudeMicroDegrees) {
            return false;
        }
        if (this.longitudeMicroDegrees != other.longitudeMicroDegrees) {
            return false;
        }
        return true;
    }
}
