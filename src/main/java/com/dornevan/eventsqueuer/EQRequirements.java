/*
 * Collects the permissions this module asks for as QuatenusPermission entries, kept in insertion
 * order by the LinkedHashSet; each entry passes the application context, the permission name and a
 * flag.
 */
package com.dornevan.eventsqueuer;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.QuatenusPermission;

import java.util.LinkedHashSet;

public class EQRequirements {

    public static LinkedHashSet<QuatenusPermission> getPermissions() {
        Context context = QuatenusBaseApplication.get().getApplicationContext();

        LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<>();
        permissions.add(new QuatenusPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, true));
        permissions.add(new QuatenusPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION, true));
        permissions.add(new QuatenusPermission(context, Manifest.permission.READ_PHONE_STATE, true));
        permissions.add(new QuatenusPermission(context, Manifest.permission.INTERNET, true));
        permissions.add(new QuatenusPermission(context, Manifest.permission.ACCESS_NETWORK_STATE, true));
        permissions.add(new QuatenusPermission(context, Manifest.permission.RECEIVE_BOOT_COMPLETED, true));


        // WRITE_EXTERNAL_STORAGE is listed only below Android Q, and with its flag false, while
        // every other entry has it true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(new QuatenusPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, false));
        }

        return permissions;
    }
}
