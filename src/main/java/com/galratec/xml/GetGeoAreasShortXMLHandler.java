/*
 * Builds GeoAreaShort records from an XML response into the caller's list. startElement clears the
 * valorActual buffer and opens a new record at each GeoAreaShort. endMyElement copies trimmed text
 * into that record by element name and appends the record when GeoAreaShort closes. startDocument
 * must run first, because it creates the buffer and empties the list.
 */
package com.galratec.xml;

import android.util.Log;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.contract.dal.GeoAreaShort;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGeoAreasShortXMLHandler extends QuatenusDefaultHandler{

	GeoAreaShort geo = null;
	List<GeoAreaShort> geoAreas = null;
	
	public GetGeoAreasShortXMLHandler(List<GeoAreaShort> _geoAreas, QuatenusEncryptedResult _result) {
		super(_result);
		this.geoAreas = _geoAreas;	
	}
	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		try {
			if (localName.equals("GeoAreaShort"))
	        {
				geoAreas.add(geo);
	        }
			else if (!valorActual.toString().equals(""))
			{
				if (localName.equals("FormattedAddress"))
		        {
		        	geo.setAddress(valorActual.toString().trim());
		        }
		        else if (localName.equals("GeoAreaId"))
		        {
		        	geo.setGeoAreaId(Integer.parseInt(valorActual.toString().trim()));
		        }
		        else if (localName.equals("Name"))
		        {
		        	geo.setName(valorActual.toString().trim());
		        }
		        else if (localName.equals("ResourceImageSmall"))
		        {
		        	// ResourceImageSmall is stored as the record's image name.
		        	geo.setImageName(valorActual.toString().trim());
		        }
		        else if (localName.equals("PhoneNumber"))
		        {
		        	geo.setPhoneNumber(valorActual.toString().trim());
		        }
		        else if (localName.equals("Email"))
		        {
		        	geo.setEmail(valorActual.toString().trim());
		        }
			}	
		}
		catch (Exception ex)
		{
			// A parse failure, such as a non-numeric GeoAreaId, is logged. The record keeps
			// filling from later elements without that value.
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
		if (localName.equals("GeoAreaShort"))
        {
			geo = new GeoAreaShort();
		}
	}
}
