/*
 * Builds the GetUserPreferences request, which identifies the user by token and culture, not by
 * name and password.
 */
package com.dornevan.soap.helpers;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.system.QuatenusSystem;

public class QuatenusUserPreferencesSoapHelper extends QuatenusSoapHelper {

	public QuatenusUserPreferencesSoapHelper(ApplicationPreferences applicationPreferences) {
		super(applicationPreferences);
	}

	@Override
	public String getSoapEnvelope() {
		SoapBuilder sb = new SoapBuilder();
		SoapComplexElement body = new SoapComplexElement("GetUserPreferences", "");
		body.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
		// Both values are null, so userName and password are sent as i:nil elements rather than
		// left out.
		body.addSoapElement(new SoapSimpleElement("userName", null, null, "i"));
		body.addSoapElement(new SoapSimpleElement("password", null, null, "i"));
		// Calls getToken().getToken() directly, so it needs a stored token object to be present.
		body.addSoapElement(new SoapSimpleElement("token", null, preferences.getToken().getToken(), "i"));
		body.addSoapElement(new SoapSimpleElement("cultureInfo", null, QuatenusSystem.getCultureInfo(), "i"));
		return sb.buildSoap(body);
	}
}
