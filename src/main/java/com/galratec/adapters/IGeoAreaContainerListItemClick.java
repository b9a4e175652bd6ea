/*
 * Callbacks for container row taps: list, disclosure and info, each with item number and node id.
 */
package com.galratec.adapters;

public interface IGeoAreaContainerListItemClick {

	public void onGeoAreaContainerListClick(int position, int nodeId);

	public void onGeoAreaContainerDisclosureClick(int position, int detailid);

	public void onGeoAreaContainerInfoClick(int position, int nodeId);
}
