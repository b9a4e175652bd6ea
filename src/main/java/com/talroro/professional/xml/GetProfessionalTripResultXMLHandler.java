/*
 * Reads the outcome of setting journal authorization statuses. Each
 * DeviceJournalAuthorizationSetStatus element becomes a QuatenusProfessionalTripResult that holds
 * a details text and a success flag, and it is appended to the caller's list when the element
 * closes.
 */
package com.talroro.professional.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.adapters.QuatenusProfessionalTripResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetProfessionalTripResultXMLHandler extends QuatenusDefaultHandler {

	QuatenusProfessionalTripResult tripResult = null;
	List<QuatenusProfessionalTripResult> professionalTripResults = null;

	public GetProfessionalTripResultXMLHandler(List<QuatenusProfessionalTripResult> professionalTripResult, QuatenusEncryptedResult enc) {
		super(enc);
		this.professionalTripResults = professionalTripResult;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("DeviceJournalAuthorizationSetStatus"))
		{
			professionalTripResults.add(tripResult);
		}
		else if (!valorActual.toString().equals(""))
		{
			// The status is compared untrimmed against the exact word Failure. Failure gives
			// false, while Success, any other word, or Failure with surrounding whitespace gives
			// true. Empty status text leaves the flag unset.
			if (localName.equals("Details"))
				tripResult.setDetails(valorActual.toString().trim());
			else if (localName.equals("AuthorizationStatus"))
				tripResult.setStatus(!valorActual.toString().equals("Failure"));
		}

		valorActual.delete(0, valorActual.length());
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		// Results that an earlier call left in the same list are removed before parsing.
		professionalTripResults.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName.equals("DeviceJournalAuthorizationSetStatus"))
			tripResult = new QuatenusProfessionalTripResult();
	}

}
