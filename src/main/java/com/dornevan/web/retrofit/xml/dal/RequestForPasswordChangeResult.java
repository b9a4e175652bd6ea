/*
 * Holds the parsed answer to a password change request, read by Simple XML from
 * Body/RequestForPasswordChangeResponse/RequestForPasswordChangeResult inside the SOAP envelope.
 * Every element is optional, so any field stays null when the reply omits it, and callers must
 * check before use. The class only exposes getters, so values do not change after parsing.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class RequestForPasswordChangeResult {

    @Element(name = "CommunicationAddress", required = false)
    @Path("Body/RequestForPasswordChangeResponse/RequestForPasswordChangeResult")
    private String CommunicationAddress;

    @Element(name = "Method", required = false)
    @Path("Body/RequestForPasswordChangeResponse/RequestForPasswordChangeResult")
    private String Method;

    @Element(name = "PublicKey", required = false)
    @Path("Body/RequestForPasswordChangeResponse/RequestForPasswordChangeResult")
    private String PublicKey;

    /**
     * Boxed Long rather than long, so an absent ValidTo is null instead of 0.
     */
    @Element(name = "ValidTo", required = false)
    @Path("Body/RequestForPasswordChangeResponse/RequestForPasswordChangeResult")
    private Long ValidTo;

    @Element(name = "Message", required = false)
    @Path("Body/RequestForPasswordChangeResponse/RequestForPasswordChangeResult")
    private String Message;

    public String getCommunicationAddress() {
        return this.CommunicationAddress;
    }

    public String getMethod() {
        return this.Method;
    }

    public String getPublicKey() {
        return this.PublicKey;
    }

    public Long getValidTo() {
        return ValidTo;
    }

    public String getMessage() {
        return Message;
    }
}
