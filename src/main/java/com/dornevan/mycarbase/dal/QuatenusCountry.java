package com.dornevan.mycarbase.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

/**
 * Description: Quatenus Country DAL Object
 */
public class QuatenusCountry {
    /**
     * Element names written by getXml; changing any of them changes the XML that readers of this
     * format expect.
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
     * Unset ids and coordinates default to 0, and unset codes and names to null.
     */
    private int countryId = 0;
    private String currencyName = null;
    private float defaultLatitude = 0;
    private float defaultLongitude = 0;
    private String iso3166Alpha2Code = null;
    private String iso3166Alpha3Code = null;
    private String iso3166NumericCode = null;
    private String iso4217AlphabeticCode = null;
    private String iso4217NumericCode = null;
    private String ituCallingCode = null;
    private String name = null;

    /**
     * Writes this country as a "Country" element to the given serializer.
     */
    public void getXml(XmlSerializer serializer) {
        // Any serializer failure is logged and swallowed, so the caller never sees an exception
        // and the output may stop partway through the element.
        try {
            serializer.startTag("", "Country");

            XMLUtils.addXMLTag(serializer, XML_COUNTRY_ID, getCountryId()); //$NON-NLS-1$
            XMLUtils.addXMLTag(serializer, XML_CURRENCY_NAME, getCurrencyName()); //$NON-NLS-1$
            XMLUtils.addXMLTag(serializer, XML_DEFAULT_LATITUDE, getDefaultLatitude()); //$NON-NLS-1$
            XMLUtils.addXMLTag(serializer, XML_DEFAULT_LONGITUDE, getDefaultLongitude()); //$NON-NLS-1$
            XMLUtils.addXMLTag(serializer, XML_ISO_3166_ALPHA2CODE, getIso3166Alpha2Code()); //$NON-NLS-1$
            XMLUtils.addXMLTag(serializer, XML_ISO_3166_ALPHA3CODE, getIso3166Alpha3Code()); //$NON-NLS-1$
            XMLUtils.addXMLTag(serializer, XML_ISO_3166_NUMERIC_CODE, getIso3166NumericCode()); //$NON-NLS-1$
            XMLUtils.addXMLTag(serializer, XML_ISO_4217_ALPHABETIC_CODE, getIso4217AlphabeticCode()); //$NON-NLS-1$
            XMLUtils.addXMLTag(serializer, XML_ISO_4217_NUMERIC_CODE, getIso4217NumericCode()); //$NON-NLS-1$
            XMLUtils.addXMLTag(serializer, XML_ITU_CALLING_CODE, getItuCallingCode()); //$NON-NLS-1$
            XMLUtils.addXMLTag(serializer, XML_NAME, getName()); //$NON-NLS-1$

            serializer.endTag("", "Country");

        } catch (Exception e) {
            Logger.Log("Quatenus Error", "QuatenusCountry::getXml", e.toString(), e, Logger.LogType.ERROR); //$NON-NLS-1$
        }
    }
    
    /**
     * Builds a label from the name and the ISO 3166 two-letter code, for example "Portugal" and
     * "PT" give "Portugal (PT)".
     */
    public String getDescriptionWithCode() {
    	String ret = name;
    	// With no two-letter code, the name is returned on its own.
    	if (iso3166Alpha2Code != null)
    		ret += " (" + iso3166Alpha2Code + ")";
    	return ret;
    }

