/*
 * Reads the WriteTaskWorkOrder SOAP reply into a numeric result code, a status string, optional
 * details and two optional task ids. getQuatenusCode turns the numeric code into a
 * QuatenusErrorCode on its first call.
 */
package com.dornevan.web.retrofit.xml.dal;

import com.dornevan.errors.QuatenusErrorCode;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class WriteTaskWorkOrderResult {
    @Element(required = false)
    @Path("Body/WriteTaskWorkOrderResponse/WriteTaskWorkOrderResult")
    private String Details = null;
    /**
     * QuatenusCode and SetStatus are required, so parsing fails when either is absent. The default
     * 1 survives only on an object that the parser never filled.
     */
    @Element
    @Path("Body/WriteTaskWorkOrderResponse/WriteTaskWorkOrderResult")
    private int QuatenusCode = 1;
    @Element
    @Path("Body/WriteTaskWorkOrderResponse/WriteTaskWorkOrderResult")
    private String SetStatus = null;
    @Element(required = false)
    @Path("Body/WriteTaskWorkOrderResponse/WriteTaskWorkOrderResult")
    private Integer TaskId = null;
    @Element(required = false)
    @Path("Body/WriteTaskWorkOrderResponse/WriteTaskWorkOrderResult")
    private Integer TaskWorkOrderId = null;
    /**
     * This field has no annotation, so Simple XML neither reads nor writes it. It only caches the
     * converted code.
     */
    private QuatenusErrorCode quatenusErrorCode;

    public QuatenusErrorCode getQuatenusCode() {
        // The code is converted lazily and then reused. If fromErrorCode returns null, the check
        // stays true and the conversion runs again on every call.
        if (this.quatenusErrorCode == null) {
            this.quatenusErrorCode = QuatenusErrorCode.fromErrorCode(QuatenusCode);
        }
        return quatenusErrorCode;
    }

    public String getDetails() {
        return Details;
    }

}
