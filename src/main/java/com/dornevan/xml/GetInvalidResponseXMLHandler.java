/*
 * Collects Fault elements into QuatenusInvalidResponse objects in the caller's list. A Fault start
 * tag creates the object, faultcode and faultstring closing tags set its fields from trimmed
 * buffered text, and the Fault closing tag appends it.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusInvalidResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetInvalidResponseXMLHandler extends QuatenusDefaultHandler {

	QuatenusInvalidResponse response = null;
	List<QuatenusInvalidResponse> responses = null;

	public GetInvalidResponseXMLHandler(
			List<QuatenusInvalidResponse> responses, QuatenusEncryptedResult qer) {
		super(qer);
		this.responses = responses;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals("Fault")) {
			this.responses.add(response);
		} else if (!valorActual.toString().equals("")) {
			if (localName.equals("faultcode")) {
				this.response.setFaultCode(valorActual.toString().trim());
			} else if (localName.equals("faultstring")) {
				this.response.setFaultString(valorActual.toString().trim());
			}
		}
		// resetea valor
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		// The caller's list is emptied at each document start so it holds only this parse's
		// faults.
		responses.clear();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {
		// resetea valor
		valorActual.delete(0, valorActual.length());
		if (localName.equals("Fault")) {
			this.response = new QuatenusInvalidResponse();
		}
	}
}
