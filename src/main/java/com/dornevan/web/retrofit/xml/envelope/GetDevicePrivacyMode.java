/*
 * Builds the SOAP envelope that asks for a device's privacy mode, with unprefixed child elements
 * under soapenv:Body/GetDevicePrivacyMode. Only the device id and application name come from the
 * caller. Company id, pin and token are read from AppPrefs, and culture from getCultureInfo(),
 * when the object is built, so later preference changes do not reach an envelope that already
 * exists.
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
    @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
})
public class GetDevicePrivacyMode
{
    @Element(name = "deviceId", required = true)
    @Path("soapenv:Body/GetDevicePrivacyMode")
    private String e010deviceId;
    @Element(name = "companyId", required = true)
    @Path("soapenv:Body/GetDevicePrivacyMode")
    private String e020companyId;
    @Element(name = "pin", required = true)
    @Path("soapenv:Body/GetDevicePrivacyMode")
    private String e030pin;
    @Element(name = "applicationName", required = true)
    @Path("soapenv:Body/GetDevicePrivacyMode")
    private String e040applicationName;
    @Element(name = "cultureInfo", required = true)
    @Path("soapenv:Body/GetDevicePrivacyMode")
    private String e050cultureInfo;
    @Element(name = "token", required = true)
    @Path("soapenv:Body/GetDevicePrivacyMode")
    private String e060token;

    // The int device id and company id are turned into decimal strings, e.g. 42 becomes "42",
    // because both elements are declared as String.
    public GetDevicePrivacyMode(int deviceId, String applicationName)
    {
        this.e010deviceId = String.valueOf(deviceId);
        this.e020companyId = String.valueOf(AppPrefs.get().getCompanyId());
        this.e030pin = AppPrefs.get().getPin();
        this.e040applicationName = applicationName;
        this.e050cultureInfo = QuatenusSystem.getCultureInfo();
        this.e060token = AppPrefs.get().getBestToken().getToken();
    }
}
