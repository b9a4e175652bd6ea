/*
 * Holds the two corner Locations of a map view port, southwest and the corner stored as northest,
 * each replaceable through setters.
 */
package com.dornevan.dal;

import android.location.Location;

public class GoogleMapViewPort {

    // region Private Members

    private Location southwest;
    private Location northest;

    // endregion Private Members

    // region Constructor

    public GoogleMapViewPort(Location southwest, Location northest) {
        this.southwest = southwest;
        this.northest = northest;
    }

    public GoogleMapViewPort() {
        // Each corner defaults to a new Location with an empty provider, so neither getter returns
        // null until a setter stores one.
        this(new Location(""), new Location(""));
    }

    // endregion Constructor

    // region Accessors & Mutators

    public Location getSouthwest() {
        return this.southwest;
    }

    public void setSouthwest(Location southwest) {
        this.southwest = southwest;
    }

    public Location getNorthest() {
        return this.northest;
    }

    public void setNorthest(Location northest) {
        this.northest = northest;
    }

    // endregion Accesors
}
