/*
 * Marker info for a geo object: the object goes to the owner for details, and navigation opens
 * Google Maps at its coordinates.
 */
package com.milaren.professional.maps;

import android.app.Activity;

import com.dornevan.utils.IntentUtils;
import com.draroza.dal.QuatenusGeoObject;
import com.milaren.professional.ui.QuatenusRadarOwner;

public class QuatenusRadarInfoGeoObject implements QuatenusRadarInfo {

	private QuatenusGeoObject quantenusGeoObject = null;
	private QuatenusRadarOwner owner;

	public QuatenusRadarInfoGeoObject(QuatenusGeoObject quantenusGeoObject,QuatenusRadarOwner owner) {
		this.quantenusGeoObject = quantenusGeoObject;
		this.owner = owner;
	}

	public void showInformation() {
		if (owner != null) {
			owner.showInformation(quantenusGeoObject);
		}
	}
	
	@Override
	public void gotoLocation() {
		// The owner must be an Activity or this cast throws. Unlike showInformation, this method
		// does not check for a null owner.
		IntentUtils.openGoogleMaps((Activity) owner, quantenusGeoObject.getLatitude(),quantenusGeoObject.getLongitude());
	}
	
	public String getMarkerTitle() {
		// The title is the prefix plus the id, for example GeoObject#42.
		return "GeoObject#"+quantenusGeoObject.getGeoObjectId();
	}
	
	public boolean isGotoEnabled(){
		return true;
	}

}
