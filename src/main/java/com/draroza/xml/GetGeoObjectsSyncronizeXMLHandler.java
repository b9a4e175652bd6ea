/*
 * Builds QuatenusGeoObjectSyncronize entries from GeoObjectToSynchronizeShort records in a SAX
 * response and appends them to a list owned by the caller. startDocument clears that list and
 * creates the text buffer, and startElement opens a new geo at each record start. endMyElement
 * writes the trimmed text of each child element into geo, and adds geo to the list when the record
 * closes. Errors inside a record are logged and skipped, so a record with one bad field is still
 * added with that field unset.
 */
package com.draroza.xml;

import android.util.Log;

import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.draroza.dal.QuatenusGeoObjectSyncronize;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGeoObjectsSyncronizeXMLHandler extends QuatenusDefaultHandler {
	/**
	 * Current record; null before the first record start, when a child value would throw and only
	 * be logged.
	 */
	QuatenusGeoObjectSyncronize geo = null;
	List<QuatenusGeoObjectSyncronize> geoObjects = null;

	public GetGeoObjectsSyncronizeXMLHandler(List<QuatenusGeoObjectSyncronize> geoObjects, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.geoObjects = geoObjects;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		try {
			if (localName.equals("GeoObjectToSynchronizeShort")) {
				// ins do end perque si no al provar de reutilitzar la mateixa
				// classe geo ens donaria mes d'una vegada els mateixos valor
				// dels atributs
				this.geoObjects.add(geo);
			} else {
				// Empty text leaves the property untouched.
				if (!valorActual.toString().equals("")) {
					// Action and Origin arrive as integer codes and are stored as the char with
					// that code, so "65" becomes 'A'. IsEnabled and IsVisible are true only for
					// "true" in any letter case; anything else gives false. Several element names
					// differ from their setters: FormattedAddress sets the address, and
					// ResourceImageSmall sets the image name.
					if (localName.equals("Action"))
						geo.setAction((char) Integer.parseInt(valorActual.toString().trim()));
					else if (localName.equals("Container"))
						geo.setContainer(valorActual.toString().trim());
					else if (localName.equals("CountryAddress"))
						geo.setCountry(valorActual.toString().trim());
					else if (localName.equals("FormattedAddress"))
						geo.setAddress(valorActual.toString().trim());
					else if (localName.equals("GeoObjectId"))
						geo.setGeoObjectId(Integer.parseInt(valorActual.toString().trim()));
					else if (localName.equals("GeoObjectType"))
						geo.setType(valorActual.toString().trim());
					else if (localName.equals("GeoObjTypeId"))
						geo.setTypeId(Integer.parseInt(valorActual.toString().trim()));
					else if (localName.equals("IsEnabled"))
						geo.setEnabled((valorActual.toString().trim().equalsIgnoreCase("true")) ? true : false);
					else if (localName.equals("IsVisible"))
						geo.setVisible((valorActual.toString().trim().equalsIgnoreCase("true")) ? true : false);
					else if (localName.equals("Latitude"))
						geo.setLatitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
					else if (localName.equals("Longitude"))
						geo.setLongitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
					else if (localName.equals("Name"))
						geo.setName(valorActual.toString().trim());
					else if (localName.equals("ResourceImageSmall"))
						geo.setImageName(valorActual.toString().trim());
					else if (localName.equals("GeoObjectColor"))
						geo.setColor(valorActual.toString().trim());
					else if (localName.equals("ContainerId"))
						geo.setContainerId(Integer.parseInt(valorActual.toString().trim()));
					else if (localName.equals("PhoneNumber"))
						geo.setPhoneNumber(valorActual.toString().trim());
					else if (localName.equals("Email"))
						geo.setEmail(valorActual.toString().trim());
					else if (localName.equals("Origin"))
						geo.setOrigin((char) Integer.parseInt(valorActual.toString().trim()));
				}
			}
		} catch (Exception ex) {
			// The error is logged and swallowed so that one bad value does not stop the rest of
			// the document.
			Log.i("Quatenus Error", ex.toString());
		}
		// Reached whether or not a setter threw, so the next element starts from an empty buffer.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		this.geoObjects.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName.equals("GeoObjectToSynchronizeShort"))
			geo = new QuatenusGeoObjectSyncronize();
	}

}
