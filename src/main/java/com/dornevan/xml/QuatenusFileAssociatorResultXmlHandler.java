/*
 * Parses upload-association results into a caller-supplied list. Each UploadedFile start creates a
 * QuatenusFileAssociatorResult, child tags closing inside it set its ids, status and detail, and
 * its end appends it. The buffer is emptied at every start and end, and the list at document
 * start.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusFileAssociatorResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuatenusFileAssociatorResultXmlHandler extends QuatenusDefaultHandler {

	/**
	 * Null until the first UploadedFile start, so child tags are expected inside that element.
	 */
	QuatenusFileAssociatorResult result = null;
	List<QuatenusFileAssociatorResult> results = null;

	public QuatenusFileAssociatorResultXmlHandler(List<QuatenusFileAssociatorResult> resultList, QuatenusEncryptedResult encryptionResult) {
		super(encryptionResult);
		this.results = resultList;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {

		if (localName.equals("UploadedFile")) {

			results.add(result);
		}
		else 
		{

			if (!valorActual.toString().equals("")) {

				if (localName.equals("DigitalObjectId")) {
					
					// Ids fall back to 0 when the text is not an integer, and Status is true only
					// for the text true in any letter case.
					result.setDigitalObjectId(getCurrentValueAsInt());
					
				} else if (localName.equals("FileUploadId")) {
					result.setFileUploadId(getCurrentValueAsInt());
				} else if (localName.equals("Status")) {
					result.setStatus( getCurrentValueAsBoolean() );
				} else if (localName.equals("StatusDetails")) {
					
					result.setStatusDetail(getCurrentValueAsString());
				}  
					

			}
		}
		
		valorActual.delete(0, valorActual.length());
		
	}


	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		valorActual = new StringBuilder();
		results.clear();
	}


	@Override
	public void startElement(String uri, String localName, 	String qName, Attributes attrs) throws SAXException {
		
		valorActual.delete(0, valorActual.length());

		if (localName.equals("UploadedFile")) {
			result = new QuatenusFileAssociatorResult();
		}

	}



}
