/*
 * Holds one country's reference data and writes it as a Country XML element whose child tag names
 * come from the public XML_ constants. getXml reads every field through its getter in declaration
 * order. toString and getDescriptionWithCode give display text built from the name.
 */
package com.dornevan.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCountry
{
	/**
	 * Numeric fields start at 0, so a country whose values were never set serializes CountryId 0
	 * and coordinates of 0.
	 */
	private int countryId = 0;
	private String currencyName = null;
	/**
	 * Stored as float, so coordinates keep only about seven significant decimal digits.
	 */
	private float defaultLatitude = 0;
	private float defaultLongitude = 0;
	private String iso3166Alpha2Code = null ;
	private String iso3166Alpha3Code = null ;
	private String iso3166NumericCode = null ;
	private String iso4217AlphabeticCode = null ;
	private String iso4217NumericCode = null ;
	private String ituCallingCode = null ;
	private String name = null;



	/**
	 * Changing a value here renames the element that getXml writes for that field.
	 */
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

	/**
	 * Passes all eleven values to XMLUtils.addXMLTag with no null check, unlike the mobile tree
	 * node. The caller owns the serializer and must have set its output.
	 */
	public void getXml(XmlSerializer oSerializer)
	{
		try
		{
			oSerializer.startTag( "","Country");

			XMLUtils.addXMLTag(oSerializer, XML_COUNTRY_ID, getCountryId());
			XMLUtils.addXMLTag(oSerializer, XML_CURRENCY_NAME, getCurrencyName());
			XMLUtils.addXMLTag(oSerializer, XML_DEFAULT_LATITUDE, getDefaultLatitude());
			XMLUtils.addXMLTag(oSerializer, XML_DEFAULT_LONGITUDE, getDefaultLongitude());
			XMLUtils.addXMLTag(oSerializer, XML_ISO_3166_ALPHA2CODE, getIso3166Alpha2Code());
			XMLUtils.addXMLTag(oSerializer, XML_ISO_3166_ALPHA3CODE, getIso3166Alpha3Code());
			XMLUtils.addXMLTag(oSerializer, XML_ISO_3166_NUMERIC_CODE, getIso3166NumericCode());
			XMLUtils.addXMLTag(oSerializer, XML_ISO_4217_ALPHABETIC_CODE, getIso4217AlphabeticCode());
			XMLUtils.addXMLTag(oSerializer, XML_ISO_4217_NUMERIC_CODE, getIso4217NumericCode());
			XMLUtils.addXMLTag(oSerializer, XML_ITU_CALLING_CODE, getItuCallingCode());
			XMLUtils.addXMLTag(oSerializer, XML_NAME, getName());

			oSerializer.endTag("","Country");
		}
		catch ( Exception excep )
		{
			// The exception is logged and swallowed, so a failure part-way through leaves the
			// Country element open.
			Logger.Log("Quatenus Error", "QuatenusCountry::getXml", excep.toString(), excep, Logger.LogType.ERROR);
		}
	}


	@Override
	public String toString()
	{
          // Returns the bare name, which stays null until setName is called.
          return getName();
      }

	public String getDescriptionWithCode()
	{
		// With name "Spain" and code "ES", this gives "Spain (ES)". A null name still
		// concatenates, giving "null (ES)".
		if( iso3166Alpha2Code!=null) return name + " (" + iso3166Alpha2Code + ")";

		// Without an alpha-2 code, the plain name is returned, and it may be null.
		return name;
	}


	public int getCountryId() {
		return countryId;
	}
	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public String getCurrencyName() {
		return currencyName;
	}
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public float getDefaultLatitude() {
		return defaultLatitude;
	}
	public void setDefaultLatitude(float defaultLatitude) {
		this.defaultLatitude = defaultLatitude;
	}

	public float getDefaultLongitude() {
		return defaultLongitude;
	}
	public void setDefaultLongitude(float defaultLongitude) {
		this.defaultLongitude = defaultLongitude;
	}

	public String getIso3166Alpha2Code() {
		return iso3166Alpha2Code;
	}
	public void setIso3166Alpha2Code(String iso3166Alpha2Code) {
		this.iso3166Alpha2Code = iso3166Alpha2Code;
	}

	public String getIso3166Alpha3Code() {
		return iso3166Alpha3Code;
	}
	public void setIso3166Alpha3Code(String iso3166Alpha3Code) {
		this.iso3166Alpha3Code = iso3166Alpha3Code;
	}

	public String getIso3166NumericCode() {
		return iso3166NumericCode;
	}
	public void setIso3166NumericCode(String iso3166NumericCode) {
		this.iso3166NumericCode = iso3166NumericCode;
	}

	public String getIso4217AlphabeticCode() {
		return iso4217AlphabeticCode;
	}
	public void setIso4217AlphabeticCode(String iso4217AlphabeticCode) {
		this.iso4217AlphabeticCode = iso4217AlphabeticCode;
	}

	public String getIso4217NumericCode() {
		return iso4217NumericCode;
	}
	public void setIso4217NumericCode(String iso4217NumericCode) {
		this.iso4217NumericCode = iso4217NumericCode;
	}

	public String getItuCallingCode() {
		return ituCallingCode;
	}
	public void setItuCallingCode(String ituCallingCode) {
		this.ituCallingCode = ituCallingCode;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}


}
