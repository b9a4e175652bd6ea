package com.dornevan.userstate.room.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "user_state_table")
public class UserStateEntity {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "rowId")
    private int rowId;
    private String userStateAction;
    private String userStateColor;
    private String userStateCode;
    private String userStateDescription;
    private String userMacroStateColor;
    private String userMacroStateCode;
    private String userMacroStateDescription;
    private int companyId;
    private int userId;
    private String userName;
    /**
     * UserStatesRepository.deleteStates passes this value to the DAO, together with
     * userStateUTCDateEpoch and userId, to pick the rows it removes.
     */
    private int userStateConfigurationId;
    /**
     * Orders a user's history: UserStatesRoomUtils.add compares it with the last stored row and
     * skips any state whose value is smaller.
     */
    private long userStateUTCDateEpoch;
    private String notes;
    /**
     * Kept as a long, unlike the int ids above, and copied straight from
     * UserStateInfo.getLocationId.
     */
    private long locationId;
    private String photoPath;
    private long syncDate;


    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getUserStateAction() {
        return userStateAction;
    }

    public void setUserStateAction(String userStateAction) {
        this.userStateAction = userStateAction;
    }

    public String getUserStateColor() {
        return userStateColor;
    }

    public void setUserStateColor(String userStateColor) {
        this.userStateColor = userStateColor;
    }

    public String getUserStateCode() {
        return userStateCode;
    }

    public void setUserStateCode(String userStateCode) {
        this.userStateCode = userStateCode;
    }

    public String getUserStateDescription() {
        return userStateDescription;
    }

    public void setUserStateDescription(String userStateDescription) {
        this.userStateDescription = userStateDescription;
    }

    public String getUserMacroStateColor() {
        return userMacroStateColor;
    }

    public void setUserMacroStateColor(String userMacroStateColor) {
        this.userMacroStateColor = userMacroStateColor;
    }

    public String getUserMacroStateCode() {
        return userMacroStateCode;
    }

    public void setUserMacroStateCode(String userMacroStateCode) {
        this.userMacroStateCode = userMacroStateCode;
    }

    public String getUserMacroStateDescription() {
        return userMacroStateDescription;
    }

    public void setUserMacroStateDescription(String userMacroStateDescription) {
        this.userMacroStateDescription = userMacroStateDescription;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserStateConfigurationId() {
        return userStateConfigurationId;
    }

    public void setUserStateConfigurationId(int userStateConfigurationId) {
        this.userStateConfigurationId = userStateConfigurationId;
    }

    public long getUserStateUTCDateEpoch() {
        return userStateUTCDateEpoch;
    }

    public void setUserStateUTCDateEpoch(long userStateUTCDateEpoch) {
        this.userStateUTCDateEpoch = userStateUTCDateEpoch;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public long getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(long syncDate) {
        this.syncDate = syncDate;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
