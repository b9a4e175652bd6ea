/*
 * Reads a send-result response whose payload is a long element. The element's trimmed text is
 * stored as a string in a new QuatenusMessageSendResult and appended to the caller's list, so one
 * result is added per long element.
 */
package com.ralrivik.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageSendResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessageSendResultXMLHandler extends QuatenusDefaultHandler {

	QuatenusMessageSendResult msgResult= null;
	List<QuatenusMessageSendResult> messageResults = null;
	
	public GetMessageSendResultXMLHandler(List<QuatenusMessageSendResult> messageResults,QuatenusEncryptedResult result) {
		super(result);
		this.messageResults=messageResults;
	}

	public void endMyElement(String namespaceURI, String localName, String qName)	throws SAXException
	{
		if (localName.equals("long")){
			// The value is kept as text and is not parsed here, so empty or non-numeric content is
			// stored as it is.
			this.msgResult.setValue(valorActual.toString().trim());		
			this.messageResults.add(this.msgResult);
		}
		else if (!valorActual.toString().equals("")){
			
		}
	
	
		valorActual.delete(0, valorActual.length());
	}
	
	
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		valorActual = new StringBuilder();
		this.messageResults.clear();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException
	{	
		valorActual.delete(0, valorActual.length());
		if (localName.equals("long"))
		{
			msgResult=new QuatenusMessageSendResult();
		}
	}
}
