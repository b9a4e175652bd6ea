/*
 * Turns a password-recovery reply into response objects by listening to parser events.
 * startDocument empties the caller's list. Each RecoverPasswordForMobileAppResult or
 * SerializablePairOfbooleanstring start tag opens a fresh response, First and Second fill it, and
 * the matching end tag appends it. The caller reads the list after parsing.
 */
package com.dornevan.xml;

import com.dornevan.web.dal.RecoverPasswordForMobileAppResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RecoverPasswordForMobileAppResponseXMLHandler extends QuatenusDefaultHandler {
	RecoverPasswordForMobileAppResponse mCurrentResponse = null;
	
	List<RecoverPasswordForMobileAppResponse> mResponseList = null;
	
	public RecoverPasswordForMobileAppResponseXMLHandler(List<RecoverPasswordForMobileAppResponse> aResponseList, QuatenusEncryptedResult result) {
		super(result);
		mResponseList = aResponseList;
	}
	
	@Override
	public void endMyElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("RecoverPasswordForMobileAppResult") || localName.equals("SerializablePairOfbooleanstring")) {
			// The same object is added that First and Second filled, so it must have been created
			// by the matching start tag.
			mResponseList.add(mCurrentResponse);
		} else if (valorActual.length() >0) {
			if (localName.equals("First")) {
				mCurrentResponse.setSuccess(getCurrentValueAsBoolean());
			} else if (localName.equals("Second")) {
				mCurrentResponse.setMessage(getCurrentValueAsString());
			}			
		}
		
		// Clearing after every element, and again in startElement, keeps text from one element out
		// of the next.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		valorActual = new StringBuilder();
		
		mResponseList.clear();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		valorActual.delete(0, valorActual.length());
		
		if (localName.equals("RecoverPasswordForMobileAppResult") || localName.equals("SerializablePairOfbooleanstring")) {
			mCurrentResponse = new RecoverPasswordForMobileAppResponse();
		}
	}	
}
