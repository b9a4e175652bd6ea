package com.dornevan.playservices.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Observes when the locations in map is changed if has to notify that changed
 * 
 */
public interface ChangeMapLocationObserver {

	/**
	 * Called when map change location
	 * 
	 * @param newLocation
	 *            new map location
	 * @param zoomChanged
	 *            is camera zoom changed
	 */
	public void locationChanged(LatLng newLocation, boolean zoomChanged);
}
