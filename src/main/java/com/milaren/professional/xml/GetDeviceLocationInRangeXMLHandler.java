/*
 * Parses the devices-in-range XML response into location records using SAX callbacks.
 * startDocument empties the shared result list and the text buffer. startElement starts a fresh
 * record at each DeviceLocationInRange and clears the buffer. endMyElement copies the buffered
 * text into the matching field of the current record, and adds the record to the list when its
 * element closes. The list is the one supplied by the caller, so results appear there as parsing
 * proceeds.
 */
package com.milaren.professional.xml;

import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.milaren.professional.dal.QuatenusDeviceLocationInRange;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetDeviceLocationInRangeXMLHandler extends QuatenusDefaultHandler {

	/**
	 * Record being filled; it is replaced at each DeviceLocationInRange start tag.
	 */
	QuatenusDeviceLocationInRange loc = null;
	List<QuatenusDeviceLocationInRange> locations = null;
	
	public GetDeviceLocationInRangeXMLHandler(List<QuatenusDeviceLocationInRange> locations, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.locations = locations;
	}

	@Override
	public void endMyElement(String uri, String localName, String qName) throws SAXException {
		// The record is added only when its closing tag is reached, after its child elements have
		// set its fields.
		if (localName.equals("DeviceLocationInRange")){
			locations.add(loc);
		}
		else if (!valorActual.toString().equals("")) {
            if (localName.equals("DeviceTrackedObjectType")) {
                loc.setDeviceTrackedObjectType(valorActual.toString().trim());
            } else if (localName.equals("DeviceCode")) {
                loc.setDeviceCode(valorActual.toString().trim());
            } else if (localName.equals("DeviceCommunicationNumber")) {
                loc.setDeviceCommunicationNumber(valorActual.toString().trim());
            } else if (localName.equals("DeviceDescription")) {
                loc.setDeviceDescription(valorActual.toString().trim());
            } else if (localName.equals("DeviceId")) {
                // Integer.valueOf throws NumberFormatException on non-numeric text, which ends
                // this callback with that exception.
                loc.setDeviceId(Integer.valueOf(valorActual.toString().trim()));
            } else if (localName.equals("Distance")) {
                // Decimal fields are parsed by LocalizedNumber and narrowed to float.
                loc.setDistance(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
            } else if (localName.equals("EventDescription")) {
                loc.setEventDescription(valorActual.toString().trim());
            } else if (localName.equals("EventTypeId")) {
                loc.setEventTypeId(Integer.valueOf(valorActual.toString().trim()));
            } else if (localName.equals("LastLocationDate")) {
                loc.setLastLocationDate(valorActual.toString().trim());
            } else if (localName.equals("LastLocationFormattedAddress")) {
                loc.setLastLocationFormattedAddress(valorActual.toString().trim());
            } else if (localName.equals("LastLocationId")) {
                loc.setLastLocationId(Long.valueOf(valorActual.toString().trim()));
            } else if (localName.equals("LastLocationIgnitionOn")) {
                // Only the exact text true, after trimming, sets ignition on; True or 1 give
                // false.
                loc.setLastLocationIgnitionOn(valorActual.toString().trim().equals("true"));
            } else if (localName.equals("LastLocationLatitude")) {
                loc.setLastLocationLatitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
            } else if (localName.equals("LastLocationLongitude")) {
                loc.setLastLocationLongitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
            } else if (localName.equals("NavDistance")) {
                loc.setNavDistance(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
            } else if (localName.equals("RawEventNumber")) {
                loc.setRawEventNumber(Integer.valueOf(valorActual.toString().trim()));
            } else if (localName.equals("Speed")) {
                loc.setSpeed(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
            } else if (localName.equals("UserEmail")) {
                loc.setUserEmail(valorActual.toString().trim());
            } else if (localName.equals("UserId")) {
                loc.setUserId(Integer.valueOf(valorActual.toString().trim()));
            } else if (localName.equals("UserName")) {
                loc.setUserName(valorActual.toString().trim());
            }
		}

		// Clearing after every end tag, as startElement also does at each start tag, keeps each
		// field's text separate from the text that follows it.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		// Clearing the caller's list means a reparse replaces earlier results instead of appending
		// to them.
		locations.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts)
			throws SAXException {
		valorActual.delete(0, valorActual.length());

		if (localName.equals("DeviceLocationInRange")){
			loc = new QuatenusDeviceLocationInRange();
		}
	}
}
