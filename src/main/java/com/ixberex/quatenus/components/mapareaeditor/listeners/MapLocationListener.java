/*
 * A LocationListener that passes only the accuracy of each non-null location to an
 * IAccuracyChangeListener. Provider and status callbacks are ignored.
 */
package com.ixberex.quatenus.components.mapareaeditor.listeners;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.ixberex.quatenus.components.mapareaeditor.interfaces.IAccuracyChangeListener;

/**
 * Passes the accuracy of each location update to the map manager.
 */
public class MapLocationListener implements LocationListener {

    private IAccuracyChangeListener accuracyChangeListener;

    public MapLocationListener(IAccuracyChangeListener accuracyChangeListener) {
        // The listener is not checked here. It must not be null, or the first non-null location
        // throws.
        this.accuracyChangeListener = accuracyChangeListener;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Location.getAccuracy returns 0.0 when the fix carries no accuracy, so such a fix is
            // reported as 0.
            accuracyChangeListener.accuracyChanged(location.getAccuracy());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
