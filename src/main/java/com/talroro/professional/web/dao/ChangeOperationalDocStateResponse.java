/*
 * Holds the result of changing an operational document's state: a message, null until set, and a
 * count of affected records, zero until set.
 */
package com.talroro.professional.web.dao;

public class ChangeOperationalDocStateResponse {

    private String mMessage = null;
    private int mAffectedRecords = 0;

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public int getAffectedRecords() {
        return mAffectedRecords;
    }

    public void setAffectedRecords(int AffectedRecords) {
        this.mAffectedRecords = AffectedRecords;
    }
}
