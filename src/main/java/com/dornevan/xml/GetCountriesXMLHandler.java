/*
 * Reads a countries response through SAX into QuatenusCountry objects stored in a list the caller
 * supplies. The element names it matches are public constants, and each Country element marks one
 * record. The text of every known child is trimmed first; ids and coordinates are parsed, while
 * ISO, currency and calling codes are kept as text. startDocument clears the list and creates the
 * buffer, startElement resets the buffer, and endMyElement fills or stores the current country.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusCountry;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCountriesXMLHandler extends QuatenusDefaultHandler {

	public static final String XML_COUNTRIES = "Countries";
	public static final String XML_COUNTRY = "Country";
	public static final String XML_COUNTRY_ID = "CountryId";
	public static final String XML_CURRENCY_NAME = "CurrencyName";
	public static final String XML_DEFAULT_LATITUDE = "DefaultLatitude";
	public static final String XML_DEFAULT_LONGITUDE = "DefaultLongitude";
	public static final String XML_ISO_3166_ALPHA2CODE = "Iso3166Alpha2Code";
	public static final String XML_ISO_3166_ALPHA3CODE = "Iso3166Alpha3Code";
	public static final String XML_ISO_3166_NUMERIC_CODE = "Iso3166NumericCode";
	public static final String XML_ISO_4217_ALPHABETIC_CODE = "Iso4217AlphabeticCode";
	public static final String XML_ISO_4217_NUMERIC_CODE = "Iso4217NumericCode";
	public static final String XML_ITU_CALLING_CODE = "ItuCallingCode";
	public static final String XML_NAME = "Name";
	
	QuatenusCountry country = null;
	List<QuatenusCountry> countries = null;

	public GetCountriesXMLHandler(List<QuatenusCountry> countries, QuatenusEncryptedResult quatenusEncryptedResult) {
		super(quatenusEncryptedResult);
		this.countries = countries;
	}

	public void endMyElement(String uri, String localName, String qName)
		throws SAXException {

		if (localName.equals(XML_COUNTRY)) {
			// Stored on the closing tag whether or not any child carried text; children with empty
			// text set nothing.
			countries.add(country);
		} else if (!valorActual.toString().equals("")) {

			if (localName.equals(XML_COUNTRY_ID)) {
				// Integer.valueOf throws NumberFormatException on non-numeric text such as "12a".
				country.setCountryId(Integer.valueOf(valorActual.toString().trim()));
			} else if (localName.equals(XML_CURRENCY_NAME)) {
				country.setCurrencyName(valorActual.toString().trim());
			} else if (localName.equals(XML_DEFAULT_LATITUDE)) {
				// Float.valueOf accepts forms like "38.72", "-9.14" or "1e1". Single precision
				// keeps about seven significant digits, so "38.7223456" is rounded.
				country.setDefaultLatitude(Float.valueOf(valorActual.toString().trim()));
			} else if (localName.equals(XML_DEFAULT_LONGITUDE)) {
				country.setDefaultLongitude(Float.valueOf(valorActual.toString().trim()));
			} else if (localName.equals(XML_ISO_3166_ALPHA2CODE)) {
				country.setIso3166Alpha2Code(valorActual.toString().trim()); 
			} else if (localName.equals(XML_ISO_3166_ALPHA3CODE)) {
				country.setIso3166Alpha3Code(valorActual.toString().trim());
			} else if (localName.equals(XML_ISO_3166_NUMERIC_CODE)) {
				// Kept as text, so a value with leading zeros such as "020" reaches the setter
				// unchanged.
				country.setIso3166NumericCode(valorActual.toString().trim());
			} else if (localName.equals(XML_ISO_4217_ALPHABETIC_CODE)) {
				country.setIso4217AlphabeticCode(valorActual.toString().trim());
			} else if (localName.equals(XML_ISO_4217_NUMERIC_CODE)) {
				country.setIso4217NumericCode(valorActual.toString().trim());
			} else if (localName.equals(XML_ITU_CALLING_CODE)) {
				country.setItuCallingCode(valorActual.toString().trim());
			} else if (localName.equals(XML_NAME)) {
				country.setName(valorActual.toString().trim());
			}
		}
		// Cleared so that a parent element's end does not still see its last child's text.
		valorActual.delete(0, valorActual.length());
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		countries.clear();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		valorActual.delete(0, valorActual.length());
		if (localName.equals(XML_COUNTRY)) {
			country = new QuatenusCountry();
		}
	}

}
