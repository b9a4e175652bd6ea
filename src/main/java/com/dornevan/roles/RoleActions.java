/*
 * Maps the one-letter codes 'I', 'U' and 'D' to insert, update and delete actions and back. byType
 * checks each constant in turn and returns null for any other letter.
 */
package com.dornevan.roles;

public enum RoleActions {
    INSERT('I'),
    UPDATE('U'),
    DELETE('D');

    private final char mType;

    private RoleActions(final char type) {
        mType = type;
    }

    public char getType() {
        return mType;
    }

    public static RoleActions byType(char type) {
        for (RoleActions value : RoleActions.values()) {
            if (value.getType() == type) {
                return value;
            }
        }
        return null;
    }
}
