/*
 * Writes debug-level logcat lines under one fixed tag, with any given tags put before the message.
 */
package com.dornevan.eventsqueuer.utils;

import android.util.Log;

public class EQLogger {

    private static final boolean LOG_ENABLED = true;

    public static void log(String message) {
        log(message, null);
    }

    public static void log(String message, String ...tags)
    {
        if (LOG_ENABLED) {
            // log("started", "Sync", "Net") writes "Sync:Net:started"; a null tags array or null
            // message is skipped.
            StringBuilder sb = new StringBuilder();

            if (tags != null) {
                for (String tag : tags) {
                    sb.append(tag);
                    sb.append(":");
                }
            }
            if (message != null) {
                sb.append(message);
            }

            Log.d("qmxEventsQueuer", sb.toString());
        }
    }
}
