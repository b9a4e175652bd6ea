/*
 * Turns an XML response into GeoAreaFull records with polygon points and appends each finished
 * record to the caller's list. startElement empties the valorActual buffer, creates a new
 * GeoAreaFull at each GeoAreaFullAddress and starts a new point list at each GeoAreaPoints.
 * endMyElement reads the trimmed buffer and routes it by local name into the current record, the
 * shared coordinate fields or the point list. startDocument must run before any element, because
 * it creates the buffer, empties the output list and resets the single row-count slot.
 */
package com.galratec.xml;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.dal.GeoAreaFull;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGeoAreasFullXMLHandler extends QuatenusDefaultHandler{

	/**
	 * Record being filled, replaced at each GeoAreaFullAddress start. A field that arrives before
	 * the first one finds it null, and the resulting exception is only logged.
	 */
	GeoAreaFull geo = null;
	List<GeoAreaFull> geoAreas = null;
	/**
	 * Last parsed coordinates, shared by all points and never reset. A GeoAreaPoint with no
	 * Longitude therefore reuses the previous point's value, or 0.0 before any point.
	 */
	double latitude, longitude;
	List<LatLng> points = null;
	/**
	 * One-slot holder that the caller reads back. startDocument makes sure slot 0 exists and holds
	 * 0.
	 */
	List<Integer> totalRows = null;
	
	public GetGeoAreasFullXMLHandler(List<GeoAreaFull> _geoAreas, QuatenusEncryptedResult _result, List<Integer> _totalRows) {
		super(_result);
		this.geoAreas = _geoAreas;
		this.totalRows = _totalRows;
	}
	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Every branch runs inside this try, so a bad number is logged and skipped, and the buffer
		// is still cleared below. No empty-text guard protects these branches: an empty Name
		// stores an empty string, while an empty GeoAreaId fails in parseInt and leaves the id
		// unchanged.
		try {
			if (localName.equals("GeoAreaFullAddress"))
	        {
				// Only this closing tag marks the record closed and publishes it. A record whose
				// closing tag never arrives is never added.
				geo.setIsClosed(true);
				geoAreas.add(geo);
	        }
			else if (localName.equals("GeoAreaPoints")){
				// Hands over the list filled since the matching GeoAreaPoints start. The next
				// GeoAreaPoints start makes a fresh list, so later points never land in this
				// record's list.
				geo.setPoints(points);
			}
			else if (localName.equals("GeoAreaPoint")){
				// Builds the point from whichever Latitude and Longitude closed most recently, so
				// both must come before the closing GeoAreaPoint tag.
				points.add(new LatLng(latitude, longitude));
			}
			else if (localName.equals("Latitude"))
	        {
				latitude = LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).doubleValue();
	        }
	        else if (localName.equals("Longitude"))
	        {
	        	longitude = LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).doubleValue();
	        }
	        else if (localName.equals("GeoAreaId"))
	        {
	        	geo.setGeoAreaId(Integer.parseInt(valorActual.toString().trim()));
	        }
	        else if (localName.equals("CompanyId"))
	        {
	        	geo.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
	        }
	        else if (localName.equals("ContainerId"))
	        {
	        	geo.setContainerId(Integer.parseInt(valorActual.toString().trim()));
	        }
	        else if (localName.equals("Name"))
	        {
	        	geo.setName(valorActual.toString().trim());
	        }
	        else if (localName.equals("IsEnabled"))
	        {
	        	// The match ignores case: "TRUE" and "true" give true, while "1" or any other text
	        	// gives false.
	        	geo.setEnabled(valorActual.toString().trim().equalsIgnoreCase("true") ? true : false);
	        }
	        else if (localName.equals("GeoAreaTypeId"))
	        {
	        	geo.setGeoAreaTypeId(Integer.parseInt(valorActual.toString().trim()));
	        }
	        else if (localName.equals("StreetAddress"))
	        {
	        	geo.setStreetAddress(valorActual.toString().trim());
	        }
	        else if (localName.equals("CityAddress"))
	        {
	        	geo.setCityAddress(valorActual.toString().trim());
	        }
	        else if (localName.equals("StateAddress"))
	        {
	        	geo.setStateAddress(valorActual.toString().trim());
	        }
	        else if (localName.equals("PostalCodeAddress"))
	        {
	        	geo.setPostalCodeAddress(valorActual.toString().trim());
	        }
	        else if (localName.equals("CountryAddress"))
	        {
	        	geo.setCountryAddress(valorActual.toString().trim());
	        }
	        else if (localName.equals("Notes"))
	        {
	        	geo.setNotes(valorActual.toString().trim());
	        }
	        else if (localName.equals("ResourceImageSmall"))
	        {
	        	geo.setResourceImageSmall(valorActual.toString().trim());
	        }
	        else if (localName.equals("ResourceImageBig"))
	        {
	        	geo.setResourceImageBig(valorActual.toString().trim());
	        }
	        else if (localName.equals("Origin"))
	        {
	        	// The text is read as an integer code and narrowed to a char; for example, "65"
	        	// becomes 'A'.
	        	geo.setOrigin((char)Integer.parseInt(valorActual.toString().trim()));
	        }
	        else if (localName.equals("GeoAreaColor"))
	        {
	        	geo.setColor(valorActual.toString().trim());
	        }
	        else if (localName.equals("MinLatitude"))
	        {
	        	// Bounds are kept as float, which is narrower than the double used for point
	        	// coordinates.
	        	geo.setMinLatitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
	        }
	        else if (localName.equals("MinLongitude"))
	        {
	        	geo.setMinLongitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
	        }
	        
	        else if (localName.equals("MaxLatitude"))
	        {
	        	geo.setMaxLatitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
	        }
	        
	        else if (localName.equals("MaxLongitude"))
	        {
	        	geo.setMaxLongitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
	        }
	        
	        else if (localName.equals("GeoAreaTypeDescription"))
	        {
	        	geo.setGeoAreaTypeDescription(valorActual.toString().trim());
	        }
	        
	        else if (localName.equals("GeoAreaTypeInternalType"))
	        {
	        	geo.setGeoAreaTypeInternalType(valorActual.toString().trim());
	        }
	        else if (localName.equals("ContainerCode"))
	        {
	        	geo.setContainerCode(valorActual.toString().trim());
	        }
	        else if (localName.equals("ContainerDescription"))
	        {
	        	geo.setContainerDescription(valorActual.toString().trim());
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
		catch (Exception ex)
		{
			Log.i("Quatenus Error", ex.toString());
		}
		// Clearing after every close stops this element's text from leaking into the next close.
		// Without it, the parent GeoAreaFullAddress would see its last child's value.
		valorActual.delete(0, valorActual.length());	
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.valorActual = new StringBuilder();
		geoAreas.clear();
		// Makes sure index 0 exists, so the set call below cannot throw when the caller passes an
		// empty list.
		if (totalRows.isEmpty()) totalRows.add(new Integer(0));
		totalRows.set(0, 0);
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {
		// Drops text gathered before this tag, such as whitespace between siblings, so the buffer
		// holds only this element's content.
		valorActual.delete(0, valorActual.length());
		if (localName.equals("GeoAreaFullAddress"))
        {
			geo = new GeoAreaFull();
		}
		if (localName.equals("GeoAreaPoints"))
        {
			points = new ArrayList<LatLng>();
		}
	}
}
