/*
 * Builds the SOAP envelope for GetDeviceActivationWizard, carrying an optional wizard id and task
 * id, two flags, language, offset and token. These are srv-prefixed children of
 * soapenv:Body/srv:GetDeviceActivationWizard. The task-only constructor passes a null wizard id to
 * the main constructor. The main constructor stores the ids and flags and fills in language, a
 * fixed "UTC" offset and the token from preferences. Getters return every stored value, and
 * setToken lets the token be replaced before sending.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict=false)
@NamespaceList({
        @Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv"),
        @Namespace(reference="http://services.fleet.example/qdats/srvwizard", prefix="srv")
})
@SuppressWarnings({"unused"})
public class GetDeviceActivationWizard {

    // request parameters
    @Element(name = "srv:deviceActivationWizardId", required = false) @Path(value = "soapenv:Body/srv:GetDeviceActivationWizard") private Integer e05_deviceActivationWizardId;
    // Both ids are boxed and optional, so either can be null and is then omitted. The two flags
    // are primitives and are always written.
    @Element(name = "srv:taskId", required = false) @Path(value = "soapenv:Body/srv:GetDeviceActivationWizard") private Integer e10_taskId;
    @Element(name = "srv:newWhenNotFound") @Path(value = "soapenv:Body/srv:GetDeviceActivationWizard") private boolean e15_newWhenNotFound;
    @Element(name = "srv:includeLog") @Path(value = "soapenv:Body/srv:GetDeviceActivationWizard") private boolean e20_includeLog;
    // selectedLanguage gets the same culture info value that other envelopes send as cultureInfo.
    @Element(name = "srv:selectedLanguage") @Path(value = "soapenv:Body/srv:GetDeviceActivationWizard") private String e25_selectedLanguage;
    @Element(name = "srv:timezoneOffset") @Path(value = "soapenv:Body/srv:GetDeviceActivationWizard") private String e30_timezoneOffset;
    @Element(name = "srv:token") @Path(value = "soapenv:Body/srv:GetDeviceActivationWizard") private String e38_token;


    // Identifies the wizard by task only: the int is boxed into the Integer parameter, and the
    // wizard id element is left out.
    public GetDeviceActivationWizard(int taskId, boolean newWhenNotFound, boolean includeLog) {
        this(null, taskId, newWhenNotFound, includeLog);
    }

    public GetDeviceActivationWizard(Integer deviceActivationWizardId, Integer taskId, boolean newWhenNotFound, boolean includeLog) {
        e05_deviceActivationWizardId = deviceActivationWizardId;
        e10_taskId = taskId;
        e15_newWhenNotFound = newWhenNotFound;
        e20_includeLog = includeLog;
        e25_selectedLanguage = QuatenusSystem.getCultureInfo();
        // The offset is the literal "UTC", not the device's own zone.
        e30_timezoneOffset = "UTC"; // XXX: Hardcoded
        // AppPrefs.get() returns the ApplicationPreferences instance, which is read once into a
        // local.
        final ApplicationPreferences preferences = AppPrefs.get();
        // A missing or invalid best token gives an empty string, so the required token element is
        // still present. Otherwise getBestToken() is called again to read the value.
        e38_token =  (preferences.getBestToken() == null || !preferences.getBestToken().isValid() ? "" : preferences.getBestToken().getToken());
    }

    public String getToken() {
        return e38_token;
    }

    // Replaces the token captured at construction, for when the stored token has changed since the
    // envelope was built.
    public void setToken(String token) {
        this.e38_token = token;
    }

    public Integer getDeviceActivationWizardId() {
        return e05_deviceActivationWizardId;
    }

    public Integer getTaskId() {
        return e10_taskId;
    }

    public boolean isNewWhenNotFound() {
        return e15_newWhenNotFound;
    }

    public boolean isIncludeLog() {
        return e20_includeLog;
    }

    public String getSelectedLanguage() {
        return e25_selectedLanguage;
    }

    public String getTimezoneOffset() {
        return e30_timezoneOffset;
    }

}
