/*
 * Wraps the single text value of SendCommandResult from a SOAP reply. Because that element is
 * required, Simple XML rejects a reply without it.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class SendCommandResult {

    @Element(name = "SendCommandResult")
    @Path("Body/SendCommandResponse")
    private String     result;

    public SendCommandResult(){
        this(null);
    }

    public SendCommandResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
