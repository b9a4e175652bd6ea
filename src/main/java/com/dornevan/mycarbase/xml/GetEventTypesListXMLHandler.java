/*
 * Fills the caller's EventType list from a SAX stream. startDocument clears the list, and
 * startElement creates an EventType when an EventType element opens. endMyElement sets
 * Description, EventColor, EventTypeId, RawEventNumber or ResourceImageSmall from the trimmed
 * element text, and adds the object when EventType closes.
 */
package com.dornevan.mycarbase.xml;

import com.dornevan.mycarbase.dal.EventType;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetEventTypesListXMLHandler extends QuatenusDefaultHandler {
	
	private List<EventType> events;
	
	EventType evt = null;
	
	
	public GetEventTypesListXMLHandler(List<EventType> events,QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.events = events;
	}


	@Override
	public void endMyElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("EventType")) {
			events.add(evt);
		} else if (!valorActual.toString().equals("")) {
			// Numeric fields go through Integer.parseInt on the trimmed text, so non-numeric text
			// throws a NumberFormatException out of this method.
			if (localName.equals("Description"))
				evt.setDescription(valorActual.toString().trim());
			else if (localName.equals("EventColor"))
				evt.setEventColor(valorActual.toString().trim());
			else if (localName.equals("EventTypeId"))
				evt.setEventTypeId(Integer.parseInt(valorActual.toString()
						.trim()));
			else if (localName.equals("RawEventNumber"))
				evt.setRawEventNumber(Integer.parseInt(valorActual.toString()
						.trim()));
			else if (localName.equals("ResourceImageSmall"))
				evt.setResourceImageSmall(valorActual.toString().trim());
		}
		// Clearing after every close stops a child's text from being seen when the enclosing
		// EventType closes.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();	
		valorActual =new StringBuilder();
		this.events.clear();
		
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName.equals("EventType")) {

			evt = new EventType();

		}		
	}

}
