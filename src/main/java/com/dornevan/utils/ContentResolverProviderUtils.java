/*
 * Checks whether a content provider authority can be reached by acquiring a client for it and
 * releasing it straight away. A SecurityException counts as found, so the result tells whether the
 * provider exists, not whether this app may use it.
 */
package com.dornevan.utils;

import android.content.ContentProviderClient;
import android.content.Context;
import android.os.Build;

public class ContentResolverProviderUtils {

    public static boolean existsProvider(Context context, String providerAuthority) {
        boolean result;

        try {
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(providerAuthority);
            result = client != null;

            if (result) {
                // noinspection ConstantConditions
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.close();
                } else {
                    client.release();
                }
            }
        } catch (SecurityException e) {
            // the provider is there, only not accessible to this app
            result = true;
        }

        return result;
    }

    public static boolean existsProviderLauncher(Context context) {
        // Probes one fixed authority through existsProvider, so it follows the same rule that a
        // SecurityException still counts as found.
        return existsProvider(context, "com.ixberex.quatenus.qmxlauncher.Home");
    }
}
