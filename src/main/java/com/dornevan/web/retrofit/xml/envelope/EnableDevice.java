/*
 * Builds the SOAP request envelope for an EnableDevice call, which the Simple XML framework
 * serializes so that every field becomes a child of soapenv:Body/EnableDevice. The single
 * constructor takes the three numeric ids and fills the other elements from app-wide state:
 * culture, application name and version, and the stored token. That state is read only once, when
 * the object is built.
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
        // Only the soapenv prefix is declared, so the EnableDevice element and its children are
        // written without a namespace prefix.
        @Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv")
})
@SuppressWarnings({"unused"})
public class EnableDevice {

    // request parameters
    @Element(name = "deviceId") @Path(value = "soapenv:Body/EnableDevice") private String e010deviceId;
    @Element(name = "taskId") @Path(value = "soapenv:Body/EnableDevice") private String e020taskId;
    @Element(name = "companyId") @Path(value = "soapenv:Body/EnableDevice") private String e030companyId;
    @Element(name = "addDeviceComment") @Path(value = "soapenv:Body/EnableDevice") private String e040addDeviceComment;
    @Element(name = "cultureInfo") @Path(value = "soapenv:Body/EnableDevice") private String e050cultureInfo;
    @Element(name = "applicationName") @Path(value = "soapenv:Body/EnableDevice") private String e060applicationName;
    @Element(name = "applicationVersion") @Path(value = "soapenv:Body/EnableDevice") private String e070applicationVersion;
    @Element(name = "token") @Path(value = "soapenv:Body/EnableDevice") private String e080token;

    // Ids are stored as decimal text through String.valueOf, so a deviceId of 42 becomes "42".
    // addDeviceComment is fixed to the text "false".
    public EnableDevice(int companyId, int taskId, int deviceId) {
        this.e010deviceId = String.valueOf(deviceId);
        this.e020taskId = String.valueOf(taskId);
        this.e030companyId = String.valueOf(companyId);
        this.e040addDeviceComment = String.valueOf(false);
        this.e050cultureInfo = QuatenusSystem.getCultureInfo();
        this.e060applicationName = DeviceUtils.getAppName(QuatenusBaseApplication.get().getApplicationContext());
        // The int returned by getAppVersionInt is written as decimal text, not as a version label.
        this.e070applicationVersion = String.valueOf(DeviceUtils.getAppVersionInt(QuatenusBaseApplication.get().getApplicationContext()));
        // getBestToken() is dereferenced directly, so a token object must be stored before this
        // constructor runs.
        this.e080token = AppPrefs.get().getBestToken().getToken();

    }
}
