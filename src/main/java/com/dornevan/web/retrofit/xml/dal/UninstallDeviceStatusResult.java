/*
 * Holds the outcome of a device uninstall call read from
 * Body/UninstallDeviceResponse/UninstallDeviceResult, and converts its numeric error code into a
 * QuatenusErrorCode on demand.
 */
package com.dornevan.web.retrofit.xml.dal;

import com.dornevan.errors.QuatenusErrorCode;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class UninstallDeviceStatusResult{

    /**
     * Defaults to 1 when the reply has no ErrorCode element, so getQuatenusCode converts 1 in that
     * case.
     */
    @Element(name = "ErrorCode", required = false)
    @Path("Body/UninstallDeviceResponse/UninstallDeviceResult")
    private Integer errorCode = 1;

    /**
     * Not annotated, so Simple XML never fills it; it only caches the converted code.
     */
    private QuatenusErrorCode quatenusErrorCode = null;

    @Element(name = "ErrorMessage", required = false)
    @Path("Body/UninstallDeviceResponse/UninstallDeviceResult")
    private String errorMessage = null;

    @Element(name="ProtocolNumber",required = false)
    @Path("Body/UninstallDeviceResponse/UninstallDeviceResult")
    private Integer protocolNumber = null;

    @Element(name="WasSuccessful")
    @Path("Body/UninstallDeviceResponse/UninstallDeviceResult")
    private boolean wasSuccessful = false;

    public UninstallDeviceStatusResult() {

    }

    /**
     * Converts on the first call and reuses the cached result afterwards. If fromErrorCode returns
     * null, the cache stays empty and the conversion runs again on the next call.
     */
    public QuatenusErrorCode getQuatenusCode() {
        if (quatenusErrorCode == null)
            quatenusErrorCode = QuatenusErrorCode.fromErrorCode(errorCode);

        return this.quatenusErrorCode;
    }

    public Integer getProtocolNumber() {
        return protocolNumber;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isWasSuccessful() {
        return wasSuccessful;
    }
}
