/*
 * Contract for showing an item's details and navigating to its location when enabled.
 */
package com.milaren.professional.maps;

public interface QuatenusItemizedOverlayInfo {
	
	public void showInformation();
	public void gotoLocation();
	public boolean isGotoEnabled();
	
}
