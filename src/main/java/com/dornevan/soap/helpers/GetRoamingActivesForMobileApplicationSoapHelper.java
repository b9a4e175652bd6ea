/*
 * Builds the GetRoamingActivesForMobileApplication request from a company id, a string of tag ids
 * and the preferences' best token. Its fields are fixed at construction, and the token is read
 * when the envelope is built.
 */
package com.dornevan.soap.helpers;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;

public class GetRoamingActivesForMobileApplicationSoapHelper extends QuatenusSoapHelper {

	private final int mCompanyId;
	private final String mImeis;

	public GetRoamingActivesForMobileApplicationSoapHelper(int companyId, String imeis) {
		super(ApplicationPreferences.getInstance());
		mCompanyId = companyId;
		mImeis = imeis;
	}

	@Override
	public String getSoapEnvelope() {
		SoapBuilder sb = new SoapBuilder();
		// An empty namespace makes the tag unprefixed.
		SoapComplexElement body = new SoapComplexElement("GetRoamingActivesForMobileApplication", "");
		body.addNamespace("http://schemas.xmlsoap.org/soap/envelope/", "soapenv");
		body.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
		// Passing "i" as the nil prefix relies on the xmlns:i declared on the body element just
		// above.
		body.addSoapElement(new SoapSimpleElement("companyId", "", String.valueOf(mCompanyId), "i"));
		body.addSoapElement(new SoapSimpleElement("tagIds", "", mImeis, "i"));
		body.addSoapElement(new SoapSimpleElement("token", "", preferences.getBestToken().getToken(), "i"));
		return sb.buildSoap(body);
	}
}
