/*
 * Parses a country list from SAX events into a list the caller supplies. startElement empties the
 * inherited text buffer valorActual and opens a new QuatenusCountry at each Country tag. When an
 * element ends, endMyElement copies its trimmed text into the matching field, and at the end of
 * Country it appends that object. startDocument clears the list, so each parse replaces the
 * earlier contents instead of adding to them.
 */
package com.dornevan.mycarbase.xml;

import com.dornevan.mycarbase.dal.QuatenusCountry;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCountriesXMLHandler extends QuatenusDefaultHandler
{
	/**
	 * The country being filled in. It stays null until the first Country start tag, and the same
	 * object is the one appended when Country ends.
	 */
	QuatenusCountry country = null;
	/**
	 * The caller owns this list and it is filled in place, so loaders that share it see the
	 * results without a return value.
	 */
	ArrayList<QuatenusCountry> countries = null;
	
	public GetCountriesXMLHandler(ArrayList<QuatenusCountry> countries, QuatenusEncryptedResult result)
	{
		super(result);
		this.countries = countries;
	}
	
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

	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException
	{
		// Country is checked first so that its own text between child tags is never taken as a
		// field value.
		if(localName.equals(XML_COUNTRY))
		{
			countries.add(country);
		}
		else if(!valorActual.toString().equals(""))
		{
			// Text is trimmed before parsing, so " 38.7 " becomes 38.7f. Text that is not a number
			// makes Integer.valueOf or Float.valueOf throw NumberFormatException. Tags with no
			// match are ignored.
			if(localName.equals(XML_COUNTRY_ID)) country.setCountryId(Integer.valueOf(valorActual.toString().trim()));
			else if(localName.equals(XML_CURRENCY_NAME)) country.setCurrencyName(valorActual.toString().trim());
			else if(localName.equals(XML_DEFAULT_LATITUDE)) country.setDefaultLatitude(Float.valueOf(valorActual.toString().trim()));
			else if(localName.equals(XML_DEFAULT_LONGITUDE)) country.setDefaultLongitude(Float.valueOf(valorActual.toString().trim()));
			else if(localName.equals(XML_ISO_3166_ALPHA2CODE)) country.setIso3166Alpha2Code(valorActual.toString().trim());
			else if(localName.equals(XML_ISO_3166_ALPHA3CODE)) country.setIso3166Alpha3Code(valorActual.toString().trim());
			else if(localName.equals(XML_ISO_3166_NUMERIC_CODE)) country.setIso3166NumericCode(valorActual.toString().trim());
			else if(localName.equals(XML_ISO_4217_ALPHABETIC_CODE)) country.setIso4217AlphabeticCode(valorActual.toString().trim());
			else if(localName.equals(XML_ISO_4217_NUMERIC_CODE)) country.setIso4217NumericCode(valorActual.toString().trim());
			else if(localName.equals(XML_ITU_CALLING_CODE)) country.setItuCallingCode(valorActual.toString().trim());
			else if(localName.equals(XML_NAME)) country.setName(valorActual.toString().trim());			
		}
		
		// The buffer is emptied after every element so one field's text cannot run into the next
		// element or its parent.
		valorActual.delete(0, valorActual.length());
	}
	
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		valorActual = new StringBuilder();
	    // Clearing the list here means entries from an earlier response never mix with the new
	    // one.
	    this.countries.clear();	    
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException
	{		
		// Emptying the buffer at each start tag drops any whitespace collected between tags before
		// the element's own text arrives.
		valorActual.delete(0, valorActual.length());
		
	    if(localName.equals(XML_COUNTRY))	country = new QuatenusCountry();	    
	}
}
