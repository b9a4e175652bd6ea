/*
 * Holds the radar radius preference key and its default, the units name sent to the
 * devices-in-range service, and location source codes.
 */
package com.milaren.professional.utils;

public class RadarConstants {
	public static final String RADAR_RADIUS_PREF_KEY = "radar_radius";
	public static final int DEFAULT_RADAR_RADIUS = 100;
	public static final String RANGE_UNITS_KM = "KILOMETERS";
	
	public static final int LOCATION_TYPE_DEVICE = 0;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_EXTERNAL = 2;
}
