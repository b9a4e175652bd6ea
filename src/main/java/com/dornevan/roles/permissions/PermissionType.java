/*
 * A permission: a lookup code and the value used when no stored role decides it.
 */
package com.dornevan.roles.permissions;

public interface PermissionType {
    String getCode();

    boolean getDefaultValue();
}
