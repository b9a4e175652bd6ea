/*
 * Registers and unregisters batches of ContentObservers on the context's ContentResolver. Null
 * entries are skipped, so callers can pass argument lists that are only partly filled.
 */
package com.dornevan.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import androidx.core.util.Pair;

public class ContentObserverUtils {

    /**
     * Each pair maps a URI to its observer, and notifyForDescendants applies to every pair. A null
     * array, a null pair or a pair with a null half is skipped rather than failing.
     */
    @SafeVarargs
    public static void register(Context context,
                                      boolean notifyForDescendants,
                                      Pair<Uri, ContentObserver>... contentUriContentObserverPare) {
        if (contentUriContentObserverPare != null) {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                for (Pair<Uri, ContentObserver> pair : contentUriContentObserverPare) {
                    if (pair != null && pair.first != null && pair.second != null) {
                        contentResolver.registerContentObserver(pair.first, notifyForDescendants, pair.second);
                    }
                }
            }

        }
    }

    /**
     * Mirrors register: each non-null observer is removed from the ContentResolver, and null
     * entries or a null array are skipped.
     */
    public static void unregister(Context context,
                                        ContentObserver... contentObservers) {
        if (contentObservers != null) {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                for (ContentObserver contentObserver : contentObservers) {
                    if (contentObserver != null) {
                        contentResolver.unregisterContentObserver(contentObserver);
                    }

                }
            }

        }
    }
}
