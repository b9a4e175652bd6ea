/*
 * Parses the result of updating a task status together with its resource status, from
 * Body/UpdateTaskStatusAndTaskResourceStatusResponse/UpdateTaskStatusAndTaskResourceStatusResult;
 * all three elements are optional.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class UpdateTaskStatusAndTaskResourceStatusResult {

    @Element(name = "Success", required = false)
    @Path("Body/UpdateTaskStatusAndTaskResourceStatusResponse/UpdateTaskStatusAndTaskResourceStatusResult")
    private boolean Success;

    @Element(name = "Result", required = false)
    @Path("Body/UpdateTaskStatusAndTaskResourceStatusResponse/UpdateTaskStatusAndTaskResourceStatusResult")
    private String Result;

    @Element(name = "ResultMessage", required = false)
    @Path("Body/UpdateTaskStatusAndTaskResourceStatusResponse/UpdateTaskStatusAndTaskResourceStatusResult")
    private String ResultMessage;

    /**
     * Chains to the full constructor with false and two nulls, so any element the reply omits
     * keeps those values, and a reply with no Success element reads as a failure.
     */
    public UpdateTaskStatusAndTaskResourceStatusResult() {
        this(false,null,null);
    }
    public UpdateTaskStatusAndTaskResourceStatusResult(boolean success, String result, String resultMessage) {
        this.Success = success;
        this.Result = result;
        this.ResultMessage = resultMessage;
    }


    /**
     * Returns the stored flag from the reply; Result and ResultMessage carry the text detail.
     */
    public boolean isSuccess() {
        return this.Success;
    }

    public String getResult() {
        return Result;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
