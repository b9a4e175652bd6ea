/*
 * Reads the running app's display label and version name from the package manager of whatever
 * Context is passed; both methods are static and keep no state.
 */
package com.dornevan.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Name and version of the running application, as the package manager reports them.
 */
public class ApplicationUtils {

    /**
     * The application label (android:label of the manifest).
     */
    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * The versionName of the package, or an empty string when the package manager does not know
     * it.
     */
    public static String getApplicationVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package may declare no versionName, so null becomes an empty string, the same
            // result as the not-found case below.
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
