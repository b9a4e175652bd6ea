/*
 * Gson-mapped status reply carrying a numeric code, a short and a long description and a document
 * id, all read back through getters only.
 */
package com.dornevan.web.json.contract.response;

import com.google.gson.annotations.SerializedName;

public class QDocsViewRawResponse {

    @SerializedName("StatusCode")
    private int statusCode;

    @SerializedName("StatusDescription")
    private String statusDescription;

    @SerializedName("StatusLongDescription")
    private String statusLongDescription;

    @SerializedName("DocId")
    private Long docId;

    /**
     * Gson can build the object through this no-arg constructor, so a reply without "StatusCode"
     * keeps -1 and the other absent keys stay null.
     */
    public QDocsViewRawResponse() {
        this(-1, null, null, null);
    }

    public QDocsViewRawResponse(int statusCode, String statusDescription, String statusLongDescription, Long docId) {
        this.statusCode = statusCode;
        this.statusDescription = statusDescription;
        this.statusLongDescription = statusLongDescription;
        this.docId = docId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getStatusLongDescription() {
        return statusLongDescription;
    }

    public Long getDocId() {
        return docId;
    }
}
