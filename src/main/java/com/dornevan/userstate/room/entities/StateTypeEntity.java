package com.dornevan.userstate.room.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "state_type_table")
public class StateTypeEntity {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "rowId")
    private int rowId;
    private int companyId;
    private int eventTypeId;
    private boolean isSuperState;
    /**
     * The sign of this value decides the start/end split below: any negative number marks a start
     * state.
     */
    private int parentUserStateConfigurationId;
    private String stateAction;
    private String stateCode;
    private String stateColor;
    private String stateDescription;
    private int userMacroStateId;
    private int userStateConfigurationId;
    private int rawEventNumber;
    private int maxDuration;
    private int activationLvl;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public boolean isSuperState() {
        return isSuperState;
    }

    /**
     * The setter is named setSuperState to match the getter isSuperState, so the field keeps its
     * is-prefix while the accessors drop it.
     */
    public void setSuperState(boolean superState) {
        isSuperState = superState;
    }

    public int getParentUserStateConfigurationId() {
        return parentUserStateConfigurationId;
    }

    public void setParentUserStateConfigurationId(int parentUserStateConfigurationId) {
        this.parentUserStateConfigurationId = parentUserStateConfigurationId;
    }

    public String getStateAction() {
        return stateAction;
    }

    public void setStateAction(String stateAction) {
        this.stateAction = stateAction;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateColor() {
        return stateColor;
    }

    public void setStateColor(String stateColor) {
        this.stateColor = stateColor;
    }

    public String getStateDescription() {
        return stateDescription;
    }

    public void setStateDescription(String stateDescription) {
        this.stateDescription = stateDescription;
    }

    public int getUserMacroStateId() {
        return userMacroStateId;
    }

    public void setUserMacroStateId(int userMacroStateId) {
        this.userMacroStateId = userMacroStateId;
    }

    public int getUserStateConfigurationId() {
        return userStateConfigurationId;
    }

    public void setUserStateConfigurationId(int userStateConfigurationId) {
        this.userStateConfigurationId = userStateConfigurationId;
    }

    public int getRawEventNumber() {
        return rawEventNumber;
    }

    public void setRawEventNumber(int rawEventNumber) {
        this.rawEventNumber = rawEventNumber;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getActivationLvl() {
        return activationLvl;
    }

    public void setActivationLvl(int activationLvl) {
        this.activationLvl = activationLvl;
    }

    /**
     * True only for a negative parent id: -1 gives true, while 0 or 5 give false.
     */
    public boolean isStartState() {
        return this.parentUserStateConfigurationId < 0;
    }

    /**
     * Plain negation of isStartState, so every row is exactly one of the two kinds; a parent id of
     * 0, which an unset int holds, counts as an end state.
     */
    public boolean isEndState() {
        return !this.isStartState();
    }
}
