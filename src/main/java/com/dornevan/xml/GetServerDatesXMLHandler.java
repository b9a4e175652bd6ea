/*
 * Collects server dates from SAX events into a caller-supplied list: startDocument empties that
 * list and makes a fresh text buffer, startElement creates a ServerDate when a UtcDateTime element
 * opens, and endMyElement stores the trimmed text in it and appends it. Each element start and end
 * clears the buffer, so text never carries from one element into the next.
 */
package com.dornevan.xml;

import com.dornevan.dal.ServerDate;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetServerDatesXMLHandler extends QuatenusDefaultHandler {

	ServerDate serverDate=null;
	List<ServerDate> serverDates=null;
	
	public GetServerDatesXMLHandler(List<ServerDate> serverDatesList,
			QuatenusEncryptedResult quatenusEncryptedResult) {
		super(quatenusEncryptedResult);
		this.serverDates=serverDatesList;
	}

	
	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException 
	{
		if(localName.equals("UtcDateTime"))
		{
			serverDate.setUtcDateTime(valorActual.toString().trim());
			serverDates.add(serverDate);
		}
		valorActual.delete(0, valorActual.length());		
	}
	
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		valorActual=new StringBuilder();
		serverDates.clear();
	}	
		
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException 
	{
		valorActual.delete(0, valorActual.length());	
		if(localName.equals("UtcDateTime"))
		{
			serverDate=new ServerDate();
		}
	}
}
