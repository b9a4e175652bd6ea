/*
 * Builds the SOAP envelope for the UninstallDevice call; its body elements carry no namespace
 * prefix. The constructor takes device, stock, work-order, task and user ids from the caller. It
 * fills application name, culture, a fixed "UTC" time zone and the token from app state, then
 * logs. Getters expose some of the stored values after construction.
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
@NamespaceList(
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"))
public class UninstallDevice {

    @Element(name = "deviceCompanyId")
    @Path("soapenv:Body/UninstallDevice")
    private long e010_deviceCompanyId;

    /**
     * Optional element: a null version is omitted from the body.
     */
    @Element(name = "webServiceVersion", required = false)
    @Path("soapenv:Body/UninstallDevice")
    private String e015_webServiceVersion;

    @Element(name = "deviceId")
    @Path("soapenv:Body/UninstallDevice")
    private long e020_deviceId;

    @Element(name = "deviceImei")
    @Path("soapenv:Body/UninstallDevice")
    private String e030_deviceImei;

    @Element(name = "stockCompanyId")
    @Path("soapenv:Body/UninstallDevice")
    private long e040_stockCompanyId;

    @Element(name = "stockContainerId")
    @Path("soapenv:Body/UninstallDevice")
    private long e050_stockContainerId;

    @Element(name = "workOrderSolutionId")
    @Path("soapenv:Body/UninstallDevice")
    private long e051_solutionId;

    @Element(name = "workOrderResponsibilityId")
    @Path("soapenv:Body/UninstallDevice")
    private long e052_responsibilityId;

    @Element(name = "workOrderTechnicalAnalysisId")
    @Path("soapenv:Body/UninstallDevice")
    private long e053_technicalAnalysisId;

    @Element(name = "taskId")
    @Path("soapenv:Body/UninstallDevice")
    private long e060_taskId;

    @Element(name = "userId")
    @Path("soapenv:Body/UninstallDevice")
    private long e070_userId;

    @Element(name = "applicationName")
    @Path("soapenv:Body/UninstallDevice")
    private String e080_applicationName;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/UninstallDevice")
    private String e090_cultureInfo;

    @Element(name = "timeZoneOffset")
    @Path("soapenv:Body/UninstallDevice")
    private String e100_timeZoneOffset;

    @Element(name = "token")
    @Path("soapenv:Body/UninstallDevice")
    private String e110_token;

    /**
     * The stackCompanyId and stackContainerId parameters fill the stock company and stock
     * container elements; all long ids are stored as given, with no range checks.
     */
    public UninstallDevice(
            final long deviceCompanyId,
            final Integer webServiceVersion,
            final long deviceId,
            final String deviceImei,
            final long stackCompanyId,
            final long stackContainerId,
            final long solutionId,
            final long responsibilityId,
            final long technicalAnalysisId,
            final long taskId,
            final long userId) {

        this.e010_deviceCompanyId = deviceCompanyId;
        // The Integer version stays nullable: null stays null so the optional element is skipped,
        // and 3 becomes "3".
        this.e015_webServiceVersion = webServiceVersion == null ? null : String.valueOf(webServiceVersion);
        this.e020_deviceId = deviceId;
        this.e030_deviceImei = deviceImei;
        this.e040_stockCompanyId = stackCompanyId;
        this.e050_stockContainerId = stackContainerId;
        this.e051_solutionId = solutionId;
        this.e052_responsibilityId = responsibilityId;
        this.e053_technicalAnalysisId = technicalAnalysisId;
        this.e060_taskId = taskId;
        this.e070_userId = userId;
        // App name is derived from the application context through DeviceUtils at construction
        // time.
        this.e080_applicationName = DeviceUtils.getAppName(QuatenusBaseApplication.get().getApplicationContext());
        this.e090_cultureInfo = QuatenusSystem.getCultureInfo();
        // The time zone offset is always the literal "UTC", not the device zone.
        this.e100_timeZoneOffset = "UTC";

        // An absent or invalid best token yields an empty string instead of null, so the required
        // token element is still present.
        if (ApplicationPreferences.getInstance().getBestToken() != null
                && ApplicationPreferences.getInstance().getBestToken().isValid()) {
            this.e110_token = ApplicationPreferences.getInstance().getBestToken().getToken();
        } else {
            this.e110_token = "";
        }

        // Logs at info level under the UninstallDevice tag, after every field has been set.
        Log.i("UninstallDevice", "Closing WO with: " + this.toString());
    }

    //region GETTERS
    public long getDeviceCompanyId() {
        return e010_deviceCompanyId;
    }

    public long getDeviceId() {
        return e020_deviceId;
    }

    public String getDeviceImei() {
        return e030_deviceImei;
    }

    public long getStockCompanyId() {
        return e040_stockCompanyId;
    }

    public long getTaskId() {
        return e060_taskId;
    }

    public long getUserId() {
        return e070_userId;
    }

    public String getApplicationName() {
        return e080_applicationName;
    }

    public String getCultureInfo() {
        return e090_cultureInfo;
    }

    public String getTimeZoneOffset() {
        return e100_timeZoneOffset;
    }

    public String getToken() {
        // Returns the empty string, not null, when no valid token was available at construction.
        return e110_token;
    }
    //endregion
}
