/*
 * Reads a device privacy-mode reply: status, details, motive, an encryption flag and a numeric
 * code, all from one result element. Setters let the object also be filled by hand, and
 * isPrivacyModeSuccess turns the status string into a yes/no answer.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetDevicePrivacyModeResult {

    @Element(name = "Details", required = false)
    @Path("Body/GetDevicePrivacyModeResponse/GetDevicePrivacyModeResult")
    private String Details;

    /**
     * A primitive, so a reply without IsEncrypted reads as false.
     */
    @Element(name = "IsEncrypted", required = false)
    @Path("Body/GetDevicePrivacyModeResponse/GetDevicePrivacyModeResult")
    private boolean IsEncrypted;

    @Element(name = "Motive", required = false)
    @Path("Body/GetDevicePrivacyModeResponse/GetDevicePrivacyModeResult")
    private String Motive;

    /**
     * Held per instance, so each parsed or set value belongs only to its own result.
     */
    @Element(name = "PrivacyModeStatus", required = false)
    @Path("Body/GetDevicePrivacyModeResponse/GetDevicePrivacyModeResult")
    private String PrivacyModeStatus;

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public boolean isEncrypted() {
        return IsEncrypted;
    }

    public void setEncrypted(boolean encrypted) {
        IsEncrypted = encrypted;
    }

    public String getMotive() {
        return Motive;
    }

    public String getPrivacyModeStatus() {
        return PrivacyModeStatus;
    }

    public void setMotive(String motive) {
        Motive = motive;
    }

    public void setPrivacyModeStatus(String privacyModeStatus) {
        PrivacyModeStatus = privacyModeStatus;
    }

    /**
     * Checks for null first, then compares case-sensitively: "Success" gives true, while null or
     * "success" gives false.
     */
    public boolean isPrivacyModeSuccess(){
        return PrivacyModeStatus != null && PrivacyModeStatus.equals("Success");
    }

    /**
     * Also a primitive, so it reads 0 when absent, which cannot be told apart from a 0 that was
     * actually sent.
     */
    @Element(name = "QuatenusCode", required = false)
    @Path("Body/GetDevicePrivacyModeResponse/GetDevicePrivacyModeResult")
    private int QuatenusCode;

    public int getQuatenusCode() {
        return QuatenusCode;
    }

    public void setQuatenusCode(int quatenusCode) {
        QuatenusCode = quatenusCode;
    }



}
