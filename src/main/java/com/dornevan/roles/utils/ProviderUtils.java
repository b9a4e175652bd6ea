/*
 * Checks whether a content provider answers a URI by acquiring a client and releasing it at once;
 * the default check uses the roles URI constant.
 */
package com.dornevan.roles.utils;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.dornevan.roles.database.DatabaseConstants;

public class ProviderUtils {

    public static boolean isDefaultProviderAvailable(Context context) {
        return isProviderAvailable(context, DatabaseConstants.Uri.QMXL_ROLES);
    }

    public static boolean isProviderAvailable(Context context, Uri providerUri) {
        boolean available = false;
        final ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(providerUri);
        if (client != null) {
            available = true;
            // close() replaced release() from API 24 (N); both free the acquired reference so the
            // provider is not kept bound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client.close();
            } else {
                client.release();
            }
        }
        return available;
    }

}
