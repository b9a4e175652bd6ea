/*
 * Click callbacks a row holder sends to the chooser. Each carries the row's itemNumber and nodeId.
 */
package com.dornevan.geoobjects.adapters;

public interface IGeoObjectContainerListItemClick {
	public void onGeoObjectContainerListClick (final int itemNumber, final int nodeId);
	public void onGeoObjectContainerDisclosureClick (final int itemNumber, final int nodeId);
	public void onGeoObjectContainerInfoClick (final int itemNumber, final int nodeId);
}
