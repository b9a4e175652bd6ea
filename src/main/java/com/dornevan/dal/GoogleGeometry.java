/*
 * Holds the geometry part of a geocode result: a Location, a location type and a view port. All
 * three are mutable through setters.
 */
package com.dornevan.dal;

import android.location.Location;

public class GoogleGeometry {

    // region Private Members

    private Location location;
    private GoogleLocationType locationType;
    private GoogleMapViewPort viewPort;

    // endregion Private Members

    // region Constructor

    public GoogleGeometry(Location location, GoogleLocationType locationType, GoogleMapViewPort viewPort) {
        this.location = location;
        this.locationType = locationType;
        this.viewPort = viewPort;
    }

    /**
     * The default gives a Location with an empty provider string and a fresh view port, so those
     * getters return non-null values. The location type stays null.
     */
    public GoogleGeometry() {
        this(new Location(""), null, new GoogleMapViewPort());
    }

    // endregion Constructor

    // region Properties Accessors

    public Location getLocation() {
        return this.location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public GoogleMapViewPort getViewPort() {
        return this.viewPort;
    }

    public void setViewPort(GoogleMapViewPort viewPort) {
        this.viewPort = viewPort;
    }

    public GoogleLocationType getLocationType() {
        return this.locationType;
    }

    public void setLocationType(GoogleLocationType locationType) {
        this.locationType = locationType;
    }

    // endregion Properties Accessors
}
