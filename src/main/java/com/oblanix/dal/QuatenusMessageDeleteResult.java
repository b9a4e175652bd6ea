/*
 * Result of a message delete: a status string, a details text and the count of messages deleted.
 * copy and clear overwrite or reset all three fields in place.
 */
package com.oblanix.dal;

public class QuatenusMessageDeleteResult {
    private String deleteStatus=null;
    private String details=null;
    private int numberOfMessagesDeleted=0;

    public QuatenusMessageDeleteResult(){};

    public String getDeleteStatus() {
        return deleteStatus;
    }
    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getNumberOfMessagesDeleted() {
        return numberOfMessagesDeleted;
    }

    public void setNumberOfMessagesDeleted(int numberOfMessagesDeleted) {
        this.numberOfMessagesDeleted = numberOfMessagesDeleted;
    }

    /**
     * qmdr must be non-null; the strings are shared and the count is copied.
     */
    public void copy(final QuatenusMessageDeleteResult qmdr){
        this.deleteStatus = qmdr.deleteStatus;
        this. details = qmdr.details;
        this. numberOfMessagesDeleted = qmdr.numberOfMessagesDeleted;
    }
    /**
     * Returns each field to its initial value, null or 0.
     */
    public void clear(){
        this.deleteStatus = null;
        this. details = null;
        this. numberOfMessagesDeleted = 0;
    }
}
