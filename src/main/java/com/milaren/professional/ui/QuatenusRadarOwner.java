/*
 * Callback contract for the host of the radar view. The radar info classes call the overload that
 * matches what they wrap: QuatenusRadarInfoQuatenusPoint passes its location point and
 * QuatenusRadarInfoQuatenusTraffic passes its traffic record. QuatenusRadarInfoQuatenusPoint also
 * casts its owner to Activity.
 */
package com.milaren.professional.ui;

import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.dornevan.mycarbase.dal.QuatenusTraffic;
import com.dornevan.playservices.dal.GeoLocation;
import com.mineren.dal.QuatenusMyCamera;
import com.draroza.dal.QuatenusGeoObject;
import com.milaren.professional.dal.QuatenusDeviceLocationInRange;

public interface QuatenusRadarOwner {
    public void showInformation();
    public void showInformation(QuatenusDeviceLocationInRange myDeviceLocationInRange);
    public void showInformation(QuatenusLocationWithUI quatenusPoint);
    public void showInformation(QuatenusMyCamera quatenusPoint);
    public void showInformation(QuatenusTraffic quatenusTraffic);
    public void showInformation(QuatenusGeoObject quatenusGeoObject);
    public void showInformation(GeoLocation geoLocation);
}
