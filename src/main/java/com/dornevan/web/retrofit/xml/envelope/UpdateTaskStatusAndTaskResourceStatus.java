/*
 * Builds the SOAP envelope for UpdateTaskStatusAndTaskResourceStatus, which can change a task's
 * status, a task resource's status, or both, with optional notes. Five constructors funnel into
 * the ten-argument one. The narrow forms pass null for what they omit, and the six-argument form
 * adds application name, culture, "UTC" and the token from app state. Optional fields left null
 * are dropped from the body, and @Order fixes the element sequence.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Fixes the order the ten body elements are written in, taskId first and token last. A new element
 * needs an entry here whose path ends in its field name.
 */
@Root(name = "soapenv:Envelope", strict = false)
@Order(elements = {
    "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/taskId",
    "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/newTaskStatus",
    "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/taskResourceId",
    "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/newTaskResourceStatus",
    "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/notes",
    "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/companyId",
    "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/applicationName",
    "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/cultureInfo",
    "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/timeZoneInfo",
    "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/token"
})
@NamespaceList(
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"))
public class UpdateTaskStatusAndTaskResourceStatus {
    // No name is given, so each element takes its field name; renaming a field changes the XML and
    // must be mirrored in the @Order paths.
    @Element
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private int taskId;

    // Status, resource id, resource status and notes are optional. Leaving them null omits them,
    // which lets one envelope update only the task or only the resource.
    @Element(required = false)
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private String newTaskStatus;

    @Element(required = false)
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private Integer taskResourceId;

    @Element(required = false)
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private String newTaskResourceStatus;

    @Element(required = false)
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private String notes;

    @Element
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private int companyId;

    @Element
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private String applicationName;

    @Element
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private String cultureInfo;

    @Element
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private String timeZoneInfo;

    @Element
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private String token;

    // Assigns every value as given; every other constructor ends here.
    public UpdateTaskStatusAndTaskResourceStatus(
            final int taskId,
            final String newTaskStatus,
            final Integer taskResourceId,
            final String newTaskResourceStatus,
            final String notes,
            final int companyId,
            final String applicationName,
            final String cultureInfo,
            final String timeZoneInfo,
            final String token){

        this.taskId = taskId;
        this.newTaskStatus = newTaskStatus;
        this.taskResourceId = taskResourceId;
        this.newTaskResourceStatus = newTaskResourceStatus;
        this.notes = notes;
        this.companyId = companyId;
        this.applicationName = applicationName;
        this.cultureInfo = cultureInfo;
        this.timeZoneInfo = timeZoneInfo;
        this.token = token;
    }

    // Task status only: resource fields and notes stay null and are left out.
    public UpdateTaskStatusAndTaskResourceStatus(
            final int taskId,
            final String newTaskStatus,
            final int companyId) {

        this(taskId,
             newTaskStatus,
             null,
             null,
             null,
             companyId);
    }

    // Task status with notes; both resource fields stay null.
    public UpdateTaskStatusAndTaskResourceStatus(
            final int taskId,
            final String newTaskStatus,
            final String notes,
            final int companyId){

        this(taskId,
             newTaskStatus,
             null,
             null,
             notes,
             companyId);
    }

    // Resource status only: newTaskStatus is null, so no task status element is sent. A call with
    // a literal null second argument is ambiguous with the String-notes four-argument form and
    // needs a cast.
    public UpdateTaskStatusAndTaskResourceStatus(
            final int taskId,
            final Integer taskResourceId,
            final String newTaskResourceStatus,
            final int companyId) {

        this(taskId,
             null,
             taskResourceId,
             newTaskResourceStatus,
             companyId);
    }

    // Both statuses without notes; notes is passed as null.
    public UpdateTaskStatusAndTaskResourceStatus(
            final int taskId,
            final String newTaskStatus,
            final Integer taskResourceId,
            final String newTaskResourceStatus,
            final int companyId) {

        this(taskId,
             newTaskStatus,
             taskResourceId,
             newTaskResourceStatus,
             null,
             companyId);
    }

    // Adds app name, culture, a fixed "UTC" time zone and the token. If getBestToken() returns
    // null or an invalid token, the token element is written as an empty string.
    public UpdateTaskStatusAndTaskResourceStatus(
            final int taskId,
            final String newTaskStatus,
            final Integer taskResourceId,
            final String newTaskResourceStatus,
            final String notes,
            final int companyId){

        this(taskId,
                newTaskStatus,
                taskResourceId,
                newTaskResourceStatus,
                notes,
                companyId,
                DeviceUtils.getAppName(QuatenusBaseApplication.get().getApplicationContext()),
                QuatenusSystem.getCultureInfo(),
                "UTC",
                ApplicationPreferences.getInstance().getBestToken() != null
                        && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "");
    }
}
