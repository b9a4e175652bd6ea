/*
 * Records one sync log entry: when it was made, a description, success and retry flags, and
 * optionally the event time and raw event number of an EQEvent. Each of the three shorter
 * constructors chains down to the four-argument one, which stamps the current time.
 */
package com.dornevan.eventsqueuer.database.contract;

public class EQSyncLog {

    /**
     * Stays -1 until setRowId is called, since no constructor sets it.
     */
    private long mRowId =-1;
    private long mLogEpochUTC;
    private String mLogDescription;
    private boolean isSuccess;
    private boolean isRetry;
    /**
     * Boxed so they stay null when no event was given.
     */
    private Long mQEventEpochUTC;
    private Integer mQEventRawEventNumber;

    /**
     * No description and success false.
     */
    public EQSyncLog(boolean isRetry){
        this(isRetry,null,false);
    }

    /**
     * Unlike the one-argument form, passing a description marks the entry as a success.
     */
    public EQSyncLog(boolean isRetry, String logDescription){
        this(isRetry, logDescription, true);
    }

    public EQSyncLog(boolean isRetry,String logDescription, boolean isSuccess){
        this(isRetry,logDescription,null,isSuccess);
    }

    /**
     * Copies the event's time and raw event number once, so later changes to that EQEvent are not
     * reflected here. A null event leaves both fields null.
     */
    public EQSyncLog(boolean isRetry,String logDescription, EQEvent qEvent, boolean isSuccess){
        mLogEpochUTC = System.currentTimeMillis();
        this.mLogDescription = logDescription;
        this.isSuccess = isSuccess;
        this.isRetry = isRetry;
        if(qEvent != null) {
            mQEventEpochUTC = qEvent.getQEventEpochUTC();
            mQEventRawEventNumber = qEvent.getRawEventNumber();
        }
    }

    public long getLogEpochUTC() {
        return mLogEpochUTC;
    }

    public String getLogDescription() {
        return mLogDescription;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public Long getQEventEpochUTC() {
        return mQEventEpochUTC;
    }

    public Integer getQEventRawEventNumber() {
        return mQEventRawEventNumber;
    }

    public void setLogEpochUTC(long logEpochUTC) {
        this.mLogEpochUTC = logEpochUTC;
    }

    public void setLogDescription(String logDescription) {
        this.mLogDescription = logDescription;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setQEventEpochUTC(Long qEventEpochUTC) {
        this.mQEventEpochUTC = qEventEpochUTC;
    }

    public void setQEventRawEventNumber(Integer qEventRawEventNumber) {
        this.mQEventRawEventNumber = qEventRawEventNumber;
    }

    public long getRowId() {
        return mRowId;
    }

    public void setRowId(long rowId) {
        this.mRowId = rowId;
    }

    public boolean isRetry() {
        return isRetry;
    }

    public void setRetry(boolean isRetry) {
        this.isRetry = isRetry;
    }

}
