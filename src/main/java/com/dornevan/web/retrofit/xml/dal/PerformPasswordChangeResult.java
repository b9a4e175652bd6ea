/*
 * Reads the reply to a password change from an Envelope/Body XML document with the Simple XML
 * framework. Message, Status and Token all sit in
 * Body/PerformPasswordChangeResponse/PerformPasswordChangeResult, and all three are optional.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * "PerformPasswordChange"
 *
 */

@Root(name = "Envelope", strict = false)
public class PerformPasswordChangeResult
{
    @Element(name = "Message", required = false)
    @Path("Body/PerformPasswordChangeResponse/PerformPasswordChangeResult")
    private String Message;

    /**
     * Optional primitive: when Status is absent it stays false, so a missing status cannot be told
     * apart from an explicit false.
     */
    @Element(name = "Status", required = false)
    @Path("Body/PerformPasswordChangeResponse/PerformPasswordChangeResult")
    private boolean Status;

    @Element(name = "Token", required = false)
    @Path("Body/PerformPasswordChangeResponse/PerformPasswordChangeResult")
    private String Token;

    public String getMessage()
    {
        return Message;
    }

    public boolean isStatus()
    {
        return Status;
    }

    public String getToken()
    {
        return Token;
    }
}
