/*
 * Maps 'D' and 'U' to device and user service types. byType checks each constant in turn and
 * returns null for any other letter.
 */
package com.dornevan.roles;

public enum RoleServiceTypes {
    DEVICE('D'),
    USER('U');

    private final char mType;

    private RoleServiceTypes(final char type) {
        mType = type;
    }

    public char getType() {
        return mType;
    }

    public static RoleServiceTypes byType(char type) {
        for (RoleServiceTypes value : RoleServiceTypes.values()) {
            if (value.getType() == type) {
                return value;
            }
        }
        return null;
    }
}
