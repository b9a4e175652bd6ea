/*
 * Reads a numeric XML response into QuatenusGeoAreaSynchronizeCount entries. Each int element
 * opens a new entry in startElement, and endMyElement parses its text and appends the entry to the
 * caller's list, so each int element yields at most one entry.
 */
package com.galratec.xml;

import android.util.Log;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.dal.QuatenusGeoAreaSynchronizeCount;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGeoAreasSynchronizeCountXMLHandler extends QuatenusDefaultHandler{

	QuatenusGeoAreaSynchronizeCount geo = null;
	List<QuatenusGeoAreaSynchronizeCount> geoAreas = null;
	
	public GetGeoAreasSynchronizeCountXMLHandler(List<QuatenusGeoAreaSynchronizeCount> _geoAreas, QuatenusEncryptedResult _result) {
		super(_result);
		this.geoAreas = _geoAreas;	
	}
	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		try {
			if (localName.equals("int"))
	        {
				// For example, <int>12</int> gives a count of 12. Empty or non-numeric text throws
				// here and is logged, and the entry is not added because the add comes after the
				// parse.
				geo.setGeoAreasToSynchronizeCount(Integer.parseInt(valorActual.toString().trim()));
				geoAreas.add(geo);
	        }
		}
		catch (Exception ex)
		{
			Log.i("Quatenus Error", ex.toString());
		}
		valorActual.delete(0, valorActual.length());	
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.valorActual = new StringBuilder();
		geoAreas.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName.equals("int"))
        {
			geo = new QuatenusGeoAreaSynchronizeCount();
		}
	}
}
