/*
 * Pairs a permission name with a mandatory flag and the Context used to ask Android whether the
 * app holds it now.
 */
package com.dornevan.dal;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.core.util.ObjectsCompat;

/**
 * An Android permission that a screen asks for. A mandatory permission that the user denies makes
 * the request fail; a denied optional one does not.
 */
public class QuatenusPermission {

    private final Context context;
    private final String permission;
    private final boolean mandatory;

    public QuatenusPermission(Context context, String permission, boolean mandatory) {
        this.context = context;
        this.permission = permission;
        this.mandatory = mandatory;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isGranted() {
        // Asks the system on every call instead of caching, so the answer follows grants and
        // revocations made since the last call.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Two permissions are the same when they name the same Android permission, so a set holds each
     * name once.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QuatenusPermission)) {
            return false;
        }
        // The context and the mandatory flag take no part, so two entries for one name with
        // different flags are equal, and a set keeps the one added first.
        return ObjectsCompat.equals(permission, ((QuatenusPermission) o).permission);
    }

    @Override
    public int hashCode() {
        // Hashes the name alone so it agrees with equals. A null name hashes to 0.
        return ObjectsCompat.hashCode(permission);
    }
}
