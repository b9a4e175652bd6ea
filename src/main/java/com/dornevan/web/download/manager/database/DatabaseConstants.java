package com.dornevan.web.download.manager.database;

import android.content.Context;
import android.net.Uri;

/**
 * Database constants
 */
public class DatabaseConstants {

    /**
     * Schema constants for the local table that mirrors download requests.
     */
    public static class DownloadManagerDatabase {
        /* Database version */
        public static final int DATABASE_VERSION = 2;
        /* Database name */
        public static final String DATABASE_NAME = "quatenus_download_manager.db";

        private DownloadManagerDatabase() {
        }

        /**
         * Column names and content uri for the download_item table; TRUE and FALSE are how boolean
         * columns like notify are stored.
         */
        public static class DownloadItem {
            /* Uri */
            public static final String URI_PART = "downloaditem";
            public static final String TABLE_NAME = "download_item";
            /* Fields */
            public static final String KEY_ID = "_id";
            /**
             * Holds the value used to look rows up, set equal to the row's own _id right after
             * insert.
             */
            public static final String KEY_DOWNLOAD_ID = "download_id";
            public static final String KEY_URL = "url";
            public static final String KEY_DOWNLOAD_SIZE = "download_size";
            public static final String KEY_DOWNLOAD_PROGRESS = "download_progress";
            public static final String KEY_STATUS = "status_code";
            public static final String KEY_STATUS_REASON = "status_reason";
            public static final String KEY_DESTINATION_PATH = "destination_path";
            public static final String KEY_NETWORK_TYPE = "network_type_mask";
            public static final String KEY_NOTIFY = "notify";
            public static final String KEY_TITLE = "title";
            public static final String KEY_DESCRIPTION = "description";
            /**
             * The request's HTTP headers, as a JSON object of name to value; added in version 2.
             */
            public static final String KEY_HEADERS = "headers";
            /* Possible values */
            public static final int TRUE = 1;
            public static final int FALSE = 0;

            private DownloadItem() {
            }

            /**
             * Get download item uri
             *
             * @param context application's context
             * @return download item uri
             */
            public static Uri URI(Context context) {
                return Uri.parse("content://" + AUTHORITY(context) + "/" + URI_PART);
            }

            /**
             * Get download manager authority
             *
             * @param context application's context
             * @return the content provider authority
             */
            public static String AUTHORITY(Context context) {
                return context.getPackageName() + ".download.manager";
            }
        }
    }
}
