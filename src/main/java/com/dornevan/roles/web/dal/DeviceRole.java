/*
 * Holds one role's fields together with its list of services. Every setter returns this, so values
 * can be applied in a chain. Validity bounds are nullable Longs, written either unchanged or
 * through Seconds variants that multiply by 1000.
 */
package com.dornevan.roles.web.dal;

import com.dornevan.roles.RoleActions;

import java.util.ArrayList;
import java.util.List;

public class DeviceRole {
    private int mRoleId;
    private String mCode;
    private String mDescription;
    private boolean mIsEnabled;

    private Long mValidFromDateEpochUTC;
    private Long mValidToDateEpochUTC;

    private char mRoleType;

    /**
     * Starts as an empty mutable list. The getter hands out this same list, and the setter swaps
     * the reference without copying, so setting null makes the getter return null.
     */
    private List<DeviceRoleService> mDeviceRoleServices = new ArrayList<>();

    /**
     * A new role carries the INSERT action type until setRoleAction changes it.
     */
    private char mRoleAction = RoleActions.INSERT.getType();

    public int getRoleId() {
        return mRoleId;
    }

    public DeviceRole setRoleId(int roleId) {
        mRoleId = roleId;
        return this;
    }

    public String getCode() {
        return mCode;
    }

    public DeviceRole setCode(String code) {
        mCode = code;
        return this;
    }

    public String getDescription() {
        return mDescription;
    }

    public DeviceRole setDescription(String description) {
        mDescription = description;
        return this;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public DeviceRole setEnabled(boolean enabled) {
        mIsEnabled = enabled;
        return this;
    }

    public Long getValidFromDateEpochUTC() {
        return mValidFromDateEpochUTC;
    }

    /**
     * Stores the value unscaled, so the caller must already pass the scale that the Seconds
     * variant produces.
     */
    public DeviceRole setValidFromDateEpochUTC(Long validFromDateEpochUTC) {
        mValidFromDateEpochUTC = validFromDateEpochUTC;
        return this;
    }

    public DeviceRole setValidFromDateEpochUTCSeconds(Long validFromDateEpochUTC) {
        // Null passes through as null; otherwise seconds are multiplied by 1000, so 90 becomes
        // 90000. The product is not checked for long overflow.
        mValidFromDateEpochUTC = validFromDateEpochUTC == null ? null : validFromDateEpochUTC * 1000L;
        return this;
    }

    public Long getValidToDateEpochUTC() {
        return mValidToDateEpochUTC;
    }

    public DeviceRole setValidToDateEpochUTC(Long validToDateEpochUTC) {
        mValidToDateEpochUTC = validToDateEpochUTC;
        return this;
    }

    /**
     * Same scaling as the from-date: null stays null and 5 becomes 5000.
     */
    public DeviceRole setValidToDateEpochUTCSeconds(Long validToDateEpochUTC) {
        mValidToDateEpochUTC = validToDateEpochUTC == null ? null : validToDateEpochUTC * 1000L;
        return this;
    }

    public char getRoleType() {
        return mRoleType;
    }

    public DeviceRole setRoleType(char roleType) {
        mRoleType = roleType;
        return this;
    }

    public List<DeviceRoleService> getDeviceRoleServices() {
        return mDeviceRoleServices;
    }

    public DeviceRole setDeviceRoleServices(List<DeviceRoleService> deviceRoleServices) {
        mDeviceRoleServices = deviceRoleServices;
        return this;
    }

    public char getRoleAction() {
        return mRoleAction;
    }

    public DeviceRole setRoleAction(char roleActionType) {
        mRoleAction = roleActionType;
        return this;
    }
}
