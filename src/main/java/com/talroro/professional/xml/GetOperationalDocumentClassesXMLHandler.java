/*
 * Parses a list of operational document classes. An OperationalDocClass element begins a new
 * QuatenusOperationalDocumentClasses in startElement, and endMyElement sets its id, description,
 * color and enabled flag from the child text. The element's close adds the object to the caller's
 * list, which startDocument empties first.
 */
package com.talroro.professional.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.QuatenusOperationalDocumentClasses;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetOperationalDocumentClassesXMLHandler extends QuatenusDefaultHandler {

	QuatenusOperationalDocumentClasses documentClass = null;
	List<QuatenusOperationalDocumentClasses> documentClasses = null;

	public GetOperationalDocumentClassesXMLHandler(List<QuatenusOperationalDocumentClasses> documentClasses, QuatenusEncryptedResult enc) {
		super(enc);
		this.documentClasses = documentClasses;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("OperationalDocClass"))
		{
			documentClasses.add(documentClass);
		}
		else if (!valorActual.toString().equals(""))
		{
			// The id must be int digits, or Integer.parseInt throws. IsEnabled is true only for
			// true in any letter case. The color is stored as the trimmed string, with no check of
			// its format. Empty elements leave the field untouched.
			if (localName.equals("OperationalDocClassId"))
				documentClass.setOperationDocumentClassId(Integer.parseInt(valorActual.toString().trim()));
			else if (localName.equals("Description"))
				documentClass.setOperationDocumentClassDescription(valorActual.toString().trim());
			else if (localName.equals("OperationalDocClassColor"))
				documentClass.setOperationDocumentClassColor(valorActual.toString().trim());
			else if (localName.equals("IsEnabled"))
				documentClass.setEnabled(Boolean.parseBoolean(valorActual.toString().trim()));
		}

		// Emptying the buffer after each close stops leftover text from being counted toward the
		// next element.
		valorActual.delete(0, valorActual.length());
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		documentClasses.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName.equals("OperationalDocClass"))
			documentClass = new QuatenusOperationalDocumentClasses();
	}

}
