package com.dornevan.playservices.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.utils.GeoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holder for geometry helpers over Play Services LatLng values; most helpers are static
 * and need no instance.
 */
public class GeoUtilsPlayServices extends GeoUtils {

    private static GeoUtilsPlayServices instance;

    private GeoUtilsPlayServices() {

    }

    /**
     * Double-checked lazy creation; the field is not volatile, so the outer null check alone does
     * not guarantee a fully built instance on every thread.
     */
    public static GeoUtilsPlayServices getInstance() {
        if (instance == null) {
            synchronized (GeoUtilsPlayServices.class) {
                if (instance == null) {
                    instance = new GeoUtilsPlayServices();
                }
            }
        }

        return instance;
    }

    /**
     * @brief	calcula os limites das coordenadas
     * 
     * @param points coordenadas {@link LatLng}
     * @return limites das coordenadas (vazios se nao houver coordenadas)
     */
    public Limits calcLimits(List<LatLng> points) {

        // Null and empty lists both give a Limits with all four bounds at 0.
        if (points == null) {
            return new Limits();
        }
        if (points.size() == 0) {
            return new Limits();
        }

        // Seeds from the first element, so a null first element throws here even though later
        // nulls are skipped in the loop.
        double latiMin = points.get(0).latitude;
        double longMin = points.get(0).longitude;
        double latiMax = points.get(0).latitude;
        double longMax = points.get(0).longitude;

        for (LatLng point : points) {
            // Null entries are ignored and do not widen the limits.
            if (point != null) {

                if (latiMin > point.latitude) {
                    latiMin = point.latitude;
                }
                if (longMin > point.longitude) {
                    longMin = point.longitude;
                }
                if (latiMax < point.latitude) {
                    latiMax = point.latitude;
                }
                if (longMax < point.longitude) {
                    longMax = point.longitude;
                }
            }
        }

        // Constructor order is latitude min, latitude max, longitude min, longitude max.
        return new Limits(latiMin, latiMax, longMin, longMax);
    }


    /**
     * Returns the four corners of a square box about distanceInKm from the point in each
     * direction: (minLat,minLon), (maxLat,minLon), (minLat,maxLon), (maxLat,maxLon).
     */
    public static ArrayList<LatLng> addDistanceToGeoPoint(LatLng geoPoint, int distanceInKm) {

        // Kilometres to metres for getBoundingBox, which divides by 1000 again; a km value above
        // about 2.1 million overflows int.
        int dist = distanceInKm * 1000;

        double[] bounds = getBoundingBox(geoPoint.latitude, geoPoint.longitude, dist);

        ArrayList<LatLng> points = new ArrayList<>();

        points.add(new LatLng(bounds[0], bounds[1]));
        points.add(new LatLng(bounds[2], bounds[1]));
        points.add(new LatLng(bounds[0], bounds[3]));
        points.add(new LatLng(bounds[2], bounds[3]));

        return points;
    }

    /**
     * Calculates the bounding box coordinates of the specified radius around the provided
     * decimal-degree geo point
     *
     * @param decLatitude Geo point latitude in decimal degree format
     * @param decLongitude Geo point longitude in decimal degree format
     * @param distance Distance in meters to evaluate from the geo point
     * @return Array of four doubles:
     *
     *          0. minimum latitude (clamped to -85)
     *          1. minimum longitude (clamped to -180)
     *          2. maximum latitude (clamped to 85)
     *          3. maximum longitude (clamped to 180)
     */
    private static double[] getBoundingBox(
            double decLatitude, double decLongitude, int distance) {

        double[] bbox = new double[4];

        //1 degree in longitude (E-W) in KM, depending on latitude
        double lonDegreeKm = Math.cos(Math.toRadians(decLatitude)) * 110.572833;

        //1 degree in latitude (N-S) in KM
        double latDegreeKm = 110.574235;

        //distance in KM
        double distanceKm = (double)distance / 1000;

        //increment in latitude and longitude, in degrees
        double deltaLat = distanceKm / latDegreeKm;
        // Near the poles lonDegreeKm tends to 0, so deltaLon grows without bound; the clamp to
        // -180/180 keeps the result in range. Example: 10 km at latitude 0 gives about 0.0904
        // degrees each way.
        double deltaLon = distanceKm / lonDegreeKm;

        //bottom_left_lat
        bbox[0] = Math.max(decLatitude - deltaLat, -85);

        //bottom_left_lon
        bbox[1] = Math.max(decLongitude - deltaLon, -180);

        //top_right_lat
        bbox[2] = Math.min(decLatitude + deltaLat, 85);

        //top_right_lon
        bbox[3] = Math.min(decLongitude + deltaLon, 180);

        // Returned as a fresh array, in the same order as bbox.
        return new double[] {bbox[0], bbox[1], bbox[2], bbox[3]};
    }


