/*
 * Maps the SOAP envelope of a user absence-history query into a row count and a list of
 * UserAbsenceHistory rows, both read from the result element under Body.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetUserAbsenceHistoryResult {

    /**
     * Required, so a response without TotalRows fails to parse.
     */
    @Element
    @Path("Body/GetUserAbsenceHistoryResponse/GetUserAbsenceHistoryResult")
    private int TotalRows = 0;

    /**
     * Initialised to null, so getRows returns null when no Rows element is present.
     */
    @ElementList(required = false)
    @Path("Body/GetUserAbsenceHistoryResponse/GetUserAbsenceHistoryResult")
    private List<UserAbsenceHistory> Rows = null;

    public int getTotalRows() {
        return TotalRows;
    }

    public List<UserAbsenceHistory> getRows() {
        return Rows;
    }
}
