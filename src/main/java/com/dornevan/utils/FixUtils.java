package com.dornevan.utils;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;

import java.util.TimeZone;

public class FixUtils {

    /**
     * Follows the server mappings to find the host we need to synchronize
     * with
     *
     * @param server_url the current synchronization url
     * @return the url of the host to synchronize with
     */
    public static String getFixedServer(String server_url) {
        // Follows the mapping chain until a url has no entry. A cycle in the map would loop
        // forever.
        while (Constants.SYNC_SERVER_TO_UPDATE_MAP.get(server_url) != null) {
            // If the value is not null, then we have to sync with another host
            server_url = Constants.SYNC_SERVER_TO_UPDATE_MAP.get(server_url);
        }
        return server_url;
    }

    /**
     * Fixes the synchronization server url giving the current mappings
     *
     * @param m_context the application's context
     * @return boolean indicating wether the synchronization url was changed or
     * not
     */
    public static boolean fixPreferenceServerUrl(Context m_context) {
        String currentUrl = ApplicationPreferences.getInstance(m_context).getUrl();
        // Reads the url a second time instead of reusing currentUrl.
        String fixedUrl = getFixedServer(ApplicationPreferences.getInstance(m_context).getUrl());
        boolean wasChanged = false;

        // Saves only when both urls are known and differ, so an unmapped url causes no write.
        if (currentUrl != null && fixedUrl != null && !currentUrl.equals(fixedUrl)) {
            // Update the database only in the case it is necessary
            wasChanged = ApplicationPreferences.getInstance(m_context).setUrl(fixedUrl).save();
        }

        return wasChanged;
    }

    /**
     * This method is used to fix the conversion between Epoch (UTC0) to Epoch
     * for local timezone
     */
    public static long fixUtcEpochForTracker(Context m_context, long epochInMillis) {
        int tracker_version = TrackerInfo.getVersion(m_context);
        if (tracker_version != -1) {
            // Only trackers older than 4565 get the shift; -1, an unknown version, is left alone.
            // Example: with a zone offset of +3600000 ms, 0 becomes 3600000.
            if (tracker_version < 4565) {
                epochInMillis += TimeZone.getDefault().getOffset(
                        epochInMillis);
            }
        }

        return epochInMillis;
    }
}
