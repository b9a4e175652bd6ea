/*
 * Reads QuatenusLocation records from a SAX stream into a list that the caller supplies.
 * startDocument clears the list and sets up a new inherited valorActual buffer. A record opens on
 * each Local tag, and endMyElement fills it from the named child elements. The record is added to
 * the list when Local closes, so children outside a Local element would hit a null record.
 */
package com.dornevan.mycarbase.xml;

import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetLocationXmlHandler extends QuatenusDefaultHandler {

	QuatenusLocation loc = null;
	/**
	 * The list belongs to the caller; results are appended to it in document order.
	 */
	List<QuatenusLocation> locations = null;

	public GetLocationXmlHandler(List<QuatenusLocation> locations,
			QuatenusEncryptedResult quatenusEncryptedData) {
		super(quatenusEncryptedData);
		this.locations = locations;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.valorActual = new StringBuilder();
		this.locations.clear();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Resetting at each opening tag keeps text seen before a child out of that child's value.
		valorActual.delete(0, valorActual.length());

		if (localName.equals("Local"))
			this.loc = new QuatenusLocation();

	}

	@Override
	public void endMyElement(String uri, String localName, String name)
			throws SAXException {
		// Appending on the closing Local tag yields one list entry per Local element.
		if (localName.equals("Local")) {
			this.locations.add(this.loc);
		}

		else if (!this.valorActual.toString().equals("")) {
			// Empty values are skipped. DeviceIdValue goes through the inherited
			// getCurrentValueAsInt, while the other integer fields call Integer.parseInt on the
			// trimmed text directly.
			if (localName.equals("DeviceIdValue"))
				this.loc.setDeviceId(getCurrentValueAsInt());
			else if (localName.equals("DeviceName"))
				this.loc.setDeviceName(this.valorActual.toString().trim());
			else if (localName.equals("EventTypeId"))
				this.loc.setEventTypeId(Integer.parseInt(this.valorActual
						.toString().trim()));
			else if (localName.equals("GpsSatellitesCount"))
				this.loc.setGspSatelliteCount(Integer
						.parseInt(this.valorActual.toString().trim()));
			else if (localName.equals("Heading"))
				this.loc.setHeading(LocalizedNumber.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("Latitude")) {
				// Latitude is stored twice: once parsed through readerParse as a double, and once
				// as the trimmed original text, so the exact input survives alongside the number.
				this.loc.setLatitude(LocalizedNumber.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.doubleValue());
				this.loc.setUnformattedLatitude(this.valorActual.toString()
						.trim());
			} else if (localName.equals("Longitude")) {
				// Longitude is handled like latitude: a parsed double plus the raw trimmed string.
				this.loc.setLongitude(LocalizedNumber.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.doubleValue());
				this.loc.setUnformattedLongitude(this.valorActual.toString()
						.trim());
			} else if (localName.equals("LocationDate"))
				this.loc.setLocationDate(this.valorActual.toString().trim());
			else if (localName.equals("LocationId"))
				this.loc.setLocationId(Long.parseLong(this.valorActual
						.toString().trim()));
			else if (localName.equals("NavigationDistance"))
				this.loc.setNavigationDistance(LocalizedNumber.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("OverlappingPoints"))
				this.loc.setOverlappingPoints(Integer.parseInt(this.valorActual
						.toString().trim()));
			else if (localName.equals("Speed"))
				this.loc.setSpeed(LocalizedNumber.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("LocationDateEpoch"))
				this.loc.setLocationDateEpoch((Long) LocalizedNumber
						.getInstance().readerParse(
								this.valorActual.toString().trim()));
		}

		// Cleared on close, so a parent's closing tag sees only text that came after its last
		// child.
		valorActual.delete(0, valorActual.length());

	}
}