    /**
     * Destination point from a start, distance in km and bearing in degrees clockwise from north,
     * on a sphere of radius 6371 km.
     */
    private static LatLng addDistanceToGeoPoint(LatLng geoPoint, int distanceInKm, int degree) {

        // degree: 0 to 360
        // 0 is north

        double R = 6371; // Radius of the Earth in km
        double brng = degreesToRadians(degree); // Bearing converted to radians
        double d = distanceInKm; // Distance in km

        double lat2 = Math.asin( Math.sin(degreesToRadians(geoPoint.latitude))*Math.cos(d/R) +
                Math.cos(degreesToRadians(geoPoint.latitude))*Math.sin(d/R)*Math.cos(brng) );

        double lon2 = degreesToRadians(geoPoint.longitude) +
                Math.atan2(Math.sin(brng)*Math.sin(d/R)*Math.cos(degreesToRadians(geoPoint.latitude)),
                        Math.cos(d/R)-Math.sin(degreesToRadians(geoPoint.latitude))*Math.sin(lat2));

        // Wraps longitude into [-PI, PI): adding 3*PI keeps the operand positive before the
        // modulo. Example: 190 degrees becomes -170.
        lon2 = (lon2 + (3 * Math.PI)) % (2 * Math.PI) - Math.PI; // normalise to -180 to +180 degrees

        return new LatLng(radiansToDegrees(lat2), radiansToDegrees(lon2));
    }


    /**
     * The four min/max helpers throw on an empty list or a null element.
     */
    public static double getMinLatitudeFromGeoPoints(ArrayList<LatLng> geoPoints) {

        double min = geoPoints.get(0).latitude;

        for (LatLng geoPoint : geoPoints) {
            min = Math.min(min, geoPoint.latitude);
        }

        return min;
    }


    public static double getMaxLatitudeFromGeoPoints(ArrayList<LatLng> geoPoints) {

        double max = geoPoints.get(0).latitude;

        for (LatLng geoPoint : geoPoints) {
            max = Math.max(max, geoPoint.latitude);
        }

        return max;
    }


    public static double getMinLongitudeFromGeoPoints(ArrayList<LatLng> geoPoints) {

        double min = geoPoints.get(0).longitude;

        for (LatLng geoPoint : geoPoints) {
            min = Math.min(min, geoPoint.longitude);
        }

        return min;
    }


    public static double getMaxLongitudeFromGeoPoints(ArrayList<LatLng> geoPoints) {

        double max = geoPoints.get(0).longitude;

        for (LatLng geoPoint : geoPoints) {
            max = Math.max(max, geoPoint.longitude);
        }

        return max;
    }

    /**
     * Null location yields null; altitude, bearing and accuracy are dropped.
     */
    public static LatLng getGeoPoint(Location location) {

        if (location == null) {
            return null;
        }

        return new LatLng(location.getLatitude(), location.getLongitude());
    }


    private static double degreesToRadians(double deg) {
        return (deg * Math.PI / 180);
    }

    private static double radiansToDegrees(double rad) {
        return (rad * 180 / Math.PI);
    }


    /**
     * @class Limits
     * @brief Guarda informacao dos limites de uma latitude e longitude
     */
    public class Limits{


    /**
     * Bounds default to 0 when no coordinates were given.
     */
    private double latitudeMin = 0;
    private double latitudeMax = 0;
    private double longitudeMin = 0;
    private double longitudeMax = 0;


    /**
     * Inicializa latitude e longitude
     */
    public Limits() {
        super();
    }

    /**
     * Inicializar latitude e longitude
     *
     * @param latitudeMin
     * @param latitudeMax
     * @param longitudeMin
     * @param longitudeMax
     */
    public Limits(double latitudeMin, double latitudeMax, double longitudeMin, double longitudeMax) {
        super();

        this.latitudeMin = latitudeMin;
        this.latitudeMax = latitudeMax;
        this.longitudeMin = longitudeMin;
        this.longitudeMax = longitudeMax;
    }

    /**
     * @return the latitudeMin
     */
    public double getLatitudeMin() {
        return latitudeMin;
    }

    /**
     * @param latitudeMin the latitudeMin to set
     */
    public void setLatitudeMin(int latitudeMin) {
        this.latitudeMin = latitudeMin;
    }

    /**
     * @return the latitudeMax
     */
    public double getLatitudeMax() {
        return latitudeMax;
    }

    /**
     * @param latitudeMax the latitudeMax to set
     */
    public void setLatitudeMax(int latitudeMax) {
        this.latitudeMax = latitudeMax;
    }

    /**
     * @return the longitudeMin
     */
    public double getLongitudeMin() {
        return longitudeMin;
    }

    /**
     * @param longitudeMin the longitudeMin to set
     */
    public void setLongitudeMin(int longitudeMin) {
        this.longitudeMin = longitudeMin;
    }

    /**
     * @return the longitudeMax
     */
    public double getLongitudeMax() {
        return longitudeMax;
    }

    /**
     * @param longitudeMax the longitudeMax to set
     */
    public void setLongitudeMax(int longitudeMax) {
        this.longitudeMax = longitudeMax;
    }
    }
}
