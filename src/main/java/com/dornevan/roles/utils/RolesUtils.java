/*
 * Deletes stored roles of one type and nulls that type's last-sync timestamp in
 * ApplicationPreferences, so both are cleared together.
 */
package com.dornevan.roles.utils;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.RoleTypes;
import com.dornevan.roles.database.helper.RolesHelper;

public final class RolesUtils {

    private static final boolean clearRules(Context context, RoleTypes roleType) {
        boolean result = false;
        RolesHelper.Roles.remove(context, roleType);
        // Only USER and DEVICE have a timestamp here; for any other RoleTypes value only the rows
        // are removed.
        switch (roleType) {
            case USER:
                ApplicationPreferences.getInstance(context).setUserRolesLastSyncEpochUTCMS(null);
                break;
            case DEVICE:
                ApplicationPreferences.getInstance(context).setDeviceRolesLastSyncEpochUTCMS(null);
                break;
        }
        return result;
    }

    public static boolean clearUserRules(Context context) {
        return clearRules(context, RoleTypes.USER);
    }

    public static boolean clearDeviceRules(Context context) {
        return clearRules(context, RoleTypes.DEVICE);
    }

}
