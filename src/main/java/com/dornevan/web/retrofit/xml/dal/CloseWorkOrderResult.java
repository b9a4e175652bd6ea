/*
 * Reads the outcome of a close call from Body/CloseWorkOrderResponse/CloseWorkOrderResult: a
 * required success flag plus an optional error code, message and protocol number.
 * getQuatenusCode() turns the raw code into a QuatenusErrorCode the first time it is asked for.
 */
package com.dornevan.web.retrofit.xml.dal;

import com.dornevan.errors.QuatenusErrorCode;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * This object is used for closing a work order
 */

@Root(name = "Envelope", strict = false)
public class CloseWorkOrderResult {

    /**
     * Defaults to 1, and that is the value getQuatenusCode() converts when the response omits
     * ErrorCode.
     */
    @Element(name = "ErrorCode", required = false)
    @Path("Body/CloseWorkOrderResponse/CloseWorkOrderResult")
    private Integer errorCode = 1;

    /**
     * It has no annotation, so Simple XML leaves it alone. It only caches the converted errorCode.
     */
    private QuatenusErrorCode quatenusErrorCode = null;

    @Element(name = "ErrorMessage", required = false)
    @Path("Body/CloseWorkOrderResponse/CloseWorkOrderResult")
    private String errorMessage = null;

    @Element(name = "ProtocolNumber", required = false)
    @Path("Body/CloseWorkOrderResponse/CloseWorkOrderResult")
    private Integer protocolNumber = null;

    @Element(name = "WasSuccessful")
    @Path("Body/CloseWorkOrderResponse/CloseWorkOrderResult")
    private boolean wasSuccessful = false;

    /**
     * Converts once and reuses the cached value afterwards. A null from fromErrorCode is not
     * cached, so in that case the conversion repeats on each call.
     */
    public QuatenusErrorCode getQuatenusCode() {

      if (quatenusErrorCode == null) {
        quatenusErrorCode = QuatenusErrorCode.fromErrorCode(errorCode);
      }
      return quatenusErrorCode;

    }
    public Integer getProtocolNumber(){
        return protocolNumber;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isWasSuccessful() {
        return wasSuccessful;
    }
}
