/*
 * Builds the envelopes for getting credentials, exchanging a PIN and logging out a PIN token. Each
 * method reads the values it needs from preferences when called and adds elements prefixed by
 * nothing, with i declared on the body element for nil marking.
 */
package com.dornevan.soap.helpers;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.security.AESManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.system.QuatenusSystem;

public class QuatenusTokenSoapHelper extends QuatenusSoapHelper {

	public QuatenusTokenSoapHelper(ApplicationPreferences applicationPreferences) {
		super(applicationPreferences);
	}

	@Override
	public String getSoapEnvelope() {
		IApplicationMetaProperties amp = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, preferences.getContext());
		SoapBuilder sb = new SoapBuilder();
		SoapComplexElement body = new SoapComplexElement("GetMobileEncryptedCredentials", "");
		body.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
		// An exception from encryption is swallowed, so the envelope is still built without any
		// credential element not yet added.
		try {
			// Both credentials must be present; otherwise neither encUserName nor encPassword is
			// sent.
			if (preferences.getUserName() != null && preferences.getPassword() != null) {
				body.addSoapElement(new SoapSimpleElement("encUserName", null, AESManager.encryptBase64WithHeader(preferences.getUserName(), 16, 16), "i"));
				body.addSoapElement(new SoapSimpleElement("encPassword", null, AESManager.encryptBase64WithHeader(preferences.getPassword(), 16, 16), "i"));
			}
		} catch (Exception e) {
		}
		// A null value makes SoapBuilder write <ipAddress i:nil="true"/>.
		body.addSoapElement(new SoapSimpleElement("ipAddress", null, null, "i"));
		body.addSoapElement(new SoapSimpleElement("language", null, QuatenusSystem.getCultureInfo(), "i"));
		body.addSoapElement(new SoapSimpleElement("applicationName", null, amp.getSmallApplicationName(), "i"));
		return sb.buildSoap(body);
	}

	public String getSecureSoapEnvelope() {
		SoapBuilder sb = new SoapBuilder();
		SoapComplexElement body = new SoapComplexElement("GetSecurePinCredentials", "");
		body.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
		// Uses the token from getToken, while the logout envelope uses getUserSecureToken.
		body.addSoapElement(new SoapSimpleElement("token", null, preferences.getToken().getToken(), "i"));
		body.addSoapElement(new SoapSimpleElement("pin", null, preferences.getPin(), "i"));
		body.addSoapElement(new SoapSimpleElement("ipAddress", null, null, "i"));
		body.addSoapElement(new SoapSimpleElement("language", null, QuatenusSystem.getCultureInfo(), "i"));
		return sb.buildSoap(body);
	}

	public String getSecureLogoutSoapEnvelope() {
		SoapBuilder sb = new SoapBuilder();
		SoapComplexElement body = new SoapComplexElement("LogoutSecurePinToken", "");
		body.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
		body.addSoapElement(new SoapSimpleElement("token", null, preferences.getUserSecureToken().getToken(), "i"));
		body.addSoapElement(new SoapSimpleElement("ipAddress", null, null, "i"));
		body.addSoapElement(new SoapSimpleElement("language", null, QuatenusSystem.getCultureInfo(), "i"));
		return sb.buildSoap(body);
	}
}
