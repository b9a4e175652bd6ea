/*
 * Collects set-company-setting replies into the caller's list. startDocument clears the list, each
 * SetCompanySettingResponse start tag creates a result, and the matching end tag appends it.
 */
package com.dornevan.xml;

import com.dornevan.dal.SetSettingResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SetCompanySettingResponseXmlHandler extends QuatenusDefaultHandler {
	SetSettingResponse result = null;
	
	List<SetSettingResponse> results = null;
	
	public SetCompanySettingResponseXmlHandler(List<SetSettingResponse> aResults, QuatenusEncryptedResult result) {
		super(result);
		results = aResults;
	}

	@Override
	public void endMyElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("SetCompanySettingResponse")) {
			// Appends the object created by the matching start tag, so a reply with three such
			// elements yields three entries.
			results.add(result);
		} else if (!valorActual.toString().equals("") && localName.equals("SetCompanySettingResult")) {
			result.setResult(getCurrentValueAsBoolean());
		}
		
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		valorActual = new StringBuilder();
		
		// The list belongs to the caller and is filled in place, so it only ever holds the latest
		// parse.
		results.clear();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		valorActual.delete(0, valorActual.length());
		
		if (localName.equals("SetCompanySettingResponse")) {
			result = new SetSettingResponse();
		}
	}	
}
