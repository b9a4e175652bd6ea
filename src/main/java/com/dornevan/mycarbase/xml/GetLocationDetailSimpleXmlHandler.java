/*
 * Turns a SAX stream into LocationDetailSimple records, collected in a list the caller supplies.
 * startDocument empties that list and gives the inherited valorActual buffer a new StringBuilder.
 * Each LocationDetailsSimple opening tag starts a record, and endMyElement writes the text of each
 * named child into it. The closing LocationDetailsSimple tag appends the record, so child elements
 * must sit inside it or loc is still null.
 */
package com.dornevan.mycarbase.xml;

import com.dornevan.mycarbase.dal.LocationDetailSimple;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetLocationDetailSimpleXmlHandler extends QuatenusDefaultHandler {

	LocationDetailSimple loc = null;
	/**
	 * Caller-owned output list, filled in document order and cleared at every startDocument.
	 */
	List<LocationDetailSimple> locations = null;

	public GetLocationDetailSimpleXmlHandler(
			List<LocationDetailSimple> locations,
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
		// Emptying the buffer at each opening tag keeps a parent's text from leaking into its
		// first child.
		valorActual.delete(0, valorActual.length());

		if (localName.equals("LocationDetailsSimple"))
			this.loc = new LocationDetailSimple();
	}

	@Override
	public void endMyElement(String uri, String localName, String name)
			throws SAXException {

		// The finished record is appended as is, so each LocationDetailsSimple element gives one
		// entry.
		if (localName.equals("LocationDetailsSimple")) {
			this.locations.add(this.loc);
		} else if (!this.valorActual.toString().equals("")) {
			// Empty values are skipped and the setter's default stays. IgnitionOn compares the
			// trimmed text case-sensitively, so "true" gives true while "True" or "1" give false.
			// LocationId uses Long.parseLong and UserId uses Integer.parseInt, which throw
			// NumberFormatException on text such as "12.0"; the coordinate, distance and speed
			// fields go through readerParse instead.
			if (localName.equals("DeviceCode"))
				this.loc.setDeviceCode(this.valorActual.toString().trim());
			else if (localName.equals("DeviceDescription"))
				this.loc.setDeviceDescription(this.valorActual.toString()
						.trim());
			else if (localName.equals("EventDescription"))
				this.loc.setEventDescription(this.valorActual.toString()
						.trim());
			else if (localName.equals("FormattedAddress"))
				this.loc.setFormattedAddress(this.valorActual.toString().trim());
			else if (localName.equals("IgnitionOn"))
				this.loc.setIgnitionOn(this.valorActual.toString().trim()
						.equals("true"));
			else if (localName.equals("Latitude"))
				this.loc.setLatitude(LocalizedNumber.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("Longitude"))
				this.loc.setLongitude(LocalizedNumber.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("LocationDateAsString"))
				this.loc.setLocationDateAsString(this.valorActual.toString()
						.trim());
			else if (localName.equals("LocationDate"))
				this.loc.setLocationDate(this.valorActual.toString().trim());
			else if (localName.equals("LocationId"))
				this.loc.setLocationId(Long.parseLong(this.valorActual
						.toString().trim()));
			else if (localName.equals("NavDistance"))
				this.loc.setNavDistance(LocalizedNumber.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("Speed"))
				this.loc.setSpeed(LocalizedNumber.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("UserId"))
				this.loc.setUserId(Integer.parseInt(this.valorActual.toString()
						.trim()));
			else if (localName.equals("UserName"))
				this.loc.setUserName(this.valorActual.toString().trim());
		}

		// Clearing on close means a parent's closing tag sees only text after its last child.
		valorActual.delete(0, valorActual.length());
	}
}
