/*
 * Builds the SOAP request envelope that writes one mobile geo object to the remote service under a
 * WriteGeoObject operation. getSoapEnvelope nests a geoObject element inside the operation element
 * and fills it from the wrapped MobileGeoObject and the inherited preferences. It then appends
 * company, culture, time zone and token parameters and serializes the whole tree through
 * SoapBuilder. getColor trims the stored color before it is sent, and each call rebuilds the
 * envelope from the geo object's current values.
 */
package com.draroza.soap.helpers;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedNumber;
import com.draroza.dal.MobileGeoObject;

public class MobileGeoObjectSoapHelper extends QuatenusSoapHelper {

	/**
	 * Stored by reference and read at each call of getSoapEnvelope, so changes made to the geo
	 * object after construction appear in the next envelope.
	 */
	private MobileGeoObject geoObject;

	public MobileGeoObjectSoapHelper(ApplicationPreferences applicationPreferences,
			MobileGeoObject geoObject) {
		super(applicationPreferences);
		this.geoObject = geoObject;
	}

	@Override
	public String getSoapEnvelope() {
		SoapBuilder soap = new SoapBuilder();
		SoapComplexElement soapeEl = new SoapComplexElement("WriteGeoObject", "");
		soapeEl.addNamespace("http://tempuri.org/","");

		// Data contract members use prefix "a" and the schema-instance prefix "i". They are added
		// in alphabetical name order, which is the order a DataContract serializer expects by
		// default, so new members should keep that order.
		SoapComplexElement soapParamElement = new SoapComplexElement("geoObject",null);
		soapParamElement.addNamespace("http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts","a");
		soapParamElement.addNamespace("http://www.w3.org/2001/XMLSchema-instance","i");
		soapParamElement.addSoapElement(new SoapSimpleElement("CityAddress", "a", null, "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("CompanyId", "a", String.valueOf(preferences.getCompanyId()), "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("ContainerCode", "a", null, "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("ContainerDescription", "a", null, "i"));
		// A container id of zero or less is treated as no container and is sent with a null value.
		if (geoObject.getContainerId() > 0) {
			soapParamElement.addSoapElement(new SoapSimpleElement("ContainerId","a", String.valueOf(geoObject.getContainerId()), "i"));
		} else {
			soapParamElement.addSoapElement(new SoapSimpleElement("ContainerId","a", null, "i"));
		}
		soapParamElement.addSoapElement(new SoapSimpleElement("CountryAddress", "a", null, "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("EntityNumber", "a", geoObject.getCode(), "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("GeoObjTypeId", "a", String.valueOf(geoObject.getType()), "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("GeoObjectColor", "a", getColor(geoObject.getColor()), "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("GeoObjectId", "a", String.valueOf(geoObject.getQuatenusGeoObjectId()), "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("GeoObjectTypeDescription", "a", null, "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("GeoObjectTypeInternalType", "a", null, "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("InMapVisibleDistance", "a", String.valueOf(geoObject.getVisibility()), "i"));
		// IsEnabled and Origin are added only when the geo object has no positive server id; for
		// an object that already has one, both elements are left out.
		if (geoObject.getQuatenusGeoObjectId() <= 0) {			
			soapParamElement.addSoapElement(new SoapSimpleElement("IsEnabled", "a", "true", "i"));
		}
		// Latitude and longitude are formatted to six decimal places by
		// LocalizedNumber.readerFormat.
		soapParamElement.addSoapElement(new SoapSimpleElement("Latitude", "a", LocalizedNumber.getInstance().readerFormat(geoObject.getLatitude(),6), "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("Longitude", "a", LocalizedNumber.getInstance().readerFormat(geoObject.getLongitude(),6), "i"));
		try {
			soapParamElement.addSoapElement(new SoapSimpleElement("Name", "a", geoObject.getName(), "i"));
			soapParamElement.addSoapElement(new SoapSimpleElement("Notes", "a", geoObject.getNotes(), "i"));
		}catch(Exception ex) {
			
		}
		if (geoObject.getQuatenusGeoObjectId() <= 0) {
			soapParamElement.addSoapElement(new SoapSimpleElement("Origin", "a", "85", "i"));	
		}
		soapParamElement.addSoapElement(new SoapSimpleElement("PostalCodeAddres", "a", null, "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("Radius", "a", String.valueOf(geoObject.getRadius()), "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("ResourceImageBig", "a", null, "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("ResourceImageSmall", "a", null, "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("StateAddress", "a", null, "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("StreetAddress", "a", null, "i"));
		soapParamElement.addSoapElement(new SoapSimpleElement("UrlRedirect", "a", null, "i"));
		soapeEl.addSoapElement(soapParamElement);//the geoObject is wrapped by the WriteGeoObject tag

		// Operation-level parameters follow the geoObject element. userName and password are sent
		// as null, and the token taken from preferences is sent instead.
		soapeEl.addSoapElement(new SoapSimpleElement("companyId", "", String.valueOf(preferences.getCompanyId()), null));
		soapeEl.addSoapElement(new SoapSimpleElement("cultureInfo", "", QuatenusSystem.getCultureInfo(), null));
		soapeEl.addSoapElement(new SoapSimpleElement("timeZoneOffset", "", preferences.getTimeZoneId(), null));
		soapeEl.addSoapElement(new SoapSimpleElement("userName", "", null, null));
		soapeEl.addSoapElement(new SoapSimpleElement("password", "", null, null));
		soapeEl.addSoapElement(new SoapSimpleElement("token", "", preferences.getToken().getToken(), null));

		return soap.buildSoap(soapeEl);
	}

	/**
	 * Returns "" for null and keeps only the last six characters of longer values, so "FF336699"
	 * becomes "336699" and "#336699" also becomes "336699". Values of six or fewer characters pass
	 * through unchanged.
	 */
	private String getColor(String color) {
		if(color == null){
			return "";
		}
		if(color.length()>6) {
			color = color.substring(color.length()-6, color.length());
		}
		return color;
	}

}
