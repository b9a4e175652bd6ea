/*
 * Marker info for a device in range: the device goes to the owner for details, and navigation
 * opens Google Maps at its last known location.
 */
package com.milaren.professional.maps;

import android.app.Activity;

import com.dornevan.utils.IntentUtils;
import com.milaren.professional.dal.QuatenusDeviceLocationInRange;
import com.milaren.professional.ui.QuatenusRadarOwner;

public class QuatenusRadarInfoQuatenusDev implements QuatenusRadarInfo {

	private QuatenusDeviceLocationInRange quantenusPoint = null;
	private QuatenusRadarOwner owner;

	public QuatenusRadarInfoQuatenusDev(QuatenusDeviceLocationInRange quantenusPoint,QuatenusRadarOwner owner) {
		this.quantenusPoint = quantenusPoint;
		this.owner = owner;
	}

	public void showInformation() {
		if (owner != null) {
			owner.showInformation(quantenusPoint);
		}
	}

	public void gotoLocation() {
		// The owner must be an Activity for this cast to succeed.
		IntentUtils.openGoogleMaps((Activity) owner, quantenusPoint.getLastLocationLatitude(),quantenusPoint.getLastLocationLongitude());
	}

	public String getMarkerTitle() {
		// The title is this prefix plus the device id, for example
		// QuatenusRadarInfoQuatenusDev#15.
		return "QuatenusRadarInfoQuatenusDev#"+quantenusPoint.getDeviceId();
	}
	
	public boolean isGotoEnabled(){
		return true;
	}

}
