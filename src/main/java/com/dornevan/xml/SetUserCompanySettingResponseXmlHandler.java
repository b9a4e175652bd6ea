/*
 * Collects set-user-company-setting replies into the caller's list. startDocument clears the list,
 * each SetUserCompanySettingResponse start tag makes a new result, and its end tag appends it.
 */
package com.dornevan.xml;

import com.dornevan.dal.SetSettingResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SetUserCompanySettingResponseXmlHandler extends QuatenusDefaultHandler {
	SetSettingResponse result = null;
	
	List<SetSettingResponse> results = null;
	
	public SetUserCompanySettingResponseXmlHandler(List<SetSettingResponse> aResults, QuatenusEncryptedResult result) {
		super(result);
		results = aResults;
	}

	@Override
	public void endMyElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("SetUserCompanySettingResponse")) {
			// Appends the object created by the matching start tag, so a reply with three such
			// elements yields three entries.
			results.add(result);
		} else if (!valorActual.toString().equals("") && localName.equals("SetUserCompanySettingResult")) {
			result.setResult(getCurrentValueAsBoolean());
		}
		
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		valorActual = new StringBuilder();
		
		// Filled in place, so the caller's list reflects only the latest document.
		results.clear();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		valorActual.delete(0, valorActual.length());
		
		if (localName.equals("SetUserCompanySettingResponse")) {
			result = new SetSettingResponse();
		}
	}	
}
