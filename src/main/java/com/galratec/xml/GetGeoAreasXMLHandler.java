/*
 * Parses an XML list of areas, given as GeoArea or GeoAreaShort elements, into GeoArea records
 * with optional polygon points. It also stores a total row count in slot 0 of a list the caller
 * supplies. startElement clears the valorActual buffer, opens a record for either element name and
 * starts a new point list at GeoAreaPoints. endMyElement routes non-empty text into the record,
 * the shared coordinates or the row count, builds a LatLng at each GeoAreaPoint close and attaches
 * the list at GeoAreaPoints close. startDocument must run first.
 */
package com.galratec.xml;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.dal.GeoArea;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGeoAreasXMLHandler extends QuatenusDefaultHandler{

	GeoArea geo = null;
	List<GeoArea> geoAreas = null;
	/**
	 * Most recent Latitude and Longitude, never reset. A point missing one of them reuses the
	 * previous value, or 0.0 before any point.
	 */
	double latitude, longitude;
	List<LatLng> points = null;
	/**
	 * Single-slot value the caller reads back. After startDocument, only a TotalRows element
	 * changes it.
	 */
	List<Integer> totalRows = null;
	
	public GetGeoAreasXMLHandler(List<GeoArea> _geoAreas, QuatenusEncryptedResult _result, List<Integer> _totalRows) {
		super(_result);
		this.geoAreas = _geoAreas;
		this.totalRows = _totalRows;
	}
	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		try {
			// Both element names close a record the same way, so a response in either form ends up
			// in the same list.
			if (localName.equals("GeoArea") || localName.equals("GeoAreaShort"))
	        {
				geoAreas.add(geo);
	        }
			else if (localName.equals("GeoAreaPoints")){
				geo.setPoints(points);
			}
			else if (localName.equals("GeoAreaPoint")){
				// Uses the last Latitude and Longitude closed before this tag. It needs a list
				// created by a GeoAreaPoints start; otherwise the exception is only logged.
				points.add(new LatLng(latitude, longitude));
			}
			else if (!valorActual.toString().equals(""))
	        {
	        	if (localName.equals("Container"))
	            {
	            	geo.setContainer(valorActual.toString().trim());
	            }
	            else if (localName.equals("FormattedAddress"))
	            {
	            	geo.setAddress(valorActual.toString().trim());
	            }
	            else if (localName.equals("GeoAreaId"))
	            {
	            	geo.setGeoAreaId(Integer.parseInt(valorActual.toString().trim()));
	            }
	            else if (localName.equals("GeoAreaType"))
	            {
	            	geo.setType(valorActual.toString().trim());
	            }
	            else if (localName.equals("GeoAreaTypeId"))
	            {
	            	geo.setTypeId(Integer.parseInt(valorActual.toString().trim()));
	            }
	            else if (localName.equals("IsEnabled"))
	            {
	            	geo.setEnabled(valorActual.toString().trim().equalsIgnoreCase("true") ? true : false);
	            }
	            else if (localName.equals("IsVisible"))
	            {
	            	geo.setVisible(valorActual.toString().trim().equalsIgnoreCase("true") ? true : false);
	            }
	            else if (localName.equals("Name"))
	            {
	            	geo.setName(valorActual.toString().trim());
	            }
	            else if (localName.equals("ResourceImageSmall"))
	            {
	            	geo.setImageName(valorActual.toString().trim());
	            }
	            else if (localName.equals("Origin"))
		        {
		        	geo.setOrigin((char)Integer.parseInt(valorActual.toString().trim()));
		        }
		        else if (localName.equals("GeoAreaColor"))
		        {
		        	geo.setColor(valorActual.toString().trim());
		        }
		        else if (localName.equals("ContainerId"))
		        {
		        	geo.setContainerId(Integer.parseInt(valorActual.toString().trim()));
		        }
		        else if (localName.equals("TotalRows"))
		        {
		        	// This branch does not touch geo, so it works outside any record. For example,
		        	// <TotalRows>120</TotalRows> leaves 120 in slot 0 for the caller.
		        	totalRows.set(0, Integer.parseInt(valorActual.toString().trim()));
		        }
		        else if (localName.equals("Latitude"))
		        {
		        	latitude = LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).doubleValue();
		        }
		        else if (localName.equals("Longitude"))
		        {
		        	longitude = LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).doubleValue();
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
			Log.i("Quatenus Error", ex.toString());
		}
		valorActual.delete(0, valorActual.length());	
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.valorActual = new StringBuilder();
		geoAreas.clear();
		// Makes sure slot 0 exists, so set(0, ...) here and at TotalRows cannot throw on an empty
		// list.
		if (totalRows.isEmpty()) totalRows.add(new Integer(0));
		totalRows.set(0, 0);
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName.equals("GeoArea") || localName.equals("GeoAreaShort"))
        {
			geo = new GeoArea();
		}
		if (localName.equals("GeoAreaPoints"))
        {
			points = new ArrayList<LatLng>();
		}
	}
}
