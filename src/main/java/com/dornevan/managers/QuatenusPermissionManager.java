/*
 * Runs one runtime-permission round for an activity. setPermissions supplies the set, and
 * checkPermissions either reports success at once or asks the platform for the permissions still
 * missing. The activity must forward its onRequestPermissionsResult here so the answer for this
 * request code reaches the listener. The extras given to checkPermissions are kept in a field and
 * returned in whichever listener call ends the round. Every missing permission is requested, but
 * only mandatory ones can make the round fail.
 */
package com.dornevan.managers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.dornevan.dal.QuatenusPermission;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Asks the user for the permissions of one activity under one request code and reports the
 * outcome to its listener.
 */
public class QuatenusPermissionManager {

    /**
     * Each round ends with exactly one of these two calls.
     */
    public interface QuatenusPermissionManagerInterface {

        void onQuatenusPermissionManagerSuccess(Bundle extras);

        /**
         * @param permissions the mandatory permissions that were denied
         */
        void onQuatenusPermissionManagerFail(Bundle extras, List<String> permissions);
    }

    private final Activity activity;
    private final int requestCode;
    private final QuatenusPermissionManagerInterface listener;

    /**
     * LinkedHashSet keeps the caller's order, so requests and the failure list follow it. The
     * field is never null.
     */
    private LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<>();
    /**
     * Null until checkPermissions runs; a result that arrives before then passes null to the
     * listener.
     */
    private Bundle extras;

    /**
     * The activity may still be under construction; it is only used when permissions are checked.
     */
    public QuatenusPermissionManager(Activity activity, int requestCode, QuatenusPermissionManagerInterface listener) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    public void setPermissions(LinkedHashSet<QuatenusPermission> permissions) {
        // A null argument becomes an empty set, so the loops need no null check. A non-null set is
        // kept by reference, so later changes the caller makes to it show up here.
        this.permissions = permissions != null ? permissions : new LinkedHashSet<QuatenusPermission>();
    }

    /**
     * True when at least one of the permissions is not granted yet.
     */
    public boolean needToCheckPermissions() {
        // Reads the grant state on every call, so the answer changes once the user grants.
        return !getNotGranted().isEmpty();
    }

    /**
     * Asks for every permission not granted yet. The extras come back in the listener calls.
     */
    public void checkPermissions(Bundle extras) {
        // Stored before the early return, so the result of this round carries the same extras.
        this.extras = extras;

        List<String> notGranted = getNotGranted();
        if (notGranted.isEmpty()) {
            listener.onQuatenusPermissionManagerSuccess(extras);
            return;
        }
        // The platform answers asynchronously through the activity's onRequestPermissionsResult.
        // An empty list never reaches this line.
        ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[0]), requestCode);
    }

    /**
     * Returns false when the result is for another request code. Otherwise the listener gets a
     * success, or a failure with the mandatory permissions that were denied.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A false return lets the activity pass the same result on to other handlers with other
        // request codes.
        if (requestCode != this.requestCode) {
            return false;
        }

        // A mandatory permission missing from the answer (an interrupted request gives empty
        // arrays) counts by its current state.
        List<String> denied = new ArrayList<>();
        for (QuatenusPermission p : this.permissions) {
            if (!p.isMandatory()) {
                continue;
            }
            // Starts from the current state, so a permission that was already granted, and was
            // therefore left out of the request, counts as granted.
            boolean granted = p.isGranted();
            // Bounded by both array lengths, so arrays of different lengths cannot overrun. If a
            // name appears twice, its last answer wins.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (p.getPermission().equals(permissions[i])) {
                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            if (!granted) {
                denied.add(p.getPermission());
            }
        }

        if (denied.isEmpty()) {
            listener.onQuatenusPermissionManagerSuccess(extras);
        } else {
            listener.onQuatenusPermissionManagerFail(extras, denied);
        }
        return true;
    }

    /**
     * Returns the names of every permission not currently granted, mandatory or not, in set order.
     */
    private List<String> getNotGranted() {
        List<String> result = new ArrayList<>();
        for (QuatenusPermission p : permissions) {
            if (!p.isGranted()) {
                result.add(p.getPermission());
            }
        }
        return result;
    }
}
