/*
 * Holds the optional text at Body/CreateNewSmsResponse/CreateNewSmsResult, which stays null when
 * the response lacks it. The setter lets code fill it without parsing.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class CreateNewSmsResult {

    @Element(name = "CreateNewSmsResult", required = false)
    @Path("Body/CreateNewSmsResponse")
    private String CreateNewSmsResult = null;

    public String getCreateNewSmsResult() {
        return CreateNewSmsResult;
    }

    public void setCreateNewSmsResult(String createNewSmsResult) {
        CreateNewSmsResult = createNewSmsResult;
    }
}
