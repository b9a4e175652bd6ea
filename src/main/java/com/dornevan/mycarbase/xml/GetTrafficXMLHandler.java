/*
 * Parses a SAX stream into QuatenusTraffic records held in a caller-supplied list. startDocument
 * empties the list and replaces the inherited valorActual buffer. A TrafficData opening tag
 * creates a record, endMyElement writes each named child's text into it, and the closing
 * TrafficData tag appends it. Child elements outside a TrafficData element would find traffic
 * null.
 */
package com.dornevan.mycarbase.xml;

import com.dornevan.mycarbase.dal.QuatenusTraffic;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetTrafficXMLHandler extends QuatenusDefaultHandler {

	QuatenusTraffic traffic = null;
	/**
	 * The caller's list; results are appended here in document order.
	 */
	List<QuatenusTraffic> traffics = null;

	public GetTrafficXMLHandler(List<QuatenusTraffic> traffics,
			QuatenusEncryptedResult quatenusEncryptedData) {
		super(quatenusEncryptedData);
		this.traffics = traffics;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.valorActual = new StringBuilder();
		this.traffics.clear();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Resetting at each opening tag keeps a parent's leading text out of the child's value.
		valorActual.delete(0, valorActual.length());

		if (localName.equals("TrafficData"))
			this.traffic = new QuatenusTraffic();
	}

	@Override
	public void endMyElement(String uri, String localName, String name)
			throws SAXException {

		if (localName.equals("TrafficData")) {
			// One list entry is added for each TrafficData element, holding the object filled
			// since its opening tag.
			this.traffics.add(this.traffic);
		}

		else if (valorActual.length() > 0) {
			// The field checks are separate if statements rather than an else chain. Since every
			// string is distinct, at most one matches, so the outcome is the same. Integer fields
			// use Integer.parseInt, which throws NumberFormatException on text such as "5.0" or on
			// a value that trims to empty.
			if (localName.equals("CountryId"))
				traffic.setCountryId(Integer.parseInt(valorActual.toString()
						.trim()));
			if (localName.equals("County"))
				traffic.setCounty(valorActual.toString().trim());
			if (localName.equals("Description"))
				traffic.setDescription(valorActual.toString().trim());
			// Distance goes through readerParse and is narrowed to float, while the coordinates
			// below keep the full double.
			if (localName.equals("DistanceToEvent"))
				traffic.setDistanceToEvent(LocalizedNumber.getInstance()
						.readerParse(valorActual.toString().trim())
						.floatValue());
			if (localName.equals("EstimatedDelay"))
				traffic.setEstimatedDelay(Integer.parseInt(valorActual
						.toString().trim()));
			// The validity dates are stored as trimmed text with no parsing.
			if (localName.equals("FromValidDate")) {
				traffic.setFromValidDate(valorActual.toString().trim());
			}
			if (localName.equals("Latitude"))
				traffic.setLatitude(LocalizedNumber.getInstance()
						.readerParse(valorActual.toString().trim())
						.doubleValue());
			if (localName.equals("Longitude"))
				traffic.setLongitude(LocalizedNumber.getInstance()
						.readerParse(valorActual.toString().trim())
						.doubleValue());
			if (localName.equals("MessageType"))
				traffic.setMessageType(Integer.parseInt(valorActual.toString()
						.trim()));
			if (localName.equals("Origin"))
				traffic.setOrigin(valorActual.toString().trim());
			if (localName.equals("Place"))
				traffic.setPlace(valorActual.toString().trim());
			if (localName.equals("RoadInfo"))
				traffic.setRoadInfo(valorActual.toString().trim());
			if (localName.equals("ToValidDate")) {
				traffic.setToValidDate(valorActual.toString().trim());
			}
			if (localName.equals("Town"))
				traffic.setTown(valorActual.toString().trim());
			if (localName.equals("TrafficDate"))
				traffic.setTrafficDate(valorActual.toString().trim());
		}

		// Cleared on close, so a parent's closing tag reads only text after its last child.
		valorActual.delete(0, valorActual.length());
	}
}
