/*
 * Builds the SOAP envelope for UpdateTaskValidationState, with unprefixed body elements. The
 * constructor turns the task id and new validation state id into text. It fills company id,
 * application name, culture, a fixed "UTC" time zone and token from app state, so all seven
 * elements are strings.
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
@NamespaceList(
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"))
public class UpdateTaskValidationState {
    @Element(name = "taskId")
    @Path("soapenv:Body/UpdateTaskValidationState")
    private String e010taskId;

    @Element(name = "newTaskValidationStateId")
    @Path("soapenv:Body/UpdateTaskValidationState")
    private String e020newTaskValidationStateId;

    @Element(name = "companyId")
    @Path("soapenv:Body/UpdateTaskValidationState")
    private String e030companyId;

    @Element(name = "applicationName")
    @Path("soapenv:Body/UpdateTaskValidationState")
    private String e040applicationName;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/UpdateTaskValidationState")
    private String e050cultureInfo;

    @Element(name = "timeZoneInfo")
    @Path("soapenv:Body/UpdateTaskValidationState")
    private String e060timeZoneInfo;

    @Element(name = "token")
    @Path("soapenv:Body/UpdateTaskValidationState")
    private String e070token;

    public UpdateTaskValidationState(final int taskId,
                                     final int newTaskValidationStateId) {
        // Both ints become decimal strings, so taskId 12 and state 3 are sent as "12" and "3".
        e010taskId = String.valueOf(taskId);
        e020newTaskValidationStateId = String.valueOf(newTaskValidationStateId);
        e030companyId = String.valueOf(AppPrefs.get().getCompanyId());
        // DeviceUtils receives the application object itself here, not its context.
        e040applicationName = DeviceUtils.getAppName(QuatenusBaseApplication.get());
        e050cultureInfo = QuatenusSystem.getCultureInfo();
        e060timeZoneInfo = "UTC";
        // The token is read directly from the best token in AppPrefs at construction time.
        e070token = AppPrefs.get().getBestToken().getToken();
    }
}
