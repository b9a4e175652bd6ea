/*
 * Builds the SOAP envelope for SetDevicePrivacyMode. Only soapenv is declared, so the body
 * elements are written without a namespace prefix. The constructor converts the numeric and
 * boolean inputs to text and adds company id, culture and token from shared preferences, so all
 * eight body elements hold strings.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
                       @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/")})
public class SetDevicePrivacyMode {
    @Element(name = "deviceId")
    @Path("soapenv:Body/SetDevicePrivacyMode")
    private String e010deviceId;

    @Element(name = "companyId")
    @Path("soapenv:Body/SetDevicePrivacyMode")
    private String e020companyId;

    @Element(name = "isEncrypted")
    @Path("soapenv:Body/SetDevicePrivacyMode")
    private String e030isEncrypted;

    @Element(name = "pin")
    @Path("soapenv:Body/SetDevicePrivacyMode")
    private String e040pin;

    @Element(name = "motive")
    @Path("soapenv:Body/SetDevicePrivacyMode")
    private String e050motive;

    @Element(name = "applicationName")
    @Path("soapenv:Body/SetDevicePrivacyMode")
    private String e060applicationName;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/SetDevicePrivacyMode")
    private String e070cultureInfo;

    @Element(name = "token")
    @Path("soapenv:Body/SetDevicePrivacyMode")
    private String e080token;

    public SetDevicePrivacyMode(final int deviceId,
                                final boolean isEncrypted,
                                final String motive,
                                final String pin,
                                final String applicationName) {
        // String.valueOf gives decimal or boolean text, so deviceId 42 with isEncrypted false is
        // sent as "42" and "false"; pin, motive and application name are stored unchanged.
        e010deviceId = String.valueOf(deviceId);
        // Company id comes from AppPrefs, not from the caller, so it follows whichever company is
        // stored when the object is built.
        e020companyId = String.valueOf(AppPrefs.get().getCompanyId());
        e030isEncrypted = String.valueOf(isEncrypted);
        e040pin = pin;
        e050motive = motive;
        e060applicationName = applicationName;
        e070cultureInfo = QuatenusSystem.getCultureInfo();
        // The token is read directly from the best token held by AppPrefs at construction time.
        e080token = AppPrefs.get().getBestToken().getToken();
    }
}
