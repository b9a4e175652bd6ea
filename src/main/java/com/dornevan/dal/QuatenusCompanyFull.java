/*
 * Holds one company's settings as a flat mutable record and writes them out as a Company XML
 * element. Values arrive through the setters or through copy from another instance, clear returns
 * every field to its starting value, and getXml reads them back through the getters in a fixed
 * order. The fields are only strings, ints and booleans, so after copy two instances share nothing
 * mutable.
 */
package com.dornevan.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCompanyFull
{
	/**
	 * Has no initializer, so it starts false like isEnabled; clear sets it back to false.
	 */
	private boolean geoAreasAdvancedEditionEnabled;
	/**
	 * Every String field starts null and every int field starts 0. clear restores exactly these
	 * values, so a new field needs a matching line there, in copy and in getXml.
	 */
	private String code = null;
	private int companyId = 0;
	private String companyTimeZone = null;
	private String companyTimeZoneName = null;
	private String defaultContainerCode = null;
	private String defaultContainerDescription = null;
	private int defaultContainerId = 0;
	private int defaultCurrencyId = 0;
	private String defaultCurrencyIso4217AlphabeticCode = null;
	private String defaultCurrencyName = null;
	private int defaultStartGeoObjectId = 0;
	private String defaultStartGeoObjectName = null;
	private String email = null;
	private boolean isEnabled = false;
	private String name = null;
	private String website = null;

	/**
	 * Declared apart from the others but handled like them: clear, copy and getXml each include
	 * it, and getXml writes it last.
	 */
	private String countryIso3166Alpha2Code = null;

	public String getCountryIso3166Alpha2Code()
	{
		return countryIso3166Alpha2Code;
	}

	public void setCountryIso3166Alpha2Code(String countryIso3166Alpha2Code)
	{
		this.countryIso3166Alpha2Code = countryIso3166Alpha2Code;
	}

	/**
	 * Resets all 18 fields to the values their declarations give, so a reused instance serializes
	 * the same as a fresh one. For example, companyId goes back to 0 and name goes back to null.
	 */
	public void clear()
	{
		this.geoAreasAdvancedEditionEnabled = false;
		this.code = null;
		this.companyId = 0;
		this.companyTimeZone = null;
		this.companyTimeZoneName = null;
		this.defaultContainerCode = null;
		this.defaultContainerDescription = null;
		this.defaultContainerId = 0;
		this.defaultCurrencyId = 0;
		this.defaultCurrencyIso4217AlphabeticCode = null;
		this.defaultCurrencyName = null;
		this.defaultStartGeoObjectId = 0;
		this.defaultStartGeoObjectName = null;
		this.email = null;
		this.isEnabled = false;
		this.name = null;
		this.website = null;
		this.countryIso3166Alpha2Code = null;
	}


	/**
	 * Overwrites all 18 fields from ref by plain assignment, and the strings are shared, which is
	 * harmless because strings are immutable. A null ref throws NullPointerException on the first
	 * read, before any field of this instance has changed.
	 */
	public void copy( QuatenusCompanyFull ref)
	{
		this.geoAreasAdvancedEditionEnabled = ref.geoAreasAdvancedEditionEnabled;
		this.code = ref.code;
		this.companyId = ref.companyId;
		this.companyTimeZone = ref.companyTimeZone;
		this.companyTimeZoneName = ref.companyTimeZoneName;
		this.defaultContainerCode = ref.defaultContainerCode;
		this.defaultContainerDescription = ref.defaultContainerDescription;
		this.defaultContainerId = ref.defaultContainerId;
		this.defaultCurrencyId = ref.defaultCurrencyId;
		this.defaultCurrencyIso4217AlphabeticCode = ref.defaultCurrencyIso4217AlphabeticCode;
		this.defaultCurrencyName = ref.defaultCurrencyName;
		this.defaultStartGeoObjectId = ref.defaultStartGeoObjectId;
		this.defaultStartGeoObjectName = ref.defaultStartGeoObjectName;
		this.email = ref.email;
		this.isEnabled = ref.isEnabled;
		this.name = ref.name;
		this.website = ref.website;
		this.countryIso3166Alpha2Code = ref.countryIso3166Alpha2Code;
	}


	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCompanyTimeZone() {
		return companyTimeZone;
	}

	public void setCompanyTimeZone(String companyTimeZone) {
		this.companyTimeZone = companyTimeZone;
	}

	public String getCompanyTimeZoneName() {
		return companyTimeZoneName;
	}

	public void setCompanyTimeZoneName(String companyTimeZoneName) {
		this.companyTimeZoneName = companyTimeZoneName;
	}


	public String getDefaultContainerCode()
	{
		return defaultContainerCode;
	}
	public void setDefaultContainerCode(String defaultContainerCode)
	{
		this.defaultContainerCode = defaultContainerCode;
	}


	public String getDefaultContainerDescription()
	{
		return defaultContainerDescription;
	}
	public void setDefaultContainerDescription(String defaultContainerDescription)
	{
		this.defaultContainerDescription = defaultContainerDescription;
	}


	public int getDefaultContainerId() {
		return defaultContainerId;
	}

	public void setDefaultContainerId(int defaultContainerId) {
		this.defaultContainerId = defaultContainerId;
	}

	public int getDefaultCurrencyId() {
		return defaultCurrencyId;
	}

	public void setDefaultCurrencyId(int defaultCurrencyId) {
		this.defaultCurrencyId = defaultCurrencyId;
	}

	public String getDefaultCurrencyIso4217AlphabeticCode() {
		return defaultCurrencyIso4217AlphabeticCode;
	}

	public void setDefaultCurrencyIso4217AlphabeticCode(
			String defaultCurrencyIso4217AlphabeticCode) {
		this.defaultCurrencyIso4217AlphabeticCode = defaultCurrencyIso4217AlphabeticCode;
	}

	public String getDefaultCurrencyName() {
		return defaultCurrencyName;
	}

	public void setDefaultCurrencyName(String defaultCurrencyName) {
		this.defaultCurrencyName = defaultCurrencyName;
	}

	public int getDefaultStartGeoObjectId() {
		return defaultStartGeoObjectId;
	}

	public void setDefaultStartGeoObjectId(int defaultStartGeoObjectId) {
		this.defaultStartGeoObjectId = defaultStartGeoObjectId;
	}

	public String getDefaultStartGeoObjectName() {
		return defaultStartGeoObjectName;
	}

	public void setDefaultStartGeoObjectName(String defaultStartGeoObjectName) {
		this.defaultStartGeoObjectName = defaultStartGeoObjectName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	/**
	 * Writes one Company element holding 18 child elements in the order the fields are declared,
	 * each built by XMLUtils.addXMLTag from its getter's value. The caller owns the serializer and
	 * must already have set its output. This method only appends the element and does not end the
	 * document.
	 */
	public void getXml(XmlSerializer oSerializer)
	{
		try
		{
			// The namespace is an empty string, so the element is written unqualified, as is every
			// element in these classes.
			oSerializer.startTag("","Company");

			XMLUtils.addXMLTag(oSerializer, "GeoAreasAdvancedEditionEnabled", isGeoAreasAdvancedEditionEnabled());
			XMLUtils.addXMLTag(oSerializer, "Code", getCode());
			XMLUtils.addXMLTag(oSerializer, "CompanyId", getCompanyId());
			XMLUtils.addXMLTag(oSerializer, "CompanyTimeZone", getCompanyTimeZone());
			XMLUtils.addXMLTag(oSerializer, "CompanyTimeZoneName", getCompanyTimeZoneName());
			XMLUtils.addXMLTag(oSerializer, "DefaultContainerCode", getDefaultContainerCode());
			XMLUtils.addXMLTag(oSerializer, "DefaultContainerDescription", getDefaultContainerDescription());
			XMLUtils.addXMLTag(oSerializer, "DefaultContainerId", getDefaultContainerId());
			XMLUtils.addXMLTag(oSerializer, "DefaultCurrencyId", getDefaultCurrencyId());
			XMLUtils.addXMLTag(oSerializer, "DefaultCurrencyIso4217AlphabeticCode", getDefaultCurrencyIso4217AlphabeticCode());
			XMLUtils.addXMLTag(oSerializer, "DefaultCurrencyName", getDefaultCurrencyName());
			XMLUtils.addXMLTag(oSerializer, "DefaultStartGeoObjectId ", getDefaultStartGeoObjectId());
			XMLUtils.addXMLTag(oSerializer, "DefaultStartGeoObjectName ", getDefaultStartGeoObjectName());
			XMLUtils.addXMLTag(oSerializer, "Email", getEmail());
			XMLUtils.addXMLTag(oSerializer, "IsEnabled", isEnabled());
			XMLUtils.addXMLTag(oSerializer, "Name", getName());
			XMLUtils.addXMLTag(oSerializer, "Website", getWebsite());

			XMLUtils.addXMLTag(oSerializer, "CountryIso3166Alpha2Code", getCountryIso3166Alpha2Code());

			oSerializer.endTag("","Company");
		}
		catch ( Exception excep )
		{
			// Failures are logged and not rethrown, so the caller cannot tell a partial write from
			// a full one. After an exception part-way through, the Company tag stays open in the
			// serializer.
			Logger.Log("Quatenus Error", "QuatenusCompanyFull::getXml", excep.toString(), excep, Logger.LogType.ERROR);
		}
	}


	public boolean isGeoAreasAdvancedEditionEnabled() {
		return geoAreasAdvancedEditionEnabled;
	}

	public void setGeoAreasAdvancedEditionEnabled(
			boolean geoAreasAdvancedEditionEnabled) {
		this.geoAreasAdvancedEditionEnabled = geoAreasAdvancedEditionEnabled;
	}




}
