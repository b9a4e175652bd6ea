/*
 * Describes the external tracker app and hands events to it. getTrackerInfo first checks through
 * QuatenusTracker that the tracker is installed and loads its settings. It then queries the
 * tracker's pending-events provider and builds an immutable TrackerInfo with the total count, the
 * per-event counts and both servers joined with their ports. The send methods call the tracker's
 * content provider with a method name and a Bundle, and reduce the reply to a return code or a
 * boolean, with CODE_ERROR when there is no reply.
 */
package com.dornevan.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornevan.preferences.traker.QuatenusTracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * State of the external tracker app (package com.ixberex.quatenus.qmxat): its version, the
 * events it has not sent yet and its two servers; and the calls that hand it an event through its
 * content provider (TrackerEventSender.QTRACKER_APP_PROVIDER).
 */
public class TrackerInfo {

    private static final String TAG = TrackerInfo.class.getSimpleName();

    /**
     * Method name the tracker's provider is called with for events that carry a file.
     */
    private static final String METHOD_ADD_FILE = "QTRACKER_METHOD_ADD_FILE";

    /**
     * Pending events of the tracker: one row per event number, column 0 the event number and
     * column 1 how many of them wait to be sent.
     */
    private static final Uri PENDING_EVENTS_URI = Uri.withAppendedPath(TrackerEventSender.QTRACKER_APP_PROVIDER, "pendingevents");

    private final int mPendingLocations;
    /**
     * Keeps the tracker's row order; null when the info was built from a count only.
     */
    private final LinkedHashMap<Integer, Integer> mPendingLocationsMap;
    private final String mServer1;
    private final String mServer2;

    /**
     * Info with a pending count only (no count per event), e.g. from the app's own events queue.
     */
    public TrackerInfo(int pendingLocations, String server1, String server2) {
        // The null map is what lets getPendingLocationsMap report that no per-event counts exist.
        this(pendingLocations, null, server1, server2);
    }

    private TrackerInfo(int pendingLocations, LinkedHashMap<Integer, Integer> pendingLocationsMap, String server1, String server2) {
        mPendingLocations = pendingLocations;
        mPendingLocationsMap = pendingLocationsMap;
        mServer1 = server1;
        mServer2 = server2;
    }

    public int getPendingLocations() {
        return mPendingLocations;
    }

    /**
     * Pending count per event number, in the tracker's order; null when the tracker did not report
     * it.
     */
    public LinkedHashMap<Integer, Integer> getPendingLocationsMap() {
        return mPendingLocationsMap;
    }

    public String getServer1() {
        return mServer1;
    }

    public String getServer2() {
        return mServer2;
    }

    /**
     * The first server without scheme, path or trailing slash, for display.
     */
    public String getCleanServer1() {
        return clean(mServer1);
    }

    public String getCleanServer2() {
        return clean(mServer2);
    }

    private static String clean(String server) {
        if (server == null) {
            return null;
        }
        String result = server.trim();
        int scheme = result.indexOf("://");
        if (scheme >= 0) {
            result = result.substring(scheme + 3);
        }
        int path = result.indexOf('/');
        if (path >= 0) {
            result = result.substring(0, path);
        }
        return result;
    }

    // ---- reading the tracker ----

    /**
     * Reads the tracker's servers (from its settings provider) and pending events. Null when the
     * tracker is not installed or does not answer.
     */
    public static TrackerInfo getTrackerInfo(Context context) {
        // The install check comes first, so a missing tracker returns null without its settings
        // being loaded.
        if (!QuatenusTracker.isInstalled(context)) {
            return null;
        }
        try {
            // Loading comes before the URL and port getters below; a false result or an exception
            // gives null.
            if (!QuatenusTracker.load(context)) {
                return null;
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
            return null;
        }
        LinkedHashMap<Integer, Integer> pending = readPendingEvents(context);
        int count = 0;
        // A failed pending query still gives an info, with count 0 and a null map; rows (1,3) and
        // (7,2) give a count of 5.
        if (pending != null) {
            for (Integer value : pending.values()) {
                count += value;
            }
        }
        return new TrackerInfo(count, pending,
                withPort(QuatenusTracker.getPrimaryUrl(), QuatenusTracker.getPrimaryPort()),
                withPort(QuatenusTracker.getSecondaryUrl(), QuatenusTracker.getSecondaryPort()));
    }

    private static LinkedHashMap<Integer, Integer> readPendingEvents(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(PENDING_EVENTS_URI, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            LinkedHashMap<Integer, Integer> pending = new LinkedHashMap<>();
            while (cursor.moveToNext()) {
                // A repeated event number overwrites the earlier row, so the map and the total
                // keep only its last count.
                pending.put(cursor.getInt(0), cursor.getInt(1));
            }
            return pending;
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String withPort(String url, String port) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // "host" with "8080" gives "host:8080"; an empty port leaves the URL as is, and an empty
        // URL is returned without a port.
        return TextUtils.isEmpty(port) ? url : url + ":" + port;
    }

    /**
     * The tracker's versionCode, -1 when it is not installed.
     */
    public static int getVersion(Context context) {
        return QuatenusTracker.getInstalledVersionCode(context);
    }

    /**
     * The tracker's versionName, empty when it is not installed.
     */
    public static String getVersionName(Context context) {
        String versionName = QuatenusTracker.getInstalledVersionName(context);
        return versionName != null ? versionName : "";
    }

    // ---- sending events ----

    /**
     * Hands the event to the tracker if it is installed; its return code, or CODE_ERROR.
     */
    public static long sendEvent(Context context, Bundle event) {
        if (!QuatenusTracker.isInstalled(context)) {
            return TrackerEventSender.CODE_ERROR;
        }
        return sendEventWithoutCheck(context, event);
    }

    /**
     * Hands the event to the tracker without looking for it first; CODE_ERROR when it does not
     * answer.
     */
    public static long sendEventWithoutCheck(Context context, Bundle event) {
        // A reply without QTRACKER_RETURN_CODE_LONG also gives CODE_ERROR, through returnCode.
        return returnCode(call(context, TrackerEventSender.QTRACKER_METHOD_ADD, event));
    }

    /**
     * Hands an event with a file (QUATENUS_INTENT_FILE_URI) to the tracker.
     */
    public static long sendEventAddFile(Context context, Bundle event) {
        // Same path as sendEventWithoutCheck but with the file method name, and with no install
        // check.
        return returnCode(call(context, METHOD_ADD_FILE, event));
    }

    /**
     * For trackers that answer without a code: true when the tracker took the event.
     */
    public static boolean sendEventBoolean(Context context, Bundle event) {
        // Any reply counts as taken, whatever code it holds; only a missing reply gives false.
        return call(context, TrackerEventSender.QTRACKER_METHOD_ADD, event) != null;
    }

    private static Bundle call(Context context, String method, Bundle event) {
        try {
            // The empty string is passed as the provider's argument; all the event data travels in
            // the Bundle.
            return context.getContentResolver().call(TrackerEventSender.QTRACKER_APP_PROVIDER, method, "", event);
        } catch (IllegalArgumentException | NullPointerException | SecurityException e) {
            // no provider: the tracker is not installed
            LogUtils.d(TAG, e.toString());
            return null;
        }
    }

    private static long returnCode(Bundle reply) {
        // A null reply, as call gives after a caught exception, and a reply without the key both
        // map to CODE_ERROR.
        return reply != null
                ? reply.getLong(TrackerEventSender.QTRACKER_RETURN_CODE_LONG, TrackerEventSender.CODE_ERROR)
                : TrackerEventSender.CODE_ERROR;
    }
}
