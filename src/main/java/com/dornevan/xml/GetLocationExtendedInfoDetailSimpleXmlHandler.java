/*
 * Parses LocationDetailsExtendedInfo elements into LocationExtendedInfo objects appended to the
 * caller's list. The start tag makes a new object. Each child's closing tag converts the buffered
 * text with a base helper, as a long for LocationId and a double for the temperature and fuel
 * readings, and calls the setter. The container's own close appends the object.
 */
package com.dornevan.xml;

import com.dornevan.dal.LocationExtendedInfo;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetLocationExtendedInfoDetailSimpleXmlHandler extends
		QuatenusDefaultHandler {
	private LocationExtendedInfo loc = null;
	private List<LocationExtendedInfo> locations = null;

	public GetLocationExtendedInfoDetailSimpleXmlHandler(
			List<LocationExtendedInfo> locations, QuatenusEncryptedResult qer) {
		super(qer);
		this.locations = locations;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("LocationDetailsExtendedInfo")) {
			this.locations.add(this.loc);
		} else if (!valorActual.toString().equals("")) {
			if (localName.equals("LocationId")) {
				this.loc.setLocationId(this.getCurrentValueAsLong());
			} else if (localName.equals("EngineTemperature")) {
				this.loc.setEngineTemperature(this.getCurrentValueAsDouble());
			} else if (localName.equals("EngineCoolantTemperature")) {
				this.loc.setEngineCoolantTemperature(this
						.getCurrentValueAsDouble());
			} else if (localName.equals("FuelLevel")) {
				this.loc.setFuelLevel(this.getCurrentValueAsDouble());
			} else if (localName.equals("FuelLevelPercentage")) {
				this.loc.setFuelLevelPercentage(this.getCurrentValueAsDouble());
			}
		}
		// resetea valor current
		valorActual.delete(0, valorActual.length());
	}

	/**
	 * Reset the cache and values of instance variables after the document
	 * starts.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.valorActual = new StringBuilder();
		// Emptying the caller's list here keeps results from an earlier parse from mixing in.
		this.locations.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		this.valorActual.delete(0, this.valorActual.length());
		if (localName.equals("LocationDetailsExtendedInfo")) {
			this.loc = new LocationExtendedInfo();
		}
	}
}
