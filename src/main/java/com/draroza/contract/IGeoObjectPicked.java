package com.draroza.contract;

import com.draroza.contract.dal.GeoObjectShort;

/**
 * This is a callback that is called when a GeoObject or a PointOfInterest has been picked
 */
public interface IGeoObjectPicked {

    /**
     * Receives the object the user picked, for both geo objects and points of interest.
     */
    void onGeoObjectPicked(GeoObjectShort mgo);
}
