/*
 * Maps the SOAP reply of a device replacement call onto plain fields using Simple XML. Each
 * annotated field is read from the element of the same name under
 * Body/ReplaceDeviceResponse/ReplaceDeviceResult, and strict = false lets other elements in the
 * envelope be skipped.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class ReplaceDeviceResult{

    @Element(name = "QuatenusCode", required = false)
    @Path("Body/ReplaceDeviceResponse/ReplaceDeviceResult")
    private Integer quatenusCode = null;

    @Element(name = "Details", required = false)
    @Path("Body/ReplaceDeviceResponse/ReplaceDeviceResult")
    private String details = null;

    @Element(name = "DeviceReplacementWizardHistoryId", required = false)
    @Path("Body/ReplaceDeviceResponse/ReplaceDeviceResult")
    private Long deviceReplacementWizardHistoryId = null;

    @Element(name = "ReplaceStatus", required = false)
    @Path("Body/ReplaceDeviceResponse/ReplaceDeviceResult")
    private String replaceStatus = null;


    public Integer getQuatenusCode() {
        return this.quatenusCode;
    }

    public String getDetails() {
        return details;
    }

    public Long getDeviceReplacementWizardHistoryId() {
        return deviceReplacementWizardHistoryId;
    }

    public String getReplaceStatus() {
        return replaceStatus;
    }

    /**
     * Lower-cases the status before comparing, so "Success" and "SUCCESS" both count. A missing
     * ReplaceStatus element leaves the field null and gives false.
     */
    public boolean isSuccess(){
        return replaceStatus != null && replaceStatus.toLowerCase(Locale.getDefault()).equals("success");
    }
}
