/*
 * Parses file-upload responses into a caller-supplied list of QuatenusFileUploadResult. Each
 * FileHeader start creates an entry. Child tags closing inside it set its path, success flag,
 * name, message, upload id and download value, and its end appends it. The buffer is emptied at
 * every start and end, and the list at document start.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusFileUploadResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuatenusFileUploadResultXmlHandler extends QuatenusDefaultHandler {

	/**
	 * Null until the first FileHeader start, so field tags are expected inside that element.
	 */
	QuatenusFileUploadResult result = null;
	List<QuatenusFileUploadResult> results = null;

	public QuatenusFileUploadResultXmlHandler(List<QuatenusFileUploadResult> resultList, QuatenusEncryptedResult encryptionResult) {
		super(encryptionResult);
		this.results = resultList;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {

		if (localName.equals("FileHeader")) {

			results.add(result);
		}
		else 
		{

			if (!valorActual.toString().equals("")) {

				if (localName.equals("Path")) {
					
					result.setPath(getCurrentValueAsString());
					
				} else if (localName.equals("Success")) {
					// Success is true only for the text true in any letter case; FileUploadId
					// reads 0 when its text is not an integer.
					result.setSuccess(getCurrentValueAsBoolean());
				} else if (localName.equals("Name")) {
					result.setName(getCurrentValueAsString());
				} else if (localName.equals("Message")) {
					
					result.setMessage(getCurrentValueAsString());
				} else if (localName.equals("FileUploadId")) {
					
					result.setFileUploadId(getCurrentValueAsInt());
				} else if (localName.equals("FileDownload")) {
					
					result.setFileDownload(getCurrentValueAsString());
				} 
					

			}
		}
		
		// Clearing after each end as well means an enclosing element's buffer holds only the text
		// after its last child, not that child's value.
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

		if (localName.equals("FileHeader")) {
			result = new QuatenusFileUploadResult();
		}

	}



}
