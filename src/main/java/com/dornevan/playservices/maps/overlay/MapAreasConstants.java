package com.dornevan.playservices.maps.overlay;

/**
 * Holds geometry constants shared by map area overlays.
 */
public class MapAreasConstants {

	/**
	 * Radius of the earth in meters
	 */
	public final static double RADIUS_OF_EARTH_METERS = 6371009;

}
