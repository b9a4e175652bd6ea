/*
 * Marker info for a bare GPS position. Details go to the owner's parameterless showInformation,
 * and navigation is disabled.
 */
package com.milaren.professional.maps;

import com.google.android.gms.maps.model.LatLng;
import com.milaren.professional.ui.QuatenusRadarOwner;

public class QuatenusRadarInfoGPS implements QuatenusRadarInfo {

	private QuatenusRadarOwner owner = null;
	private LatLng status=null;

	public QuatenusRadarInfoGPS(LatLng status,QuatenusRadarOwner owner) {
		this.owner = owner;
		this.status = status;
	}

	public void showInformation() {
		if (owner != null) {
			owner.showInformation();
		}
	}

	public String getMarkerTitle() {
		// The title embeds both coordinates, for example QuatenusGeoPoint#38.7#-9.1; status must
		// not be null.
		return "QuatenusGeoPoint#"+status.latitude+"#"+status.longitude;
	}

	@Override
	public void gotoLocation() {
		
	}
	
	public boolean isGotoEnabled(){
		return false;
	}

}
