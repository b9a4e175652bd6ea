/*
 * Maps each MosaicRow element to a MosaicEvent appended to the caller's list. startElement creates
 * the event when a MosaicRow starts. Each child's closing tag converts the buffered text with the
 * matching base helper and calls the setter, and the row's closing tag appends the event. The
 * buffer is cleared only at start tags, so each child is read at its own close.
 */
package com.dornevan.xml;

import com.dornevan.dal.MosaicEvent;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMosaicEventXMLHandler extends QuatenusDefaultHandler {
	MosaicEvent evt = null;
	private List<MosaicEvent> events = null;

	public GetMosaicEventXMLHandler(List<MosaicEvent> events,
			QuatenusEncryptedResult qer) {
		super(qer);
		this.events = events;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// The row tag is tested before the empty-text check, so a row is appended whatever text
		// its own element holds.
		if (localName.equals("MosaicRow")) {
			this.events.add(evt);
		} else if (!valorActual.toString().equals("")) {
			// LocationId, DeviceId and Heading go through non-null parsers, while RawEventNumber,
			// GeoObjectId, GeoAreaId, EventTypeId, EventId, Speed and GeoObjectPhoto use the
			// OrNull variants. Latitude and Longitude use the coordinate helper, and tags not
			// listed are ignored.
			if (localName.equals("LocationId")) { 	this.evt.setLocationId(this.getCurrentValueAsLong()); } 
			else if (localName.equals("DeviceId")) { 	this.evt.setDeviceId(this.getCurrentValueAsInt());} 
			else if (localName.equals("RawEventNumber")) { 	this.evt.setRawEventNumber(this.getCurrentValueAsIntOrNull()); }
			else if (localName.equals("NaturalDate")) { 	this.evt.setNaturalDate(this.getCurrentValueAsString());} 
			else if (localName.equals("LocationDateAsString")) {this.evt.setLocationDateAsString(this.getCurrentValueAsString()); } 
			else if (localName.equals("Latitude")) { 		this.evt.setLatitude(this.getCurrentValueAsGeographicalCoordinateDouble()); } 
			else if (localName.equals("Longitude")) { 	this.evt.setLongitude(this.getCurrentValueAsGeographicalCoordinateDouble()); } 
			else if (localName.equals("DeviceName")) { 	this.evt.setDeviceName(this.getCurrentValueAsString()); } 
			else if (localName.equals("GeoObjectId")) { 	this.evt.setGeoObjectId(this.getCurrentValueAsIntOrNull()); } 
			else if (localName.equals("GeoAreaId")) { 		this.evt.setGeoAreaId(this.getCurrentValueAsIntOrNull()); } 
			else if (localName.equals("EventTypeId")) { this.evt.setEventTypeId(this.getCurrentValueAsIntOrNull()); } 
			else if (localName.equals("EventTypeDescription")) {this.evt.setEventTypeDescription(this.getCurrentValueAsString()); } 
			else if (localName.equals("EventId")) {this.evt.setEventId(this.getCurrentValueAsIntOrNull()); } 
			else if (localName.equals("EventDescription")) { this.evt.setEventDescription(this.getCurrentValueAsString()); } 
			else if (localName.equals("UserName")) { this.evt.setUserName(this.getCurrentValueAsString()); } 
			else if (localName.equals("DeviceTrackedObjectType")) { this.evt.setDeviceTrackedObjectType(this.getCurrentValueAsString()); } 
			else if (localName.equals("NearestGeoObjectName")) {this.evt.setNearestGeoObjectName(this.getCurrentValueAsString()); } 
			else if (localName.equals("CityAddress")) { this.evt.setCityAddress(this.getCurrentValueAsString()); } 
			else if (localName.equals("LocationAddress")) { 	this.evt.setLocationAddress(this.getCurrentValueAsString()); } 
			else if (localName.equals("Heading")) {this.evt.setHeading(this.getCurrentValueAsFloat()); } 
			else if (localName.equals("Speed")) { this.evt.setSpeed(this.getCurrentValueAsFloatOrNull()); } 
			else if (localName.equals("HasPhoto")) { this.evt.setHasPhoto(this.getCurrentValueAsBoolean()); } 
			else if (localName.equals("GeoObjectPhoto")) { this.evt.setGeoObjectPhoto(this.getCurrentValueAsLongOrNull()); } 
			else if (localName.equals("GoogleStaticMapUrl")) {this.evt.setGoogleStaticMapUrl(this.getCurrentValueAsString()); } 
			else if (localName.equals("GoogleStaticStreetViewUrl")) { this.evt.setGoogleStaticStreetViewUrl(this.getCurrentValueAsString()); }
		} 
	}

	/**
	 * Reset the cache and values of instance variables after the document
	 * starts.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.valorActual = new StringBuilder();
		// Emptying the caller's list keeps rows from an earlier parse out of this one.
		this.events.clear();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {
		// resetea valor
		this.valorActual.delete(0, this.valorActual.length());
		if (localName.equals("MosaicRow")) {
			this.evt = new MosaicEvent();
		}
	}
}
