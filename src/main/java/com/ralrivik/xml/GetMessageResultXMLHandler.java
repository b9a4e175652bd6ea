/*
 * Collects status results. Each QOSDMessageSetStatus element becomes one
 * QuatenusMessageReadResult, created at its start tag, filled from its Details and MessageStatus
 * children, and appended to the caller's list at its end tag.
 */
package com.ralrivik.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageReadResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessageResultXMLHandler extends QuatenusDefaultHandler {
	
	QuatenusMessageReadResult messageResult = null; 
	List<QuatenusMessageReadResult> messageResults = null;
	public GetMessageResultXMLHandler(List<QuatenusMessageReadResult> messageResults,QuatenusEncryptedResult result) {
		super(result);
		this.messageResults=messageResults;
		
	}

	public void endMyElement(String namespaceURI, String localName, String qName)	throws SAXException
	{
		if (localName.equals("QOSDMessageSetStatus"))
			this.messageResults.add(this.messageResult);
		else if (!valorActual.toString().equals("")){
			// Any MessageStatus text other than exactly "Failure" counts as success. "Success"
			// gives true, and "Failure " with a trailing space also gives true because this text
			// is not trimmed.
			if(localName.equals("Details"))
				this.messageResult.setDetails(valorActual.toString().trim());
			else if(localName.equals("MessageStatus"))
				this.messageResult.setMessageStatus(!valorActual.toString().equals("Failure"));
		}
	
	
		valorActual.delete(0, valorActual.length());
	}
	
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		valorActual = new StringBuilder();
		// Empties the caller's list at the start of each document.
		this.messageResults.clear();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException
	{	
		valorActual.delete(0, valorActual.length());
		if (localName.equals("QOSDMessageSetStatus"))
		{
			this.messageResult=new QuatenusMessageReadResult();
		}
	}

		
}
