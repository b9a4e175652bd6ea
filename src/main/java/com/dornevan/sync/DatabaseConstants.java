/*
 * Names for the sync log: its database file and version, table and column keys, the provider
 * authority and the content URIs built from the app's package, plus custom provider flag strings.
 * SyncLogDatabase builds its table from the column keys. QuatenusBaseSyncAdapter uses the
 * authority as the base of its sync state URIs.
 */
package com.dornevan.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class DatabaseConstants {

    public static class DBSyncLog {

        public static final String DATABASE_NAME = "sync_log.db";
        public static final int DATABASE_VERSION = 1;
        /**
         * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000. It is computed in int
         * arithmetic, which stays below the int limit before widening to long.
         */
        public static final long TIME_TO_LIVE = 7 * 24 * 60 * 60 * 1000;

        private DBSyncLog() {
        }

        public static class Provider {
            public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.dornevan.database.contract.SyncLog";
            public static final String SORT_ORDER_DEFAULT = null;

            /**
             * The authority depends on the package name, so each app gets its own. For package
             * com.example.app it is com.example.app.provider.syncLog.
             */
            public static String getAuthority(Context context) {
                return context.getPackageName() + ".provider.syncLog";
            }

            public static Uri getContentUri(Context context) {
                return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + getAuthority(context));
            }

            private Provider() {
            }

            public static class SyncLog {

                public static final String STR = "syncLog";
                public static final String DISTINCT_AUTHORITY = "distinctAuthority";
                public static final String LAST = "last";

                private SyncLog() {
                }


                public static Uri getContentUri(Context context) {
                    return Provider.getContentUri(context).buildUpon().appendPath(STR).build();
                }

                public static Uri getContentUriDistinctAuthority(Context context) {
                    return Provider.getContentUri(context).buildUpon().appendPath(STR).appendPath(DISTINCT_AUTHORITY).build();
                }

                public static Uri getContentUriLast(Context context) {
                    return Provider.getContentUri(context).buildUpon().appendPath(STR).appendPath(LAST).build();
                }
            }
        }

        public static class Version {
            private Version() {
            }
        }

        public static class SyncLog {

            /**
             * These column names must match the ones SyncLogDatabase.onCreate creates, which also
             * adds an _id primary key.
             */
            public static final String TABLE_NAME = "sync_log";
            public static final String KEY_AUTHORITY = "authority";
            public static final String KEY_TIME_EPOCH = "timeEpoch";
            public static final String KEY_COMPANY_ID = "companyId";
            public static final String KEY_USER_ID = "userId";
            public static final String KEY_STATUS = "status";
            public static final String KEY_ERROR = "error";

            private SyncLog() {
            }
        }
    }

    public static class CustomProviderFlag {
        public static final String NO_UI_UPDATE = "nouiupdate";
        public static final String SEPARATOR = ".";
        public static final String DELAYED = "delayed";
    }
}
