/*
 * Holds the reply to a task validation state update from
 * Body/UpdateTaskValidationStateResponse/UpdateTaskValidationStateResult, with all four elements
 * optional and the Tasks text kept as one raw string.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class UpdateTaskValidationStateResult {

    @Element(name = "Tasks", required = false)
    @Path("Body/UpdateTaskValidationStateResponse/UpdateTaskValidationStateResult")
    private String Tasks;

    @Element(name = "Success", required = false)
    @Path("Body/UpdateTaskValidationStateResponse/UpdateTaskValidationStateResult")
    private boolean Success;

    @Element(name = "Result", required = false)
    @Path("Body/UpdateTaskValidationStateResponse/UpdateTaskValidationStateResult")
    private String Result;

    @Element(name = "ResultMessage", required = false)
    @Path("Body/UpdateTaskValidationStateResponse/UpdateTaskValidationStateResult")
    private String ResultMessage;

    /**
     * Lets callers build a result by hand without a SOAP reply, for example a failed one with
     * false and a message.
     */
    public UpdateTaskValidationStateResult(boolean success, String result, String resultMessage) {
        this.Success = success;
        this.Result = result;
        this.ResultMessage = resultMessage;
    }

    /**
     * Used by the parser; fields start as false and null, so a missing Success element reads as
     * failure.
     */
    public UpdateTaskValidationStateResult() {

    }




    /**
     * Setters overwrite the parsed values in place with no checks.
     */
    public void setSuccess(boolean success) {
        this.Success = success;
    }

    public boolean isSuccess() {
        return Success;
    }

    public String getResult() { return Result; }

    public String getResultMessage() { return ResultMessage; }

    public void setResultMessage(String resultMessage) { this.ResultMessage = resultMessage; }

    public void setResult(String result) {
        this.Result = result;
    }
}
