/*
 * Mutable holder for the outcome of a message delete: a status string, a details string and a
 * count of deleted messages. clear() restores the constructor defaults of null, null and 0, and
 * copy() takes all three values from another result.
 */
package com.ralrivik.dal;

public class QuatenusMessageDeleteResult
{
    private String deleteStatus;
    private String details;
    private int numberOfMessagesDeleted;

    public QuatenusMessageDeleteResult()
    {
        deleteStatus = null;
        details = null;
        numberOfMessagesDeleted = 0;
    }

    public String getDeleteStatus()
    {
        return deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus)
    {
        this.deleteStatus = deleteStatus;
    }

    public String getDetails()
    {
        return details;
    }

    public void setDetails(String details)
    {
        this.details = details;
    }

    public int getNumberOfMessagesDeleted()
    {
        return numberOfMessagesDeleted;
    }

    public void setNumberOfMessagesDeleted(int numberOfMessagesDeleted)
    {
        this.numberOfMessagesDeleted = numberOfMessagesDeleted;
    }

    /**
     * Takes each field from the argument, so a null argument throws NullPointerException.
     */
    public void copy(QuatenusMessageDeleteResult quatenusMessageDeleteResult)
    {
        this.deleteStatus = quatenusMessageDeleteResult.deleteStatus;
        this.details = quatenusMessageDeleteResult.details;
        this.numberOfMessagesDeleted = quatenusMessageDeleteResult.numberOfMessagesDeleted;
    }

    /**
     * Restores the same defaults as the constructor, so the object can be reused for the next
     * delete.
     */
    public void clear()
    {
        this.deleteStatus = null;
        this.details = null;
        this.numberOfMessagesDeleted = 0;
    }
}
