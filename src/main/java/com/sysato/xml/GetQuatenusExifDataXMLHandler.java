/*
 * SAX handler that turns the EXIF response into QuatenusExifData objects. startElement opens a new
 * entry at each GetDigitalObjectEXIFReturnTag. endMyElement copies Name and Value text into that
 * entry and adds the entry to the shared collection when its tag closes.
 */
package com.sysato.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.sysato.dal.QuatenusExifData;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusExifDataXMLHandler extends QuatenusDefaultHandler {

	QuatenusExifData exifData = null;
	List<QuatenusExifData> exifDataCollection = null;

	public GetQuatenusExifDataXMLHandler(
			List<QuatenusExifData> exifDataCollection,
			QuatenusEncryptedResult encrptResult) {
		super(encrptResult);
		this.exifDataCollection = exifDataCollection;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// The buffer is recreated and the caller's collection emptied, so reusing the handler
		// replaces earlier results instead of appending to them.
		this.valorActual = new StringBuilder();
		exifDataCollection.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Clearing at every start tag means the buffer holds only text read since the most recent
		// element opened.
		this.valorActual.delete(0, this.valorActual.length());
		if (localName.equals("GetDigitalObjectEXIFReturnTag")) {
			exifData = new QuatenusExifData();
		}

	}

	/**
	 * Stores the text of a closed element in the current EXIF entry, adds the
	 * entry to the collection when its tag closes, and clears the buffer
	 */
	@Override
	public void endMyElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		if (localName.equals("GetDigitalObjectEXIFReturnTag")) {
			// The entry is added only when its closing tag arrives, so an unclosed entry is never
			// stored.
			this.exifDataCollection.add(exifData);
		} else {

			// Empty text leaves Name or Value unset, and elements with other names are ignored.
			if (!valorActual.toString().equals("")) {
				if (localName.equals("Value")) {
					exifData.setValue(this.getCurrentValueAsString());
				} else if (localName.equals("Name")) {
					exifData.setName(this.getCurrentValueAsString());
				}
			}
		}
		this.valorActual.delete(0, this.valorActual.length());
	}

}
