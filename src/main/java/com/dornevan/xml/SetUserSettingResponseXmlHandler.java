/*
 * Collects replies to the user-setting call into the caller's list. startDocument empties the
 * list, each SetUserSettingForMobileApplicationsResponse start tag creates a result, and its end
 * tag adds it.
 */
package com.dornevan.xml;

import com.dornevan.dal.SetSettingResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SetUserSettingResponseXmlHandler extends QuatenusDefaultHandler {
	SetSettingResponse result = null;
	
	List<SetSettingResponse> results = null;
	
	public SetUserSettingResponseXmlHandler(List<SetSettingResponse> aResults, QuatenusEncryptedResult result) {
		super(result);
		results = aResults;
	}

	@Override
	public void endMyElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("SetUserSettingForMobileApplicationsResponse")) {
			// Appends the object created by the matching start tag, one entry per response
			// element.
			results.add(result);
		} else if (!valorActual.toString().equals("") && localName.equals("SetUserSettingForMobileApplicationsResult")) {
			result.setResult(getCurrentValueAsBoolean());
		}
		
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		valorActual = new StringBuilder();
		
		// The list is owned by the caller and refilled on each parse.
		results.clear();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		valorActual.delete(0, valorActual.length());
		
		if (localName.equals("SetUserSettingForMobileApplicationsResponse")) {
			result = new SetSettingResponse();
		}
	}	
}
