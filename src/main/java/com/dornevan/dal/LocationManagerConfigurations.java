/*
 * Holds four location update thresholds, a minimum update time and a minimum distance for each of
 * GPS and WiFi, as plain fields with getters and setters.
 */
package com.dornevan.dal;

public class LocationManagerConfigurations {

	/**
	 * Times are long and distances float. Each field starts at 0 until it is set, and nothing here
	 * checks units or rejects negative values.
	 */
	private long minimumUpdateTimeGPS ;
	private float minimumDistanceGPS ;
	private long minimumUpdateTimeWiFi ;
	private float minimumDistanceWiFi ;
	
	
	public long getMinimumUpdateTimeGPS() {
		return minimumUpdateTimeGPS;
	}
	public void setMinimumUpdateTimeGPS(long minimumUpdateTimeGPS) {
		this.minimumUpdateTimeGPS = minimumUpdateTimeGPS;
	}
	public float getMinimumDistanceGPS() {
		return minimumDistanceGPS;
	}
	public void setMinimumDistanceGPS(float minimumDistanceGPS) {
		this.minimumDistanceGPS = minimumDistanceGPS;
	}
	public long getMinimumUpdateTimeWiFi() {
		return minimumUpdateTimeWiFi;
	}
	public void setMinimumUpdateTimeWiFi(long minimumUpdateTimeWiFi) {
		this.minimumUpdateTimeWiFi = minimumUpdateTimeWiFi;
	}
	public float getMinimumDistanceWiFi() {
		return minimumDistanceWiFi;
	}
	public void setMinimumDistanceWiFi(float minimumDistanceWiFi) {
		this.minimumDistanceWiFi = minimumDistanceWiFi;
	}


}
