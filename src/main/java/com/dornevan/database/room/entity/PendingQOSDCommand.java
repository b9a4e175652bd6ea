/*
 * Holds one queued command row: the company and user it belongs to, when it was received, and four
 * text parts, all read and written through plain accessors. The four-string constructor takes
 * company and user from the ApplicationPreferences singleton and the receipt time from the clock,
 * then delegates to the full constructor. The DAO's reads use the no-argument constructor and then
 * fill each field through its setter. No constructor sets rowId, so a new entity keeps 0 until a
 * setter gives it the stored key.
 */
package com.dornevan.database.room.entity;

import com.dornevan.preferences.ApplicationPreferences;

public class PendingQOSDCommand {
    /**
     * 0 means not yet stored. Insert sends 0 as NULL, and delete and update match rows on this
     * value.
     */
    private long rowId;

    private int companyId;

    private int userId;

    /**
     * Milliseconds since the Unix epoch when set by the four-string constructor. The filtered read
     * sorts by it, oldest first.
     */
    private long receivedEpoch;

    private String commandPrefix;

    private String commandType;

    private String commandParams;

    private String commandExtraParams;

    public PendingQOSDCommand() {

    }

    public PendingQOSDCommand(String commandPrefix, String commandType, String commandParams, String commandExtraParams) {
        this(
                ApplicationPreferences.getInstance().getCompanyId(),
                ApplicationPreferences.getInstance().getUserId(),
                System.currentTimeMillis(),
                commandPrefix, commandType, commandParams, commandExtraParams
        );
    }

    public PendingQOSDCommand(int companyId, int userId, long receivedEpoch, String commandPrefix, String commandType, String commandParams, String commandExtraParams) {
        this.companyId = companyId;
        this.userId = userId;
        this.receivedEpoch = receivedEpoch;
        this.commandPrefix = commandPrefix;
        this.commandType = commandType;
        this.commandParams = commandParams;
        this.commandExtraParams = commandExtraParams;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getReceivedEpoch() {
        return receivedEpoch;
    }

    public void setReceivedEpoch(long receivedEpoch) {
        this.receivedEpoch = receivedEpoch;
    }

    public String getCommandPrefix() {
        return commandPrefix;
    }

    public void setCommandPrefix(String commandPrefix) {
        this.commandPrefix = commandPrefix;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public String getCommandParams() {
        return commandParams;
    }

    public void setCommandParams(String commandParams) {
        this.commandParams = commandParams;
    }

    public String getCommandExtraParams() {
        return commandExtraParams;
    }

    public void setCommandExtraParams(String commandExtraParams) {
        this.commandExtraParams = commandExtraParams;
    }
}
