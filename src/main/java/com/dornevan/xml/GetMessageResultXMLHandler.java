/*
 * Reads QOSDMessageSetStatus elements into QuatenusMessageReadResult objects in the caller's list.
 * The start tag creates one, Details and MessageStatus closing tags fill it, and its own closing
 * tag appends it.
 */
package com.dornevan.xml;

import com.dornevan.web.dal.QuatenusMessageReadResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessageResultXMLHandler extends QuatenusDefaultHandler {

	QuatenusMessageReadResult messageResult = null;
	List<QuatenusMessageReadResult> messageResults = null;

	public GetMessageResultXMLHandler(
			List<QuatenusMessageReadResult> messageResults,
			QuatenusEncryptedResult qer) {
		super(qer);
		this.messageResults = messageResults;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals("QOSDMessageSetStatus")) {
			this.messageResults.add(this.messageResult);
		} else if (!valorActual.toString().equals("")) {
			if (localName.equals("Details")) {
				this.messageResult.setDetails(valorActual.toString().trim());
			} else if (localName.equals("MessageStatus")) {
				// The status is false only when the untrimmed text is exactly Failure. Any other
				// non-empty text, such as Success or failure in lower case, gives true, and so
				// does Failure with surrounding spaces.
				this.messageResult.setMessageStatus(!valorActual.toString()
						.equals("Failure"));
			}
		}
		// resetea valor
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		// The caller's list is emptied so it holds only this document's results.
		messageResults.clear();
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
		if (localName.equals("QOSDMessageSetStatus")) {
			this.messageResult = new QuatenusMessageReadResult();
		}
	}
}
