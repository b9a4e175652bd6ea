/*
 * Collects change-state responses from XML. A ChangeOperationalDocStateResponse element opens a
 * new response object in startElement, and endMyElement copies its Message and AffectedRecords
 * children into it. The element's close appends the object to the caller's list, which
 * startDocument empties while also creating a fresh text buffer.
 */
package com.talroro.professional.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.web.dao.ChangeOperationalDocStateResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetChangeOperationalDocStateXMLHandler extends QuatenusDefaultHandler {

	ChangeOperationalDocStateResponse changeOperationalDocStateResponse = null;
	List<ChangeOperationalDocStateResponse> changeOperationalDocStateResponsesList = null;

	public GetChangeOperationalDocStateXMLHandler(List<ChangeOperationalDocStateResponse> responses, QuatenusEncryptedResult enc) {
		super(enc);
		this.changeOperationalDocStateResponsesList = responses;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {

		if (localName.equals("ChangeOperationalDocStateResponse"))
		{
			changeOperationalDocStateResponsesList.add(changeOperationalDocStateResponse);
		}
		else if (!valorActual.toString().equals(""))
		{
			// Only these two children are read, through the base handler's getCurrentValueAsString
			// and getCurrentValueAsInt; empty text leaves the field unset, and any other element
			// name is ignored.
			if (localName.equals("Message"))
				changeOperationalDocStateResponse.setMessage(getCurrentValueAsString());
			else if (localName.equals("AffectedRecords"))
				changeOperationalDocStateResponse.setAffectedRecords(getCurrentValueAsInt());

		}

		valorActual.delete(0, valorActual.length());
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		// Results left in the same list by an earlier parse are dropped here.
		changeOperationalDocStateResponsesList.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName.equals("ChangeOperationalDocStateResponse"))
			changeOperationalDocStateResponse = new ChangeOperationalDocStateResponse();
	}

}
