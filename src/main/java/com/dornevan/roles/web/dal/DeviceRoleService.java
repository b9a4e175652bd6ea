/*
 * Holds the fields of one role service, using setters that each return this so they can be chained
 * while a row is read. The two validity bounds are nullable Longs. They are written either
 * unchanged or through Seconds variants that multiply by 1000. All boolean flags start false
 * except visibility, which starts true.
 */
package com.dornevan.roles.web.dal;

public class DeviceRoleService {
    private int mRoleServiceId;
    private String mCode;
    private String mDescription;
    private char mRoleServiceType;
    private boolean mIsEnabled;
    private Long mValidFromDateEpochUTC;
    private Long mValidToDateEpochUTC;
    private char mRoleServiceContentType;
    private String mRoleServiceVersion;
    private String mUrl;
    /**
     * Defaults to visible, so a row that never sets this flag still counts as visible.
     */
    private boolean mIsVisible = true;
    private boolean mIsLocalStorageOnly;
    private String mExtraArguments;

    public int getRoleServiceId() {
        return mRoleServiceId;
    }

    public DeviceRoleService setRoleServiceId(int roleServiceId) {
        mRoleServiceId = roleServiceId;
        return this;
    }

    public String getCode() {
        return mCode;
    }

    public DeviceRoleService setCode(String code) {
        mCode = code;
        return this;
    }

    public String getDescription() {
        return mDescription;
    }

    public DeviceRoleService setDescription(String description) {
        mDescription = description;
        return this;
    }

    public char getRoleServiceType() {
        return mRoleServiceType;
    }

    public DeviceRoleService setRoleServiceType(char servicePathType) {
        mRoleServiceType = servicePathType;
        return this;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public DeviceRoleService setEnabled(boolean enabled) {
        mIsEnabled = enabled;
        return this;
    }

    public Long getValidFromDateEpochUTC() {
        return mValidFromDateEpochUTC;
    }

    /**
     * Stores the value unscaled, unlike the Seconds variant, so callers must match the scale that
     * the variant produces.
     */
    public DeviceRoleService setValidFromDateEpochUTC(Long validFromDateEpochUTC) {
        mValidFromDateEpochUTC = validFromDateEpochUTC;
        return this;
    }

    public DeviceRoleService setValidFromDateEpochUTCSeconds(Long validFromDateEpochUTC) {
        // Null stays null; otherwise seconds are multiplied by 1000, so 30 becomes 30000, with no
        // check for long overflow.
        mValidFromDateEpochUTC = validFromDateEpochUTC == null ? null : validFromDateEpochUTC * 1000L;
        return this;
    }

    public Long getValidToDateEpochUTC() {
        return mValidToDateEpochUTC;
    }

    public DeviceRoleService setValidToDateEpochUTC(Long validToDateEpochUTC) {
        mValidToDateEpochUTC = validToDateEpochUTC;
        return this;
    }

    public DeviceRoleService setValidToDateEpochUTCSeconds(Long validToDateEpochUTC) {
        // Same scaling as the from-date: null stays null and 7 becomes 7000.
        mValidToDateEpochUTC = validToDateEpochUTC == null ? null : validToDateEpochUTC * 1000L;
        return this;
    }

    public char getRoleServiceContentType() {
        return mRoleServiceContentType;
    }

    public DeviceRoleService setRoleServiceContentType(char roleServiceContentType) {
        mRoleServiceContentType = roleServiceContentType;
        return this;
    }

    public String getRoleServiceVersion() {
        return mRoleServiceVersion;
    }

    public DeviceRoleService setRoleServiceVersion(String roleServiceVersion) {
        mRoleServiceVersion = roleServiceVersion;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public DeviceRoleService setUrl(String url) {
        mUrl = url;
        return this;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public DeviceRoleService setIsVisible(boolean visible) {
        mIsVisible = visible;
        return this;
    }

    public boolean isLocalStorageOnly() {
        return mIsLocalStorageOnly;
    }

    public DeviceRoleService setIsLocalStorageOnly(boolean localStorageOnly) {
        mIsLocalStorageOnly = localStorageOnly;
        return this;
    }

    public String getExtraArguments() {
        return mExtraArguments;
    }

    public DeviceRoleService setExtraArguments(String extraArguments) {
        // Stores the string exactly as given; nothing here parses or splits it.
        mExtraArguments = extraArguments;
        return this;
    }
}
