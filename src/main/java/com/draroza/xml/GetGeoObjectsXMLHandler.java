/*
 * Collects QuatenusGeoObject entries from a SAX response in which a record may appear as GeoObject
 * or GeoObjectShort. It also reports a TotalRows value through a second caller-supplied list used
 * as a one-slot result. startDocument clears the object list, makes slot 0 of totalRows exist and
 * sets it to 0. endMyElement fills the current geo from child text and appends it at the record
 * end, while TotalRows writes slot 0 without touching geo.
 */
package com.draroza.xml;

import android.util.Log;

import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.draroza.dal.QuatenusGeoObject;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGeoObjectsXMLHandler extends QuatenusDefaultHandler {
	QuatenusGeoObject geo = null;
	List<QuatenusGeoObject> geoObjects = null;
	/**
	 * Only index 0 is read or written; it stays 0 when the response has no TotalRows element.
	 */
	List<Integer> totalRows = null;
	
	public GetGeoObjectsXMLHandler(List<QuatenusGeoObject> geoObjects, QuatenusEncryptedResult encryptedResult, List<Integer> totalRows) {
		super(encryptedResult);
		this.geoObjects = geoObjects;
		this.totalRows = totalRows;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		try {
			// Either name ends a record, matching the two names that open one in startElement.
			if(localName.equals("GeoObject") || localName.equals("GeoObjectShort")) {
				//ins do end perque si no al provar de reutilitzar la mateixa classe geo ens donaria mes d'una vegada els mateixos valor dels atributs
				this.geoObjects.add(geo);
			} else if (!valorActual.toString().equals("")) {
				// TotalRows is matched in this same chain but sets totalRows rather than geo, so
				// it works even outside a record. For example, " 250 " is stored as 250 after
				// trimming.
				if (localName.equals("Container"))
					geo.setContainer(valorActual.toString().trim());
				else if (localName.equals("CountryAddress"))
					geo.setCountry(valorActual.toString().trim());
				else if (localName.equals("FormattedAddress"))
					geo.setAddress(valorActual.toString().trim());
				else if(localName.equals("GeoObjectId"))
					geo.setGeoObjectId(Integer.parseInt(valorActual.toString().trim()));
				else if(localName.equals("GeoObjectType"))
					geo.setType(valorActual.toString().trim());
				else if(localName.equals("GeoObjTypeId"))
					geo.setTypeId(Integer.parseInt(valorActual.toString().trim()));
				else if(localName.equals("IsEnabled"))
					geo.setEnabled((valorActual.toString().trim().equalsIgnoreCase("true"))?true:false);
				else if(localName.equals("IsVisible"))
					geo.setVisible((valorActual.toString().trim().equalsIgnoreCase("true"))?true:false);
				else if(localName.equals("Latitude"))
					geo.setLatitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
				else if(localName.equals("Longitude"))
					geo.setLongitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
				else if(localName.equals("Name"))
					geo.setName(valorActual.toString().trim());
				else if(localName.equals("ResourceImageSmall"))
					geo.setImageName(valorActual.toString().trim());
				else if(localName.equals("Origin"))
					geo.setOrigin((char)Integer.parseInt(valorActual.toString().trim()));
				else if (localName.equals("GeoObjectColor"))
					geo.setColor(valorActual.toString().trim());
				else if (localName.equals("ContainerId"))
					geo.setContainerId(Integer.parseInt(valorActual.toString().trim()));
				else if(localName.equals("TotalRows"))
					totalRows.set(0, Integer.parseInt(valorActual.toString().trim()));
				else if (localName.equals("PhoneNumber"))
					geo.setPhoneNumber(valorActual.toString().trim());
				else if (localName.equals("Email"))
					geo.setEmail(valorActual.toString().trim());
			}
		} catch (Exception ex) {
			// Logged and swallowed; the record is still added at its end, with the failed field
			// unset.
			Log.i("Quatenus Error", ex.toString());
		}
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		this.geoObjects.clear();
		// An empty list gets a slot first, since set(0, ...) on an empty list throws
		// IndexOutOfBoundsException.
		if (this.totalRows.isEmpty()) this.totalRows.add(0);
		this.totalRows.set(0, 0);
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName.equals("GeoObject") || localName.equals("GeoObjectShort"))
			geo = new QuatenusGeoObject();
	}

}
