/*
 * Read-only record for one sync log row: authority, epoch time in milliseconds, company and user
 * ids, status text and error text. The six-argument constructor leaves rowId null. Boxed types let
 * any field be null.
 */
package com.dornevan.sync;

public class SyncLog {
    private Long rowId;
    private String authority;
    private Long epoch;
    private Long companyId;
    private Long userId;
    private String status;
    private String error;

    /**
     * The argument order matches the table columns after _id.
     */
    public SyncLog(String authority, Long epoch,  Long companyId, Long userId, String status, String error) {
        this(null, authority, epoch, companyId, userId, status, error);
    }

    public SyncLog(Long rowId, String authority, Long epoch, Long companyId, Long userId, String status, String error) {
        this.rowId = rowId;
        this.authority = authority;
        this.epoch = epoch;
        this.companyId = companyId;
        this.userId = userId;
        this.status = status;
        this.error = error;
    }

    public String getAuthority() {
        return authority;
    }

    public Long getEpoch() {
        return epoch;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public Long getRowId() {
        return rowId;
    }
}
