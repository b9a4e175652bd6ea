/*
 * Builds a SOAP request string that sends one mobile geo area to a web service. getSoapEnvelope
 * picks an update request when the area already has a positive server id and an insert request
 * otherwise. It then adds child elements in a fixed sequence from the held MobileGeoArea, the
 * inherited preferences (company id and token) and the system culture, and returns the text made
 * by SoapBuilder. getColor normalises the colour value first.
 */
package com.galratec.soap.helpers;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.galratec.dal.MobileGeoArea;

public class MobileGeoAreaSoapHelper extends QuatenusSoapHelper {

	/**
	 * Area to serialise, set once in the constructor and only read by getSoapEnvelope.
	 */
	private MobileGeoArea geoArea;

	public MobileGeoAreaSoapHelper(ApplicationPreferences pref,
			MobileGeoArea geo) {
		super(pref);
		this.geoArea = geo;
	}

	@Override
	public String getSoapEnvelope() {
		SoapBuilder builder = new SoapBuilder();
		SoapComplexElement newGA = null;
		// The server id decides the operation: an id of 15 gives UpdateGeoArea, while 0 or a
		// negative id gives InsertGeoArea. The same test repeats below to add fields for only one
		// of the two operations.
		if (geoArea.getQuatenusGeoAreaId() > 0) {
			newGA = new SoapComplexElement("UpdateGeoArea", "");
		} else {
			newGA = new SoapComplexElement("InsertGeoArea", "");
		}
		newGA.addNamespace("http://tempuri.org/", "");//$NON-NLS-1$ //$NON-NLS-2$
		newGA.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");//$NON-NLS-1$ //$NON-NLS-2$
		// Only an update names the existing area to change.
		if (geoArea.getQuatenusGeoAreaId() > 0) {
			newGA.addSoapElement(new SoapSimpleElement("geoAreaId", "",
					String.valueOf(geoArea.getQuatenusGeoAreaId()), null));
		}
		// A container id of 0 or less is still sent as a containerId element, but with no value.
		if (geoArea.getContainerId() > 0) {
			newGA.addSoapElement(new SoapSimpleElement("containerId", "",
					String.valueOf(geoArea.getContainerId()), null));
		} else {
			newGA.addSoapElement(new SoapSimpleElement("containerId", "", null, null));
		}
		try {
			newGA.addSoapElement(new SoapSimpleElement("name", "",
					geoArea.getName(), null));
		} catch (Exception e) {

		}
		// isEnabled is set to true only on insert, so an update leaves it out.
		if (geoArea.getQuatenusGeoAreaId() <= 0) {
			newGA.addSoapElement(new SoapSimpleElement("isEnabled", "", "true", null));
		}
		newGA.addSoapElement(new SoapSimpleElement( "geoAreaType",
				"", String.valueOf(geoArea.getType()), null));			
		
		try {
			// The address fields share one pattern: a non-empty string is sent as its value, while
			// null or an empty string sends the element with no value.
			if (geoArea.getStreetAddress()!=null && geoArea.getStreetAddress().length()>0) {
				newGA.addSoapElement(new SoapSimpleElement("streetAddress", "",
						geoArea.getStreetAddress(), null));
			} else {
				newGA.addSoapElement(new SoapSimpleElement("streetAddress", "",
						null, null));						
			}
		} catch (Exception e) {

		}
		try {
			if (geoArea.getStateAddress()!=null && geoArea.getStateAddress().length()>0) {
				newGA.addSoapElement(new SoapSimpleElement(
						"stateAddress", "", geoArea.getStateAddress(), null));
			} else {
				newGA.addSoapElement(new SoapSimpleElement(
						"stateAddress", "", null, null));						
			}
		} catch (Exception e) {

		}
		try {		
			if (geoArea.getCityAddress()!=null && geoArea.getCityAddress().length()>0) {
				newGA.addSoapElement(new SoapSimpleElement("cityAddress", "",
						geoArea.getCityAddress(), null));
			}  else {
				newGA.addSoapElement(new SoapSimpleElement("cityAddress", "",
						null, null));						
			}
		} catch (Exception e) {

		}
		try {
			if (geoArea.getPostalCodeAddress() !=null && geoArea.getPostalCodeAddress().length()>0) {			
				newGA.addSoapElement(new SoapSimpleElement("postalCodeAddress",
						"", geoArea.getPostalCodeAddress(), null));
			} else {
				newGA.addSoapElement(new SoapSimpleElement("postalCodeAddress",
						"", null, null));				
			}
		} catch (Exception e) {
		}
		
		// countryId is always sent without a value.
		newGA.addSoapElement(new SoapSimpleElement("countryId", "", null, null));
		
		newGA.addSoapElement(new SoapSimpleElement("inMapVisibleDistance", "", String.valueOf(geoArea.getVisibility()), null));			
		
		try {
			newGA.addSoapElement(new SoapSimpleElement("notes", "",
					geoArea.getNotes(), null));
		} catch (Exception e) {

		}
		// isVisible and an origin of U are sent only when inserting.
		if (geoArea.getQuatenusGeoAreaId() <= 0) {
			newGA.addSoapElement(new SoapSimpleElement("isVisible", "", "true", null));
			newGA.addSoapElement(new SoapSimpleElement("origin", "", "U", null));
		}

		newGA.addSoapElement(new SoapSimpleElement("geoAreaColor", "",
				getColor(geoArea.getColor()), null));
		
		// An empty point list sends geoAreaPoints without a value; otherwise the points go as the
		// JSON text from the area.
		if (geoArea.getPoints().isEmpty()) {			
			newGA.addSoapElement(new SoapSimpleElement("geoAreaPoints", "",
					null, null));
		} else {
			newGA.addSoapElement(new SoapSimpleElement("geoAreaPoints", "",
					geoArea.getPointsInJsonFormat(), null));
		}
		newGA.addSoapElement(new SoapSimpleElement("externalId", "",
				null, null));
		
		newGA.addSoapElement(new SoapSimpleElement("externalSourceId", "",
				null, null));

		// Company id and token come from the preferences passed to the constructor.
		newGA.addSoapElement(new SoapSimpleElement("companyId", "",
				String.valueOf(preferences.getCompanyId()), null));

		newGA.addSoapElement(new SoapSimpleElement("cultureInfo", "",
				QuatenusSystem.getCultureInfo(), null));
		// The offset is always the literal UTC.
		newGA.addSoapElement(new SoapSimpleElement("timeZoneOffset", "",
				"UTC", null));
		newGA.addSoapElement(new SoapSimpleElement("userName", "", null, null));
		newGA.addSoapElement(new SoapSimpleElement("password", "", null, null));
		newGA.addSoapElement(new SoapSimpleElement("token", "", preferences
				.getToken().getToken(), null));
		return builder.buildSoap(newGA);
	}

	/**
	 * Returns an empty string for null and keeps only the last six characters of a longer value.
	 * For example, AB123456 (8 characters) becomes 123456, and values of six characters or fewer
	 * are returned unchanged.
	 */
	private String getColor(String color) {
		
		if (color==null) {
			return "";
		}
		
		if (color.length() > 6) {
			return color.substring(color.length() - 6, color.length());
		}
		return color;
	}
}
