/*
 * Collects unread-message counts: the trimmed text of every NumberOfUnreadMessages element is
 * parsed with Integer.valueOf and appended to the caller's list, and all other elements are
 * ignored.
 */
package com.ralrivik.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUnreadedMessagesXMLHandler extends QuatenusDefaultHandler {

	Integer val;
	List<Integer> unreadCounts = null;
	public GetUnreadedMessagesXMLHandler(List<Integer> unreadCounts,QuatenusEncryptedResult result) {
		super(result);
		this.unreadCounts=unreadCounts;
		
	}

	public void endMyElement(String namespaceURI, String localName, String qName)	throws SAXException
	{
		// There is no empty-text guard here, so an empty element makes Integer.valueOf throw
		// NumberFormatException.
		if (localName.equals("NumberOfUnreadMessages"))
			this.unreadCounts.add(Integer.valueOf(valorActual.toString().trim()));
		
		valorActual.delete(0, valorActual.length());
	}
	
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		// Unlike the other handlers, this one does not clear the caller's list, so counts from
		// earlier parses stay in it.
		valorActual = new StringBuilder();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException
	{	
		valorActual.delete(0, valorActual.length());
	}

		
}
