/*
 * Holds one geo-area type record as plain fields with getters and setters, and writes it as a
 * GeoAreaType XML element through an XmlSerializer. copy and clear overwrite every field in place,
 * so one instance can be reused. clear resets it to zeros, false and empty strings, and copy takes
 * all fourteen values from another instance. A freshly constructed instance is not the same as a
 * cleared one, because its String fields start as null rather than empty.
 */
package com.galratec.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusGeoAreaType {

	private int companyId;

	private String container;

	private int containerId;

	private String description;

	private String geoAreaTypeColor;

	private int geoAreaTypeId;

	private int inMapVisibleDistance;

	private String internalType;

	private boolean isVisible;

	private String notes;

	private String origin;

	private String resourceImageBig;

	private String resourceImageSmall;

	private int userId;

	/**
	 * Copies field by field, String references included; since Strings are immutable, later setter
	 * calls on either object do not affect the other.
	 */
	public void copy(QuatenusGeoAreaType data) {
		companyId = data.companyId;
		container = data.container;
		containerId = data.containerId;
		description = data.description;
		geoAreaTypeColor = data.geoAreaTypeColor;
		geoAreaTypeId = data.geoAreaTypeId;
		inMapVisibleDistance = data.inMapVisibleDistance;
		internalType = data.internalType;
		isVisible = data.isVisible;
		notes = data.notes;
		origin = data.origin;
		resourceImageBig = data.resourceImageBig;
		resourceImageSmall = data.resourceImageSmall;
		userId = data.userId;
	}

	/**
	 * Strings become empty rather than null, so getXml after clear passes an empty value for every
	 * text tag.
	 */
	public void clear() {
		companyId = 0;
		container = "";
		containerId = 0;
		description = "";
		geoAreaTypeColor = "";
		geoAreaTypeId = 0;
		inMapVisibleDistance = 0;
		internalType = "";
		isVisible = false;
		notes = "";
		origin = "";
		resourceImageBig = "";
		resourceImageSmall = "";
		userId = 0;
	}

	/**
	 * Writes at whatever position the serializer is currently in; it neither starts nor ends the
	 * document, and emits the child tags in this fixed order.
	 */
	public void getXml(XmlSerializer serializer) {
		try {
			serializer.startTag("", "GeoAreaType");
			XMLUtils.addXMLTag(serializer, "CompanyId", getCompanyId());
			XMLUtils.addXMLTag(serializer, "Container", getContainer());
			XMLUtils.addXMLTag(serializer, "ContainerId", getContainerId());
			XMLUtils.addXMLTag(serializer, "Description", getDescription());
			// The tag name here is GeoObjTypeColor, not the field name; readers of this XML match
			// on the tag names, so they must stay as written.
			XMLUtils.addXMLTag(serializer, "GeoObjTypeColor", getGeoAreaTypeColor());
			XMLUtils.addXMLTag(serializer, "GeoAreaTypeId", getGeoAreaTypeId());
			XMLUtils.addXMLTag(serializer, "InMapVisibleDistance", getInMapVisibleDistance());
			XMLUtils.addXMLTag(serializer, "InternalType", getInternalType());
			// The boolean is written as the literal text true or false.
			XMLUtils.addXMLTag(serializer, "IsVisible", this.isVisible() ? "true" : "false");
			XMLUtils.addXMLTag(serializer, "Notes", getNotes());
			XMLUtils.addXMLTag(serializer, "Origin", getOrigin());
			XMLUtils.addXMLTag(serializer, "ResourceImageBig", getResourceImageBig());
			XMLUtils.addXMLTag(serializer, "ResourceImageSmall", getResourceImageSmall());
			XMLUtils.addXMLTag(serializer, "UserId", getUserId());

			serializer.endTag("", "GeoAreaType");
		} catch (Exception e) {
			Logger.Log("Quatenus Error", "QuatenusUser::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getContainer() {
		return container;
	}

	public void setContainer(String container) {
		this.container = container;
	}

	public int getContainerId() {
		return containerId;
	}

	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGeoAreaTypeColor() {
		return geoAreaTypeColor;
	}

	public void setGeoAreaTypeColor(String geoAreaTypeColor) {
		this.geoAreaTypeColor = geoAreaTypeColor;
	}

	public int getGeoAreaTypeId() {
		return geoAreaTypeId;
	}

	public void setGeoAreaTypeId(int geoAreaTypeId) {
		this.geoAreaTypeId = geoAreaTypeId;
	}

	public int getInMapVisibleDistance() {
		return inMapVisibleDistance;
	}

	public void setInMapVisibleDistance(int inMapVisibleDistance) {
		this.inMapVisibleDistance = inMapVisibleDistance;
	}

	public String getInternalType() {
		return internalType;
	}

	public void setInternalType(String internalType) {
		this.internalType = internalType;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getResourceImageBig() {
		return resourceImageBig;
	}

	public void setResourceImageBig(String resourceImageBig) {
		this.resourceImageBig = resourceImageBig;
	}

	public String getResourceImageSmall() {
		return resourceImageSmall;
	}

	public void setResourceImageSmall(String resourceImageSmall) {
		this.resourceImageSmall = resourceImageSmall;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
