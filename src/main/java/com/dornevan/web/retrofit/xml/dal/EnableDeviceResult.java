/*
 * Reads Details, EnableStatus and QuatenusCode from Body/EnableDeviceResponse/EnableDeviceResult.
 * Only Details is optional, so a response missing either of the other two fails to parse. The
 * setters allow a result to be built or changed by hand.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class EnableDeviceResult {

    @Element(name = "Details", required = false)
    @Path("Body/EnableDeviceResponse/EnableDeviceResult")
    private String Details;

    @Element(name = "EnableStatus")
    @Path("Body/EnableDeviceResponse/EnableDeviceResult")
    private String EnableStatus;

    /**
     * A primitive int, so it can never be null and holds whatever number the response carries.
     */
    @Element(name = "QuatenusCode")
    @Path("Body/EnableDeviceResponse/EnableDeviceResult")
    private int QuatenusCode;

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getEnableStatus() {
        return EnableStatus;
    }

    public void setEnableStatus(String enableStatus) {
        EnableStatus = enableStatus;
    }

    public int getQuatenusCode() {
        return QuatenusCode;
    }

    public void setQuatenusCode(int quatenusCode) {
        QuatenusCode = quatenusCode;
    }
}
