/*
 * Parses operational document types. startElement creates a QuatenusOperationalDocumentTypes for
 * each OperationalDocumentType element, and endMyElement fills its id, description and enabled
 * flag from the child text. The closing wrapper appends the object to the caller's list, which
 * startDocument empties first.
 */
package com.talroro.professional.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.QuatenusOperationalDocumentTypes;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetOperationalDocumentTypesXMLHandler extends QuatenusDefaultHandler {

	QuatenusOperationalDocumentTypes documentType = null;
	List<QuatenusOperationalDocumentTypes> documentTypes = null;

	public GetOperationalDocumentTypesXMLHandler(List<QuatenusOperationalDocumentTypes> documentTypes, QuatenusEncryptedResult enc) {
		super(enc);
		this.documentTypes = documentTypes;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("OperationalDocumentType"))
		{
			documentTypes.add(documentType);
		}
		else if (!valorActual.toString().equals(""))
		{
			// Elements are matched by local name alone, so a Description found anywhere is written
			// to the type opened most recently. IsEnabled uses Boolean.parseBoolean, so True
			// counts as true and 1 does not.
			if (localName.equals("OperationalDocTypeId"))
				documentType.setOperationDocumentTypeId(Integer.parseInt(valorActual.toString().trim()));
			else if (localName.equals("Description"))
				documentType.setOperationDocumentTypeDescription(valorActual.toString().trim());
			else if (localName.equals("IsEnabled"))
				documentType.setEnabled(Boolean.parseBoolean(valorActual.toString().trim()));
		}

		valorActual.delete(0, valorActual.length());
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		// The caller's list is reused; clearing it here keeps types from an earlier parse out of
		// the result.
		documentTypes.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName.equals("OperationalDocumentType"))
			documentType = new QuatenusOperationalDocumentTypes();
	}

}
