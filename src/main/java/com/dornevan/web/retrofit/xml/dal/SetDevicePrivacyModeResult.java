/*
 * Reads the outcome of a privacy mode change from
 * Body/SetDevicePrivacyModeResponse/SetDevicePrivacyModeResult in the SOAP envelope, with all five
 * elements optional.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class SetDevicePrivacyModeResult {

    @Element(name = "Details", required = false)
    @Path("Body/SetDevicePrivacyModeResponse/SetDevicePrivacyModeResult")
    private String Details;

    /**
     * Primitive field: if IsEncrypted is absent it stays false, which looks the same as an
     * explicit false.
     */
    @Element(name = "IsEncrypted", required = false)
    @Path("Body/SetDevicePrivacyModeResponse/SetDevicePrivacyModeResult")
    private boolean IsEncrypted;

    @Element(name = "Motive", required = false)
    @Path("Body/SetDevicePrivacyModeResponse/SetDevicePrivacyModeResult")
    private String Motive;

    @Element(name = "PrivacyModeStatus", required = false)
    @Path("Body/SetDevicePrivacyModeResponse/SetDevicePrivacyModeResult")
    private String PrivacyModeStatus;

    /**
     * Primitive int, so a missing QuatenusCode reads as 0 rather than null.
     */
    @Element(name = "QuatenusCode", required = false)
    @Path("Body/SetDevicePrivacyModeResponse/SetDevicePrivacyModeResult")
    private int QuatenusCode;

    public String getPrivacyModeStatus() {
        return this.PrivacyModeStatus;
    }

    public boolean isEncrypted() {
        return this.IsEncrypted;
    }

    public String getDetails() {
        return this.Details;
    }

    public String getMotive() {
        return this.Motive;
    }

    public int getQuatenusCode() {
        return this.QuatenusCode;
    }

    /**
     * Exact, case-sensitive match against "Success", so "success" or a null status both yield
     * false, unlike the lower-casing check in ReplaceDeviceResult.
     */
    public boolean isSuccess() {
        return this.PrivacyModeStatus != null && this.PrivacyModeStatus.equals("Success");
    }

}
