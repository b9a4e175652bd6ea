/*
 * Wraps one location point as a radar entry. Showing information hands the point back to the
 * owner. Going to it opens a map at the point's latitude and longitude. The marker title joins the
 * class's simple name and the point's location id with "#".
 */
package com.milaren.professional.maps;

import android.app.Activity;

import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.dornevan.utils.IntentUtils;
import com.milaren.professional.ui.QuatenusRadarOwner;

public class QuatenusRadarInfoQuatenusPoint implements QuatenusRadarInfo {

    private QuatenusLocationWithUI quantenusPoint = null;
    private QuatenusRadarOwner owner = null;


    public QuatenusRadarInfoQuatenusPoint(QuatenusLocationWithUI quantenusPoint, QuatenusRadarOwner owner) {
        this.quantenusPoint = quantenusPoint;
        this.owner = owner;
    }

    @Override
    public void showInformation() {
        // With a null owner, showing information does nothing.
        if (owner!=null) {
            owner.showInformation(this.quantenusPoint);
        }
    }

    @Override
    public void gotoLocation() {
        // The owner is cast to Activity to launch the map, so an owner given to this class must be
        // an Activity.
        IntentUtils.openGoogleMaps((Activity)owner, this.quantenusPoint.getLatitude(), this.quantenusPoint.getLongitude());
    }

    @Override
    public String getMarkerTitle() {
        return QuatenusRadarInfoQuatenusPoint.class.getSimpleName() +
                "#" +
                quantenusPoint.getLocationId();
    }

    @Override
    public boolean isGotoEnabled() {
        return true;
    }
}
