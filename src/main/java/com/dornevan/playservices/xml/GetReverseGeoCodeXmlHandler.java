/*
 * Collects reverse-geocoding results from a SAX parse into the caller's list, one ReverseGeoCode
 * per QGeoAddress element. startDocument empties that list and gives the inherited text buffer
 * valorActual a fresh StringBuilder. startElement clears the buffer and opens a new entry on each
 * QGeoAddress. endMyElement copies the trimmed text of each known child element into the open
 * entry, and appends the entry when its QGeoAddress closes. The list is filled in place, so the
 * caller reads results from the object it passed in.
 */
package com.dornevan.playservices.xml;

import com.dornevan.playservices.dal.ReverseGeoCode;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses QGeoAddress results into ReverseGeoCode entries
 */

public class GetReverseGeoCodeXmlHandler extends QuatenusDefaultHandler
{
	/**
	 * Entry being built. It is replaced at each QGeoAddress start and read by every child field
	 * end.
	 */
	ReverseGeoCode rev=null;
	/**
	 * Caller-owned output list. It is cleared at each document start, so a reused handler never
	 * mixes results from two parses.
	 */
	List<ReverseGeoCode> reverses=null;
	
	public GetReverseGeoCodeXmlHandler(List<ReverseGeoCode> reverse, QuatenusEncryptedResult result)
	{
		super(result);
		reverses=reverse;
	}
	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Closing QGeoAddress adds the entry as it stands, so a missing child simply leaves that
		// setter uncalled.
		if(localName.equals("QGeoAddress"))
		{
			reverses.add(rev);
		} else if (!valorActual.toString().equals(""))	{
			// Numeric children go through Integer.parseInt or Float.parseFloat. Text that is not a
			// number throws NumberFormatException out of the parse.
			if (localName.equals("Accuracy")) {rev.setAccuracy(Integer.parseInt(valorActual.toString().trim()));}
			else if (localName.equals("Address")) {rev.setAddress(valorActual.toString().trim());}
			else if (localName.equals("City")) {rev.setCity(valorActual.toString().trim());}
			else if (localName.equals("Country")) {rev.setCountry(valorActual.toString().trim());}
			else if (localName.equals("DistanceToNearestGeoObject")) {rev.setDistanceToNearestGeoObject(Float.parseFloat(valorActual.toString().trim()));}
			else if (localName.equals("Latitude")) {rev.setLatitude(Float.parseFloat(valorActual.toString().trim()));}
			else if (localName.equals("Longitude")) {rev.setLongitude(Float.parseFloat(valorActual.toString().trim()));}
			else if (localName.equals("NearestGeoObjectFull")) {rev.setNearestGeoObjectFull(valorActual.toString().trim());}
			else if (localName.equals("Origin")) {rev.setOrigin(valorActual.toString().trim());}
			else if (localName.equals("PostalCode")) {rev.setPostalCode(valorActual.toString().trim());}
			else if (localName.equals("State")) {rev.setState(valorActual.toString().trim());}
		}
		// The buffer is cleared after every end tag, so a parent's text never includes text from a
		// child that has already closed.
		valorActual.delete( 0, valorActual.length() );

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// The buffer is recreated here, so it exists before the first startElement clears it.
		valorActual= new StringBuilder();
		reverses.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		valorActual.delete( 0, valorActual.length() );
		if(localName.equals("QGeoAddress")){rev = new ReverseGeoCode();}
		
	}

}
