/*
 * Reads the long element of a server date reply into a ServerDateEpoch appended to a list the
 * caller supplies. startElement creates the holder at each long tag, and endMyElement stores the
 * trimmed text as the epoch value and appends it. startDocument empties the list first.
 */
package com.dornevan.xml;

import com.dornevan.dal.ServerDateEpoch;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetServerDatesEpochXMLHandler extends QuatenusDefaultHandler
{
	/**
	 * The holder created by the latest long start tag; endMyElement fills and appends it.
	 */
	ServerDateEpoch serverDate=null;
	List<ServerDateEpoch> serverDates=null;
	
	public GetServerDatesEpochXMLHandler(List<ServerDateEpoch> serverDates,
			QuatenusEncryptedResult encryptedResult)
	{
		super(encryptedResult);
		this.serverDates=serverDates;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qualifiedName) throws SAXException {
		
		if (localName.equals("long")){
				// Long.valueOf on the trimmed text throws NumberFormatException for empty or
				// non-numeric text, and that exception propagates out of this callback.
				serverDate.setEpochDateTime(Long.valueOf(valorActual.toString().trim()));
				serverDates.add(serverDate);
			}
		// Cleared after every end tag so text outside long elements is not carried over.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException	{
		super.startDocument();
		valorActual = new StringBuilder();
		serverDates.clear();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes attributes) throws SAXException	{

		valorActual.delete(0, valorActual.length());
		
		if (localName.equals("long"))
			serverDate=new ServerDateEpoch();
	}

}
