/*
 * Turns a SAX stream of GeoObjectFullAddress records into QuatenusGeoObjectFullAddress objects and
 * appends them to a list the caller supplies. startDocument empties that list and creates the
 * valorActual text buffer inherited from QuatenusDefaultHandler. startElement clears the buffer
 * and opens a fresh object at each record start. endMyElement copies the buffered text of each
 * child element into the matching property of the current object, and appends the object when the
 * record closes. The current object is kept in geo between these calls, so a child value only
 * lands after a record element has been opened.
 */
package com.draroza.xml;

import android.util.Log;

import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.draroza.dal.QuatenusGeoObjectFullAddress;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGeoObjectsFullAddressXMLHandler extends QuatenusDefaultHandler {
	/**
	 * Record being filled. It is replaced at each GeoObjectFullAddress start, so it is null until
	 * the first one; a child value met before then throws inside the try and is only logged.
	 */
	QuatenusGeoObjectFullAddress geo = null;
	/**
	 * Caller-owned output list, filled in place and cleared on each startDocument.
	 */
	List<QuatenusGeoObjectFullAddress> geoObjectsFullAddress = null;

	public GetGeoObjectsFullAddressXMLHandler(List<QuatenusGeoObjectFullAddress> geoObjectsFullAddress, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.geoObjectsFullAddress = geoObjectsFullAddress;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		try {
			// Matching uses localName, which SAX leaves empty unless the parser is
			// namespace-aware.
			if (localName.equals("GeoObjectFullAddress")) {
				// ins do end perque si no al provar de reutilitzar la mateixa
				// classe geo ens donaria mes d'una vegada els mateixos valor
				// dels atributs
				this.geoObjectsFullAddress.add(geo);
			} else {
				// Elements with no buffered text leave the property unset. The test is on the
				// untrimmed text, so whitespace-only text still reaches a setter as an empty
				// string, and the numeric parsers throw on it.
				if (!valorActual.toString().equals("")) {
					// Values are trimmed first. Latitude, Longitude, GeoObjTypeId, Radius and
					// InMapVisibleDistance go through LocalizedNumber.readerParse and are narrowed
					// with floatValue or intValue. GeoObjectId and ContainerId use plain Integer
					// parsing, so "12.5" throws for them.
					if (localName.equals("Name"))
						geo.setName(valorActual.toString().trim());
					else if (localName.equals("ContainerCode"))
						geo.setContainerCode(valorActual.toString().trim());
					else if (localName.equals("ContainerDescription"))
						geo.setContainerDescription(valorActual.toString().trim());
					else if (localName.equals("GeoObjectTypeInternalType"))
						geo.setGeoObjectTypeInternalType(valorActual.toString().trim());
					else if (localName.equals("GeoObjectTypeDescription"))
						geo.setGeoObjectTypeDescription(valorActual.toString().trim());
					else if (localName.equals("StreetAddress"))
						geo.setStreetAddress(valorActual.toString().trim());
					else if (localName.equals("CityAddress"))
						geo.setCityAddress(valorActual.toString().trim());
					else if (localName.equals("Latitude"))
						geo.setLatitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
					else if (localName.equals("Longitude"))
						geo.setLongitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
					else if (localName.equals("StateAddress"))
						geo.setStateAddress(valorActual.toString().trim());
					else if (localName.equals("PostalCodeAddress"))
						geo.setPostalCodeAddress(valorActual.toString().trim());
					else if (localName.equals("CountryAddress"))
						geo.setCountryAddress(valorActual.toString().trim());
					else if (localName.equals("Notes"))
						geo.setNotes(valorActual.toString().trim());
					else if (localName.equals("ResourceImageBig"))
						geo.setResourceImageBig(valorActual.toString().trim());
					else if (localName.equals("ResourceImageSmall"))
						geo.setResourceImageSmall(valorActual.toString().trim());
					else if (localName.equals("UrlRedirect"))
						geo.setUrlRedirect(valorActual.toString().trim());
					else if (localName.equals("UrlRedirect"))
						geo.setUrlRedirect(valorActual.toString().trim());
					else if (localName.equals("GeoObjTypeId"))
						geo.setGeoObjectTypeId(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).intValue());
					else if (localName.equals("GeoObjectId"))
						geo.setGeoObjectId(Integer.valueOf(valorActual.toString().trim()));
					else if (localName.equals("Radius"))
						geo.setRadius(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).intValue());
					else if (localName.equals("InMapVisibleDistance"))
						geo.setInMapVisibleDistance(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).intValue());
					else if (localName.equals("EntityNumber"))
						geo.setEntityNumber(valorActual.toString().trim());
					else if (localName.equals("GeoObjectColor"))
						geo.setGeoObjectColor(valorActual.toString().trim());
					else if (localName.equals("ContainerId"))
						geo.setContainerId(Integer.parseInt(valorActual.toString().trim()));
					else if (localName.equals("PhoneNumber"))
						geo.setPhoneNumber(valorActual.toString().trim());
					else if (localName.equals("Email"))
						geo.setEmail(valorActual.toString().trim());
				}
			}
		} catch (Exception ex) {
			// Any parse or null error is logged at info level and swallowed, so this element
			// leaves its property unset and parsing goes on with the next element.
			Log.i("Quatenus Error", ex.toString());
		}
		// Runs after the catch as well, so text from a failed element never carries into the next
		// one.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// startElement and endMyElement use this buffer, so they rely on startDocument having run
		// first.
		valorActual = new StringBuilder();
		// Parsing another response with the same list drops the earlier results rather than
		// appending to them.
		this.geoObjectsFullAddress.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Clearing at every start discards text gathered before this element, such as whitespace
		// between sibling tags, so only the element's own text is tested at its end.
		valorActual.delete(0, valorActual.length());
		if (localName.equals("GeoObjectFullAddress"))
			geo = new QuatenusGeoObjectFullAddress();
	}

}
