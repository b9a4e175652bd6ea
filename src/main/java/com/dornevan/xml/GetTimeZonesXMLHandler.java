/*
 * Collects time zones from SAX events into a caller-supplied list, which startDocument empties.
 * Opening a QTimeZone element creates a new time zone, closing its DisplayName or Id child sets
 * the trimmed text, and closing QTimeZone appends it. The text buffer is cleared at every element
 * start and end, so each child sees only its own text.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusTimeZone;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetTimeZonesXMLHandler extends QuatenusDefaultHandler {

	QuatenusTimeZone tz=null;
	List<QuatenusTimeZone> timeZones=null;
		
	public GetTimeZonesXMLHandler(List<QuatenusTimeZone> timeZones,
			QuatenusEncryptedResult quatenusEncryptedResult) {
		super(quatenusEncryptedResult);
		this.timeZones=timeZones;
	}

	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException 
	{
		if(localName.equals("QTimeZone"))
		{
			timeZones.add(tz);			
		}
		else
		if(!valorActual.toString().equals(""))
		{
			if(localName.equals("DisplayName"))
			{				
				tz.setDisplayName(valorActual.toString().trim());
			}
			else
			if(localName.equals("Id"))
			{
				tz.setId(valorActual.toString().trim());
			}
		}
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
		valorActual=new StringBuilder();
		timeZones.clear();
	}
	
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException 
	{
		valorActual.delete(0, valorActual.length());			
		if(localName.equals("QTimeZone"))
		{
			tz=new QuatenusTimeZone();
		}
	}
	
	
}
