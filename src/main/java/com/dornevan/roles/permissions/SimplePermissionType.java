/*
 * Immutable PermissionType whose code and default value are fixed at construction, for permissions
 * that need no dedicated type.
 */
package com.dornevan.roles.permissions;

public class SimplePermissionType implements PermissionType {
    private final String mCode;
    private final boolean mDefaultValue;

    public SimplePermissionType(String code, boolean defaultValue) {
        mCode = code;
        mDefaultValue = defaultValue;
    }

    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public boolean getDefaultValue() {
        return mDefaultValue;
    }
}
