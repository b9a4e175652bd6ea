/*
 * Turns a geocoding XML response into GoogleGeocodeResponseResult objects and appends them to a
 * caller-supplied list. startElement opens a fresh object for each container tag: result,
 * address_component, geometry, viewport, and a Location for location, southwest and northeast. On
 * a leaf's closing tag, endMyElement writes the buffered text into the innermost open object of
 * the matching kind. On a container's closing tag, it attaches the finished object to its parent.
 * Each kind has a single slot, so containers of the same kind must not nest.
 */
package com.dornevan.xml;

import android.location.Location;

import com.dornevan.dal.GoogleAddressComponent;
import com.dornevan.dal.GoogleGeocodeResponseResult;
import com.dornevan.dal.GoogleGeometry;
import com.dornevan.dal.GoogleLocationType;
import com.dornevan.dal.GoogleMapViewPort;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGoogleGeocodeResponseResultXmlHandler extends
		QuatenusDefaultHandler {

	private GoogleGeocodeResponseResult geocodeResponse = null;
	private List<GoogleGeocodeResponseResult> geocodeResponseList = null;
	private GoogleAddressComponent addressComponent = null;
	/**
	 * A single slot serves location, southwest and northeast, so lat and lng write into whichever
	 * of these three is open.
	 */
	private Location location = null;
	private GoogleGeometry geometry = null;
	private GoogleMapViewPort viewPort = null;

	/**
	 * The list reference itself is stored, so the caller reads the parsed results from its own
	 * list once parsing ends.
	 */
	public GetGoogleGeocodeResponseResultXmlHandler(
			List<GoogleGeocodeResponseResult> googleGeocodeResponseResults,
			QuatenusEncryptedResult qer) {
		super(qer);

		this.geocodeResponseList = googleGeocodeResponseResults;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// Each closing container tag hands its finished object to the parent and nulls its slot,
		// so a stray value outside that container never lands in the previous object.
		if (localName.equals("result")) {
			this.geocodeResponseList.add(this.geocodeResponse);
			this.geocodeResponse = null;
		} else if (localName.equals("address_component")) {
			this.geocodeResponse.addAddressComponent(this.addressComponent);
			this.addressComponent = null;
		} else if (localName.equals("location")) {
			this.geometry.setLocation(this.location);
			this.location = null;
		} else if (localName.equals("southwest")) {
			// A southwest or northeast that appears outside a viewport is still parsed, but its
			// point is discarded here.
			if (this.viewPort != null) {
				this.viewPort.setSouthwest(this.location);
			}
			this.location = null;
		} else if (localName.equals("northeast")) {
			if (this.viewPort != null) {
				this.viewPort.setNorthest(this.location);
			}
			this.location = null;
		} else if (localName.equals("viewport")) {
			this.geometry.setViewPort(this.viewPort);
			this.viewPort = null;
		} else if (localName.equals("geometry")) {
			this.geocodeResponse.setGeometry(this.geometry);
			this.geometry = null;
		} else if (localName.equals("street_address")) {
			// street_address and formatted_address call the same setter, so whichever closes later
			// within a result wins.
			this.geocodeResponse
					.setFormattedAddress(this.getCurrentValueAsString());
		} else if (localName.equals("place_id")) {
			this.geocodeResponse.setPlaceId(this.getCurrentValueAsString());
		} else if (localName.equals("type")) {
			// Inside an open address_component, the type is added to that component's list;
			// otherwise it becomes the result's own type. Text that fromString maps to null is
			// dropped.
			GoogleLocationType glt = GoogleLocationType
					.fromString(this.getCurrentValueAsString());
			if (glt != null) {
				if (this.addressComponent != null) {
					this.addressComponent.addLocationType(glt);
				} else if (this.geocodeResponse != null) {
					this.geocodeResponse.setType(glt);
				}
			}
		} else if (localName.equals("long_name")) {
			this.addressComponent.setLongName(this.getCurrentValueAsString());
		} else if (localName.equals("short_name")) {
			this.addressComponent.setShortName(this.getCurrentValueAsString());
		} else if (localName.equals("lat")) {
			this.location.setLatitude(this
					.getCurrentValueAsGeographicalCoordinateDouble());
		} else if (localName.equals("lng")) {
			this.location.setLongitude(this
					.getCurrentValueAsGeographicalCoordinateDouble());
		} else if (localName.equals("location_type")) {
			// location_type goes to the open geometry and is dropped when fromString gives null.
			GoogleLocationType glt = GoogleLocationType
					.fromString(this.getCurrentValueAsString());
			if (glt != null) {
				this.geometry.setLocationType(glt);
			}
		} else if (localName.equals("formatted_address")) {
			this.geocodeResponse
					.setFormattedAddress(this.getCurrentValueAsString());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.valorActual = new StringBuilder();
		// Emptying the caller's list means a reused handler never mixes results from an earlier
		// document into this one.
		this.geocodeResponseList.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {
		// Every start tag empties the buffer, so whitespace between a container's children never
		// prefixes a leaf's text. Each leaf is read in endMyElement before the next start tag
		// clears the buffer again.
		this.valorActual.delete(0, this.valorActual.length());
		if (localName.equals("result")) {
			this.geocodeResponse = new GoogleGeocodeResponseResult();
		} else if (localName.equals("address_component")) {
			this.addressComponent = new GoogleAddressComponent();
		} else if (localName.equals("location")
				|| localName.equals("southwest")
				|| localName.equals("northeast")) {
			this.location = new Location("");
		} else if (localName.equals("viewport")) {
			this.viewPort = new GoogleMapViewPort();
		} else if (localName.equals("geometry")) {
			this.geometry = new GoogleGeometry();
		}
	}
}
