/*
 * Reads the response of a user-to-users message post. The trimmed text of the
 * WriteUserToUsersMessagePostResult element is stored as a string in a new
 * QuatenusMessageSendResult, created when the tag opens and appended to the caller's list when it
 * closes.
 */
package com.ralrivik.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageSendResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WriteUserToUsersMessagePostXMLHandler extends QuatenusDefaultHandler {

	
	QuatenusMessageSendResult msgResult= null;
	List<QuatenusMessageSendResult> messageResults = null;
	
	public WriteUserToUsersMessagePostXMLHandler(List<QuatenusMessageSendResult> messageResults,QuatenusEncryptedResult result) {
		super(result);
		this.messageResults=messageResults;
	}

	public void endMyElement(String namespaceURI, String localName, String qName)	throws SAXException
	{
		if (localName.equals("WriteUserToUsersMessagePostResult")){
			// The value is kept as text and not parsed, so an empty element still adds a result
			// with an empty value.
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
		if (localName.equals("WriteUserToUsersMessagePostResult"))
		{
			msgResult=new QuatenusMessageSendResult();
		}
	}
}
