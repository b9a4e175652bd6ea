/*
 * Maps the SOAP envelope of a documents data-field query into a row count and a list of rows, both
 * read from the result element under Body.
 */
package com.dornevan.web.retrofit.xml.dal;

import com.dornevan.dal.DocumentsDataFields;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetDocumentsDataFieldForMobileResponse {

    @Element(required = false)
    @Path("Body/GetDocumentsDataFieldForMobileResponse/GetDocumentsDataFieldForMobileResult")
    private int TotalRows = 0;

    /**
     * The list starts empty, so a response without the Rows wrapper gives an empty list, not null.
     */
    @ElementList(required = false)
    @Path("Body/GetDocumentsDataFieldForMobileResponse/GetDocumentsDataFieldForMobileResult")
    private List<DocumentsDataFieldsForMobile> Rows = new ArrayList<>();

    public int getTotalRows() {
        return TotalRows;
    }

    public List<DocumentsDataFieldsForMobile> getRows() {
        return Rows;
    }

    /**
     * The subclass declares nothing of its own, so every mapped field comes from
     * DocumentsDataFields; it only supplies the Root name for the entries.
     */
    @Root(name = "DocumentsDataFieldsForMobile", strict = false)
    public static final class DocumentsDataFieldsForMobile extends DocumentsDataFields {

    }
}
