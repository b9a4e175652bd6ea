/*
 * Reports whether the app's package name contains "myfleet", ignoring case by lowercasing with the
 * US locale.
 */
package com.quarotor.utils;

import android.content.Context;

import java.util.Locale;

public class SecurityUtils {

    public static boolean isMyFleet(Context context) {
        return context.getPackageName().toLowerCase(Locale.US).contains("myfleet");
    }
}
