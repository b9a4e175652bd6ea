/*
 * Builds the CloseWorkOrder SOAP request. All three constructors funnel into the ten-argument one,
 * which stores the caller's ids and fills the application name, culture, time zone and token from
 * app-wide state. The six-argument form sends no webServiceVersion and no work-order
 * classification ids. The nine-argument form fixes the version at 2 and passes the three ids
 * through. Every element sits under soapenv:Body/CloseWorkOrder, and the getters only return
 * stored values.
 */
package com.dornevan.web.retrofit.xml.envelope;

import android.util.Log;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
})
public class CloseWorkOrder {

    // Elements without required = false are written every time. The String ones, such as
    // deviceImei and companyIdsForDeviceValidation, come straight from the caller and must not be
    // null, or Simple XML fails when writing the request.
    @Path("soapenv:Body/CloseWorkOrder")
    @Element(name = "companyId")
    private long e010_companyId;

    // This element is optional, so the null version from the six-argument constructor leaves it
    // out entirely.
    @Path("soapenv:Body/CloseWorkOrder")
    @Element(name = "webServiceVersion", required = false)
    private String e015_webServiceVersion;

    @Path("soapenv:Body/CloseWorkOrder")
    @Element(name = "taskId")
    private long e020_taskId;

    @Path("soapenv:Body/CloseWorkOrder")
    @Element(name = "userId")
    private long e030_userId;

    @Path("soapenv:Body/CloseWorkOrder")
    @Element(name = "deviceId")
    private long e040_deviceId;

    @Path("soapenv:Body/CloseWorkOrder")
    @Element(name = "deviceImei")
    private String e050_deviceImei;

    @Path("soapenv:Body/CloseWorkOrder")
    @Element(name = "companyIdsForDeviceValidation")
    private String e060_companyIdsForDevices;

    @Path("soapenv:Body/CloseWorkOrder")
    @Element(name = "applicationName")
    private String e070_applicationName;

    @Path("soapenv:Body/CloseWorkOrder")
    @Element(name = "cultureInfo")
    private String e080_cultureInfo;

    @Path("soapenv:Body/CloseWorkOrder")
    @Element(name = "timeZoneOffset")
    private String e090_timeZoneOffset;

    @Path("soapenv:Body/CloseWorkOrder")
    @Element(name = "token")
    private String e100_token;

    // Declared optional, so callers of the shorter constructor may leave these ids null and
    // the elements are left out.
    @Path("soapenv:Body/CloseWorkOrder")
    @Element(name = "workOrderSolutionId", required = false)
    private String e064_workOrderSolutionId;

    @Path("soapenv:Body/CloseWorkOrder")
    @Element(name = "workOrderResponsibilityId", required = false)
    private String e065_workOrderResponsibilityId;

    @Path("soapenv:Body/CloseWorkOrder")
    @Element(name = "workOrderTechnicalAnalysisId", required = false)
    private String e066_workOrderTechnicalAnalysisId;

    public CloseWorkOrder(long companyId, long taskId, long userId, int deviceId, String deviceImei, String companyIdsForDevices, Long workOrderSolutionId, Long workOrderResponsibilityId, Long workOrderTechnicalAnalysisId) {
        // This form hard-codes webServiceVersion 2 and forwards the three classification ids
        // unchanged.
        this(companyId, 2, taskId, userId, deviceId, deviceImei, companyIdsForDevices, workOrderSolutionId, workOrderResponsibilityId, workOrderTechnicalAnalysisId);
    }

    public CloseWorkOrder(long companyId, long taskId, long userId, int deviceId, String deviceImei, String companyIdsForDevices) {
        // This form passes null for the version and all three ids, so none of those four elements
        // appear in the request.
        this(companyId, null, taskId, userId, deviceId, deviceImei, companyIdsForDevices, null, null, null);
    }

    public CloseWorkOrder(long companyId, Integer webserviceVersion, long taskId, long userId, int deviceId, String deviceImei, String companyIdsForDevices, Long workOrderSolutionId, Long workOrderResponsibilityId, Long workOrderTechnicalAnalysisId) {

        e010_companyId = companyId;
        // The Integer becomes text, for example 2 becomes "2". Null stays null, so the element is
        // dropped.
        e015_webServiceVersion = (webserviceVersion == null) ? null : String.valueOf(webserviceVersion);
        e020_taskId = taskId;
        e030_userId = userId;
        e040_deviceId = deviceId;
        e050_deviceImei = deviceImei;
        // These values are not parameters. They come from the running application, the system
        // culture and a fixed "UTC" offset, so two objects built with the same arguments can still
        // differ in name or culture.
        e070_applicationName = DeviceUtils.getAppName(QuatenusBaseApplication.get().getApplicationContext());
        e080_cultureInfo = QuatenusSystem.getCultureInfo();
        e090_timeZoneOffset = "UTC";
        // The token is sent as an empty string when no best token is stored or the stored one is
        // not valid.
        e100_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
        e060_companyIdsForDevices = companyIdsForDevices;
        // Each Long id becomes text, for example 15 becomes "15". A null id stays null and its
        // element is omitted.
        e064_workOrderSolutionId = (workOrderSolutionId == null) ? null : String.valueOf(workOrderSolutionId);
        e065_workOrderResponsibilityId = (workOrderResponsibilityId == null) ? null : String.valueOf(workOrderResponsibilityId);
        e066_workOrderTechnicalAnalysisId = (workOrderTechnicalAnalysisId == null) ? null : String.valueOf(workOrderTechnicalAnalysisId);

        // The class does not override toString. The logged message therefore shows the default
        // class name and hash, not the field values.
        Log.i("CloseWorkOrder", "Closing WO with: " + this.toString());
    }

    public long getCompanyId() {
        return e010_companyId;
    }

    public long getTaskId() {
        return e020_taskId;
    }

    public long getUserId() {
        return e030_userId;
    }

    public long getDeviceId() {
        return e040_deviceId;
    }

    public String getDeviceImei() {
        return e050_deviceImei;
    }

    public String getApplicationName() {
        return e070_applicationName;
    }

    public String getCultureInfo() {
        return e080_cultureInfo;
    }

    public String getTimeZoneOffset() {
        return e090_timeZoneOffset;
    }

    public String getCompanyIdsForDevices() {
        return e060_companyIdsForDevices;
    }
}