    /* (non-Javadoc)
     * @return int
     * @see QuatenusCountry#countryId
     */
    public int getCountryId() {
        return countryId;
    }
    /* (non-Javadoc)
     * @param countryId ˙int˙
     * @see QuatenusCountry#countryId
     */
    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }
    /* (non-Javadoc)
     * @return String
     * @see QuatenusCountry#currencyName
     */
    public String getCurrencyName() {
        return currencyName;
    }
    /* (non-Javadoc)
     * @param currencyName ˙String˙
     * @see QuatenusCountry#currencyName
     */
    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }
    /* (non-Javadoc)
     * @return float
     * @see QuatenusCountry#defaultLatitude
     */
    public float getDefaultLatitude() {
        return defaultLatitude;
    }
    /* (non-Javadoc)
     * @param defaultLatitude ˙float˙
     * @see QuatenusCountry#defaultLatitude
     */
    public void setDefaultLatitude(float defaultLatitude) {
        this.defaultLatitude = defaultLatitude;
    }
    /* (non-Javadoc)
     * @return float
     * @see QuatenusCountry#defaultLongitude
     */
    public float getDefaultLongitude() {
        return defaultLongitude;
    }
    /* (non-Javadoc)
     * @param defaultLongitude ˙float˙
     * @see QuatenusCountry#defaultLongitude
     */
    public void setDefaultLongitude(float defaultLongitude) {
        this.defaultLongitude = defaultLongitude;
    }
    /* (non-Javadoc)
     * @return String
     * @see QuatenusCountry#iso3166Alpha2Code
     */
    public String getIso3166Alpha2Code() {
        return iso3166Alpha2Code;
    }
    /* (non-Javadoc)
     * @param iso3166Alpha2Code ˙String˙
     * @see QuatenusCountry#iso3166Alpha2Code
     */
    public void setIso3166Alpha2Code(String iso3166Alpha2Code) {
        this.iso3166Alpha2Code = iso3166Alpha2Code;
    }
    /* (non-Javadoc)
     * @return String
     * @see QuatenusCountry#iso3166Alpha3Code
     */
    public String getIso3166Alpha3Code() {
        return iso3166Alpha3Code;
    }
    /* (non-Javadoc)
     * @param iso3166Alpha3Code ˙String˙
     * @see QuatenusCountry#iso3166Alpha3Code
     */
    public void setIso3166Alpha3Code(String iso3166Alpha3Code) {
        this.iso3166Alpha3Code = iso3166Alpha3Code;
    }
    /* (non-Javadoc)
     * @return String
     * @see QuatenusCountry#iso3166NumericCode
     */
    public String getIso3166NumericCode() {
        return iso3166NumericCode;
    }
    /* (non-Javadoc)
     * @param iso3166NumericCode ˙String˙
     * @see QuatenusCountry#iso3166NumericCode
     */
    public void setIso3166NumericCode(String iso3166NumericCode) {
        this.iso3166NumericCode = iso3166NumericCode;
    }
    /* (non-Javadoc)
     * @return String
     * @see QuatenusCountry#iso4217AlphabeticCode
     */
    public String getIso4217AlphabeticCode() {
        return iso4217AlphabeticCode;
    }
    /* (non-Javadoc)
     * @param iso4217AlphabeticCode ˙String˙
     * @see QuatenusCountry#iso4217AlphabeticCode
     */
    public void setIso4217AlphabeticCode(String iso4217AlphabeticCode) {
        this.iso4217AlphabeticCode = iso4217AlphabeticCode;
    }
    /* (non-Javadoc)
     * @return String
     * @see QuatenusCountry#iso4217NumericCode
     */
    public String getIso4217NumericCode() {
        return iso4217NumericCode;
    }
    /* (non-Javadoc)
     * @param iso4217NumericCode ˙String˙
     * @see QuatenusCountry#iso4217NumericCode
     */
    public void setIso4217NumericCode(String iso4217NumericCode) {
        this.iso4217NumericCode = iso4217NumericCode;
    }
    /* (non-Javadoc)
     * @return String
     * @see QuatenusCountry#ituCallingCode
     */
    public String getItuCallingCode() {
        return ituCallingCode;
    }
    /* (non-Javadoc)
     * @param ituCallingCode ˙String˙
     * @see QuatenusCountry#ituCallingCode
     */
    public void setItuCallingCode(String ituCallingCode) {
        this.ituCallingCode = ituCallingCode;
    }
    /* (non-Javadoc)
     * @return String
     * @see QuatenusCountry#name
     */
    public String getName() {
        return name;
    }
    /* (non-Javadoc)
     * @param name ˙String˙
     * @see QuatenusCountry#name
     */
    public void setName(String name) {
        this.name = name;
    }
}
