/*
 * Turns an XML list of areas to synchronize into QuatenusGeoAreaSynchronize records in the
 * caller's list. startElement clears the valorActual buffer and opens a new record at each
 * GeoAreaToSynchronizeShort. endMyElement copies each non-empty child value into that record by
 * element name and appends the record when its element closes. startDocument must run before
 * parsing, because it creates the buffer and empties the list.
 */
package com.galratec.xml;

import android.util.Log;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.dal.QuatenusGeoAreaSynchronize;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGeoAreasSynchronizeXMLHandler extends QuatenusDefaultHandler{

	QuatenusGeoAreaSynchronize geo = null;
	List<QuatenusGeoAreaSynchronize> geoAreas = null;
	
	public GetGeoAreasSynchronizeXMLHandler(List<QuatenusGeoAreaSynchronize> _geoAreas, QuatenusEncryptedResult _result) {
		super(_result);
		this.geoAreas = _geoAreas;	
	}
	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		try {
			if (localName.equals("GeoAreaToSynchronizeShort"))
	        {
				geoAreas.add(geo);
	        }
			else if (!valorActual.toString().equals(""))
			{
				if (localName.equals("Action"))
		        {
		        	// The action arrives as an integer code and is narrowed to a char. For
		        	// example, text "2" becomes the char with code 2, not the digit '2'.
		        	geo.setAction((char)Integer.parseInt(valorActual.toString().trim()));
		        }
		        else if (localName.equals("MinLatitude"))
		        {
		        	// Bounds go through Double.parseDouble, which accepts only a period as the
		        	// decimal separator. "38.7" parses, but "38,7" throws, is logged and leaves
		        	// the bound unset.
		        	geo.setMinLatitude(Double.parseDouble(valorActual.toString().trim()));
		        }
		        else if (localName.equals("MinLongitude"))
		        {
		        	geo.setMinLongitude(Double.parseDouble(valorActual.toString().trim()));
		        }
		        else if (localName.equals("MaxLatitude"))
		        {
		        	geo.setMaxLatitude(Double.parseDouble(valorActual.toString().trim()));
		        }
		        else if (localName.equals("MaxLongitude"))
		        {
		        	geo.setMaxLongitude(Double.parseDouble(valorActual.toString().trim()));
		        }
		        else if (localName.equals("Container"))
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
		        	// The match ignores case: "True" gives true, while any other text, including
		        	// "1", gives false.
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
		        else if (localName.equals("PhoneNumber"))
		        {
		        	geo.setPhoneNumber(valorActual.toString().trim());
		        }
		        else if (localName.equals("Email"))
		        {
		        	geo.setEmail(valorActual.toString().trim());
		        }
		        else if (localName.equals("GeoAreaColor"))
		        {
		        	geo.setColor(valorActual.toString().trim());
		        }
		        else if (localName.equals("ContainerId"))
		        {
		        	geo.setContainerId(Integer.parseInt(valorActual.toString().trim()));
		        }
		        else if (localName.equals("Origin"))
		        {
		        	// Uses the same integer-to-char narrowing as Action.
		        	geo.setOrigin((char)Integer.parseInt(valorActual.toString().trim()));
		        }
			}	
		}
		catch (Exception ex)
		{
			// Only the current value is lost, and later elements keep filling the same record.
			Log.i("Quatenus Error", ex.toString());
		}
		// Cleared after every close so a parent's closing tag does not see text left by its last
		// child.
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
		if (localName.equals("GeoAreaToSynchronizeShort"))
        {
			geo = new QuatenusGeoAreaSynchronize();
		}
	}
}
