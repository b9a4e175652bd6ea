/*
 * Builds EventType objects from FullEvents elements and appends them to a caller-supplied list,
 * which is cleared when each document starts. A new EventType is created at each opening
 * FullEvents tag, filled from its child elements as they close, and added to the list when
 * FullEvents closes.
 */
package com.dornevan.mycarbase.xml;

import com.dornevan.mycarbase.dal.EventType;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCompanyEventTypesListXMLHandler extends QuatenusDefaultHandler {

	EventType evt = null;
	private List<EventType> events;
	
	public GetCompanyEventTypesListXMLHandler(List<EventType> events, QuatenusEncryptedResult result) {
		super(result);
		this.events = events;
	}

	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {
	
		if (localName.equals("FullEvents")){
			events.add(evt);
		} else 
		if (!valorActual.toString().equals("")){
			
			if (localName.equals("EventTypeDescription")){
				evt.setDescription(valorActual.toString().trim());				
			} else if (localName.equals("EventColor")){
				evt.setEventColor(valorActual.toString().trim());
			} else if (localName.equals("EventId")){
				evt.setEventTypeId(Integer.parseInt(valorActual.toString().trim()));
			} else if (localName.equals("RawEventNumber")){
				evt.setRawEventNumber(Integer.parseInt(valorActual.toString().trim()));
			} else if (localName.equals("EventTypeResourceImageSmall")){
				evt.setResourceImageSmall(valorActual.toString().trim());
			} 			
		}
		  
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		this.valorActual = new StringBuilder();
		this.events.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		this.valorActual.delete(0, this.valorActual.length());
		
		if (localName.equals("FullEvents")){
			evt = new EventType();
		}
	}
}
