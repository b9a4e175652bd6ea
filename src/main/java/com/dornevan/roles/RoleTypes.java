/*
 * Maps 'D' to DEVICE and 'U' to USER role types. byType returns null when no letter matches, which
 * Role treats as user id -1.
 */
package com.dornevan.roles;

public enum RoleTypes {
    DEVICE('D'),
    USER('U');

    private final char mType;

    private RoleTypes(final char type) {
        mType = type;
    }

    public char getType() {
        return mType;
    }

    public static RoleTypes byType(char type) {
        for (RoleTypes value : RoleTypes.values()) {
            if (value.getType() == type) {
                return value;
            }
        }
        return null;
    }
}
