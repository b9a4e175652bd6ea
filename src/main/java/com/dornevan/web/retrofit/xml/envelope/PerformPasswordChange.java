/*
 * Builds the SOAP envelope for a password change that carries a public key and a security key,
 * placing every value under Body/PerformPasswordChange through path annotations. The constructor
 * fills the remaining session values itself: culture, stored time zone id, a short app description
 * and the current token. An instance therefore reflects the preferences as they were when it was
 * built.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv")
})
public class PerformPasswordChange {

    public PerformPasswordChange(String publicKey,
                                 String securityKey) {
        e010publicKey = publicKey;
        e020securityKey = securityKey;
        e030selectedLanguage = QuatenusSystem.getCultureInfo();
        // The element is named timeZoneOffset, but it is filled from the stored time zone id.
        e040timeZoneOffset = AppPrefs.get().getTimeZoneId();
        e050appName = DeviceUtils.getAppDescriptionShort(QuatenusBaseApplication.get());
        // getBestToken() may return null when no token is stored, so the token is left empty then.
        e060token = AppPrefs.get().getBestToken() != null
                ? AppPrefs.get().getBestToken().getToken()
                : "";
    }
	
	// No field has a getter, so these values are used only when the envelope is serialized.
	@Element(name = "publicKey")
    @Path("soapenv:Body/PerformPasswordChange")
    private String e010publicKey;
	
	@Element(name = "securityKey")
    @Path("soapenv:Body/PerformPasswordChange")
    private String e020securityKey;
	
	@Element(name = "selectedLanguage")
    @Path("soapenv:Body/PerformPasswordChange")
    private String e030selectedLanguage;
	
	@Element(name = "timeZoneOffset")
    @Path("soapenv:Body/PerformPasswordChange")
    private String e040timeZoneOffset;
	
	@Element(name = "appName")
    @Path("soapenv:Body/PerformPasswordChange")
    private String e050appName;
	
	@Element(name = "token")
    @Path("soapenv:Body/PerformPasswordChange")
    private String e060token;
}
