/*
 * Reads a row count and a list of UserAbsenceHistory entries from
 * Body/GetAllUserAbsencesHistoryResponse/GetAllUserAbsencesHistoryResult. The element names come
 * from the field names TotalRows and Rows.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetAllUserAbsencesHistoryResult {

    @Element
    @Path("Body/GetAllUserAbsencesHistoryResponse/GetAllUserAbsencesHistoryResult")
    private int TotalRows;

    /**
     * Has no starting list, so getRows() returns null when Rows is absent.
     */
    @ElementList(required = false)
    @Path("Body/GetAllUserAbsencesHistoryResponse/GetAllUserAbsencesHistoryResult")
    private List<UserAbsenceHistory> Rows;

    public int getTotalRows() {
        return TotalRows;
    }

    public List<UserAbsenceHistory> getRows() {
        return Rows;
    }

}
