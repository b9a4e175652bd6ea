/*
 * Builds the SOAP envelope that replaces one device with another, identified by id and IMEI on
 * both sides, with each value placed under Body/ReplaceDevice. Three constructors chain from
 * fewest to most arguments, each filling defaults for the flags it does not take. The last
 * constructor also reads the app name, culture and token. Every element is declared required, so
 * the IMEI strings passed in need to be non-null when the envelope is written. Getters expose the
 * stored values, and there are no setters.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict=false)
@NamespaceList({
        @Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv")
})
public class ReplaceDevice {

    public ReplaceDevice(int e01_oldDeviceId,
                         String e02_oldDeviceImei,
                         int e03_newDeviceId,
                         String e04_newDeviceImei,
                         long e09_taskId,
                         int e10_companyId) {
        // Defaults preserveHistory to true. For example, new ReplaceDevice(5, a, 9, b, 42L, 1)
        // forwards (5, a, 9, b, true, 42, 1) to the next constructor.
        this(e01_oldDeviceId,
                        e02_oldDeviceImei,
                        e03_newDeviceId,
                        e04_newDeviceImei,
                        true,
                        e09_taskId,
                        e10_companyId);
   }

   public ReplaceDevice(int e01_oldDeviceId,
                        String e02_oldDeviceImei,
                        int e03_newDeviceId,
                        String e04_newDeviceImei,
                        boolean e06_preserveHistory,
                        long e09_taskId,
                        int e10_companyId) {
       // Adds the remaining flag defaults (changeSIMCard true, turnOffOldDevice false,
       // wakeUpNewDevice true) while preserveHistory passes through. Continuing the example, the
       // full constructor receives (5, a, 9, b, true, true, false, true, 42, 1).
       this(e01_oldDeviceId,
                       e02_oldDeviceImei,
                       e03_newDeviceId,
                       e04_newDeviceImei,
                       true,
                       e06_preserveHistory,
                       false,
                       true,
                       e09_taskId,
                       e10_companyId);
   }

    // Stores every argument without checks, then fills the app name from the application context
    // and the culture from QuatenusSystem. The token is empty unless a stored token exists and
    // reports itself valid.
    public ReplaceDevice(int e01_oldDeviceId,
                         String e02_oldDeviceImei,
                         int e03_newDeviceId,
                         String e04_newDeviceImei,
                         boolean e05_changeSIMCard,
                         boolean e06_preserveHistory,
                         boolean e07_turnOffOldDevice,
                         boolean e08_wakeUpNewDevice,
                         long e09_taskId,
                         int e10_companyId) {
        this.e01_oldDeviceId = e01_oldDeviceId;
        this.e02_oldDeviceImei = e02_oldDeviceImei;
        this.e03_newDeviceId = e03_newDeviceId;
        this.e04_newDeviceImei = e04_newDeviceImei;
        this.e05_changeSIMCard = e05_changeSIMCard;
        this.e06_preserveHistory = e06_preserveHistory;
        this.e07_turnOffOldDevice = e07_turnOffOldDevice;
        this.e08_wakeUpNewDevice = e08_wakeUpNewDevice;
        this.e09_taskId = e09_taskId;
        this.e10_companyId = e10_companyId;
        this.e12_applicationName = DeviceUtils.getAppName(QuatenusBaseApplication.get().getApplicationContext());
        this.e11_cultureInfo = QuatenusSystem.getCultureInfo();
        this.e13_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ?
                ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }

    @Element(name = "oldDeviceId")
    @Path("soapenv:Body/ReplaceDevice")
    private int e01_oldDeviceId;
    
    @Element(name = "oldDeviceImei")
    @Path("soapenv:Body/ReplaceDevice")
    private String e02_oldDeviceImei;

    @Element(name = "newDeviceId")
    @Path("soapenv:Body/ReplaceDevice")
    private int e03_newDeviceId;

    @Element(name = "newDeviceImei")
    @Path("soapenv:Body/ReplaceDevice")
    private String e04_newDeviceImei;

    // Set to true whenever the six- or seven-argument constructor is used.
    @Element(name = "changeSIMCard")
    @Path("soapenv:Body/ReplaceDevice")
    private boolean e05_changeSIMCard;

    @Element(name = "preserveHistory")
    @Path("soapenv:Body/ReplaceDevice")
    private boolean e06_preserveHistory;

    // Only the ten-argument constructor can set this to true; the shorter constructors always pass
    // false.
    @Element(name = "turnOffOldDevice")
    @Path("soapenv:Body/ReplaceDevice")
    private boolean e07_turnOffOldDevice;

    @Element(name = "wakeUpNewDevice")
    @Path("soapenv:Body/ReplaceDevice")
    private boolean e08_wakeUpNewDevice;

    // taskId is the only long identifier here; the device and company ids are ints.
    @Element(name = "taskId")
    @Path("soapenv:Body/ReplaceDevice")
    private long e09_taskId;

    @Element(name = "companyId")
    @Path("soapenv:Body/ReplaceDevice")
    private int e10_companyId;

    @Element(name = "applicationName")
    @Path("soapenv:Body/ReplaceDevice")
    private String e12_applicationName;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/ReplaceDevice")
    private String e11_cultureInfo;

    @Element(name = "token")
    @Path("soapenv:Body/ReplaceDevice")
    private String e13_token;

    // The getters keep the numeric prefixes of the field names, so callers use getE01_oldDeviceId
    // and similar instead of plain bean names.
    public int getE01_oldDeviceId() {
        return e01_oldDeviceId;
    }

    public String getE02_oldDeviceImei() {
        return e02_oldDeviceImei;
    }

    public int getE03_newDeviceId() {
        return e03_newDeviceId;
    }

    public String getE04_newDeviceImei() {
        return e04_newDeviceImei;
    }

    public boolean isE05_changeSIMCard() {
        return e05_changeSIMCard;
    }

    public boolean isE06_preserveHistory() {
        return e06_preserveHistory;
    }

    public boolean isE07_turnOffOldDevice() {
        return e07_turnOffOldDevice;
    }

    public boolean isE08_wakeUpNewDevice() {
        return e08_wakeUpNewDevice;
    }

    public long getE09_taskId() {
        return e09_taskId;
    }

    public int getE10_companyId() {
        return e10_companyId;
    }

    public String getE11_cultureInfo() {
        return e11_cultureInfo;
    }

    public String getE12_applicationName() {
        return e12_applicationName;
    }

    public String getE13_token() {
        return e13_token;
    }
}
