/*
 * Builds the SOAP envelope that submits an old and a new password, placing each value under
 * Body/RequestForPasswordChange through path annotations. The constructor adds the culture, stored
 * time zone id, short app description and current token, all read from preferences when the object
 * is created. The fields have no setters, so no value can change afterwards.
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
public class RequestForPasswordChange {

    public RequestForPasswordChange(String oldPassword,
                                    String newPassword) {
        // Both passwords are stored as given, with no check for null, emptiness or equality.
        e010oldPassword = oldPassword;
        e020newPassword = newPassword;
        e030selectedLanguage = QuatenusSystem.getCultureInfo();
        // Filled from the stored time zone id, even though the element is named timeZoneOffset.
        e040timeZoneOffset = AppPrefs.get().getTimeZoneId();
        e050appName = DeviceUtils.getAppDescriptionShort(QuatenusBaseApplication.get());
        // getBestToken() may return null when no token is stored, so the token is left empty then.
        e060token = AppPrefs.get().getBestToken() != null
                ? AppPrefs.get().getBestToken().getToken()
                : "";
    }
	
	@Element(name = "oldPassword")
    @Path("soapenv:Body/RequestForPasswordChange")
    private String e010oldPassword;
	
	@Element(name = "newPassword")
    @Path("soapenv:Body/RequestForPasswordChange")
    private String e020newPassword;
	
	@Element(name = "selectedLanguage")
    @Path("soapenv:Body/RequestForPasswordChange")
    private String e030selectedLanguage;
	
	@Element(name = "timeZoneOffset")
    @Path("soapenv:Body/RequestForPasswordChange")
    private String e040timeZoneOffset;
	
	@Element(name = "appName")
    @Path("soapenv:Body/RequestForPasswordChange")
    private String e050appName;
	
	@Element(name = "token")
    @Path("soapenv:Body/RequestForPasswordChange")
    private String e060token;
}
