/*
 * Per-marker behaviour: details, a marker title, and optional navigation to the location.
 */
package com.milaren.professional.maps;

public interface QuatenusRadarInfo {
	
	public void showInformation();
	public String getMarkerTitle();
	public void gotoLocation();
	public boolean isGotoEnabled();
	
}
