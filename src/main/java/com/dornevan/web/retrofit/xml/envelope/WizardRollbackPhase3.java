/*
 * Builds the SOAP envelope for a RollbackPhase3 request. It carries a wizard id, plus a culture
 * string, a time-zone string and a session token that are read when the object is created. Every
 * element sits under soapenv:Body/srv:RollbackPhase3. Because those values are fixed at
 * construction, setToken is the only way to change the token afterwards.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.Constants;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "srv", reference = "http://services.fleetvendor.example/qdats/srvwizard")})
@Root(name = "soapenv:Envelope", strict = false)
public class WizardRollbackPhase3 {
    // The id is an Integer but its element is required, so a caller is expected to pass a non-null
    // id.
    @Element(name="srv:deviceActivationWizardId")
    @Path("soapenv:Body/srv:RollbackPhase3")
    private Integer e05_deviceActivationWizardId;

    @Element(name="srv:selectedLanguage")
    @Path("soapenv:Body/srv:RollbackPhase3")
    private String e25_selectedLanguage;

    @Element(name="srv:timezoneOffset")
    @Path("soapenv:Body/srv:RollbackPhase3")
    private String e30_timezoneOffset;

    @Element(name="srv:token")
    @Path("soapenv:Body/srv:RollbackPhase3")
    private String e38_token;

    public WizardRollbackPhase3(Integer wizardId) {
        e05_deviceActivationWizardId = wizardId;
        // Language and time zone come from helper calls, not from parameters, so they reflect the
        // device settings at the moment of construction.
        e25_selectedLanguage = QuatenusSystem.getCultureInfo();
        e30_timezoneOffset = Constants.QTimeZone.getDefaultWindowsTimeZone();

        ApplicationPreferences prefs = AppPrefs.get();
        // The best token is queried up to three times. If it is absent or isValid() returns false,
        // the token becomes an empty string, so the required token element still gets a value.
        e38_token = prefs.getBestToken() != null && prefs.getBestToken().isValid() ? prefs.getBestToken().getToken() : "";
    }

    public String getToken() {
        return e38_token;
    }

    public void setToken(String token) {
        this.e38_token = token;
    }

    public Integer getDeviceActivationWizardId() {
       return e05_deviceActivationWizardId;
    }

    public String getSelectedLanguage() {
        return e25_selectedLanguage;
    }

    public String getTimezoneOffset() {
        return e30_timezoneOffset;
    }
}
