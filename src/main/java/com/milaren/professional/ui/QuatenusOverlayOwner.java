/*
 * Callback contract for the host of a map overlay. Each overload receives one kind of object shown
 * on the overlay so the host can display its details. The no-argument form takes no object at all.
 */
package com.milaren.professional.ui;

import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.dornevan.mycarbase.dal.QuatenusTraffic;
import com.dornevan.playservices.dal.GeoLocation;
import com.draroza.dal.QuatenusGeoObject;
import com.milaren.professional.dal.QuatenusDeviceLocationInRange;

public interface QuatenusOverlayOwner {
    public void showInformation(QuatenusGeoObject geoobject);
    public void showInformation(QuatenusLocationWithUI quatenusPoint);
    public void showInformation(QuatenusTraffic quatenusTraffic);
    public void showInformation(QuatenusDeviceLocationInRange myDeviceLocationInRange);
    public void showInformation(GeoLocation geoLocation);
    public void showInformation();
}
