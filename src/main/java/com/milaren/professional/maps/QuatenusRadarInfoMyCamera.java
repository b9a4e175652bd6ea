/*
 * Marker info for a camera: the camera goes to the owner for details, and navigation opens Google
 * Maps at the camera's scaled coordinates.
 */
package com.milaren.professional.maps;

import android.app.Activity;

import com.dornevan.utils.IntentUtils;
import com.mineren.dal.QuatenusMyCamera;
import com.milaren.professional.ui.QuatenusRadarOwner;

public class QuatenusRadarInfoMyCamera implements QuatenusRadarInfo {

	private QuatenusMyCamera quatenusMyCamera = null;
	private QuatenusRadarOwner owner;

	public QuatenusRadarInfoMyCamera(QuatenusMyCamera quantenusCamera,QuatenusRadarOwner owner) {
		this.quatenusMyCamera = quantenusCamera;
		this.owner = owner;
	}

	public void showInformation() {
		if (owner != null) {
			owner.showInformation(quatenusMyCamera);
		}
	}
	
	/**
	 * Needs an owner that is an Activity; otherwise the cast throws.
	 */
	@Override
	public void gotoLocation() {
		// Coordinates are stored as degrees times 1e6, so 38716000 gives 38.716.
		IntentUtils.openGoogleMaps((Activity) owner, quatenusMyCamera.getLatitude()/1000000,quatenusMyCamera.getLongitude()/1000000);
	}
	
	public String getMarkerTitle() {
		// Uses the GeoObject# prefix with the camera id, for example GeoObject#7.
		return "GeoObject#"+quatenusMyCamera.getCameraId();
	}
	
	public boolean isGotoEnabled(){
		return true;
	}

}
