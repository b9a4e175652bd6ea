package com.dornevan.eventsqueuer.database;

import android.content.Context;
import android.net.Uri;

public class DBConstants {

    public static class EQMainData {
        public static final String NAME = "qmxEventsQueuer.db";
        /**
         * This schema version is handed to SQLiteOpenHelper in EQMainDataDB. Raising it makes the
         * helper call onUpgrade on a device that already has the database.
         */
        public static final int VERSION = 1;

        /**
         * Column names for the sync log table. EQMainDataDB creates this table with LogEpochUTC
         * required and the success and retry flags defaulting to 0.
         */
        public static class EQSyncLog {
            public static final String TABLE_NAME = "EQSyncLogs";
            public static final String KEY_ROW_ID = "_id";
            public static final String KEY_LOG_EPOCH_UTC = "LogEpochUTC";
            public static final String KEY_LOG_DESCRIPTION = "LogDescription";
            public static final String KEY_LOG_SUCCESS = "LogSuccess";
            public static final String KEY_LOG_RETRY = "IsRetry";
            public static final String KEY_LOG_EVENT_EPOCH_UTC= "LogEventEpochUTC";
            public static final String KEY_LOG_EVENT_RAW_EVENT_NUMBER= "LogEventRawEventNumber";

            private EQSyncLog() {
            }

        }

        /**
         * Column names for the queued-event table, one row per event. In EQMainDataDB, Imei,
         * QEventEpochUTC and RawEventNumber are declared NOT NULL, and the rest may be null or
         * have defaults.
         */
        public static class QEvents {
            public static final String TABLE_NAME = "QEvents";

            public static final String KEY_ROW_ID = "_id";
            public static final String KEY_IMEI = "Imei";
            public static final String KEY_DEVICE_SOFTWARE_VERSION = "DeviceSoftwareVersion";
            public static final String KEY_DEVICE_FIRMWARE_VERSION = "DeviceFirmwareVersion";
            public static final String KEY_RAW_EVENT_NUMBER = "RawEventNumber";
            public static final String KEY_QEVENT_EPOCH_UTC = "QEventEpochUTC";
            public static final String KEY_LATITUDE = "Latitude";
            public static final String KEY_LONGITUDE = "Longitude";
            /**
             * The constant names read MAP_LOCK while the column text is MapLocX, MapLocY and
             * MapLocZ. Queries must use the constants, not names guessed from them.
             */
            public static final String KEY_MAP_LOCK_X = "MapLocX";
            public static final String KEY_MAP_LOCK_Y = "MapLocY";
            public static final String KEY_MAP_LOCK_Z = "MapLocZ";
            public static final String KEY_CELL_ID = "CellId";
            public static final String KEY_SPEED = "Speed";
            public static final String KEY_HEADING = "Heading";
            public static final String KEY_ALTITUDE = "Altitude";
            public static final String KEY_NAVIGATION_DISTANCE = "NavigationDistance";
            public static final String KEY_TEMPERATURE = "Temperature";
            public static final String KEY_MOTION_X = "MotionX";
            public static final String KEY_MOTION_Y = "MotionY";
            public static final String KEY_MOTION_Z = "MotionZ";
            public static final String KEY_GPS_FIX = "GpsFix";
            public static final String KEY_GPS_SATELLITES_COUNT = "GpsSatellitesCount";
            public static final String KEY_GPS_DOP = "GpsDop";
            public static final String KEY_GSM_SIGNAL_STRENGTH = "GsmSignalStrength";
            public static final String KEY_BAT_POWER_PERC = "BatPowerPerc";
            public static final String KEY_RFID = "Rfid";
            public static final String KEY_DATA_DIGITAL_O1 = "DataDigitalO1";
            public static final String KEY_DATA_DIGITAL_O2 = "DataDigitalO2";
            public static final String KEY_DATA_TXT_IO1 = "DataTxtIO1";
            public static final String KEY_DATA_TXT_IO2 = "DataTxtIO2";
            public static final String KEY_NOTES = "Notes";
            public static final String KEY_COMM_SERVER_EPOCH_UTC = "CommServerEpochUTC";
            public static final String KEY_COMM_LAST_TRY_EPOCH_UTC = "CommLastTryEpochUTC";
            public static final String KEY_COMM_LAST_ERROR_MESSAGE = "CommLastErrorMessage";
            public static final String KEY_PROCESSOR_USAGE = "ProcessorUsage";
            public static final String KEY_LOCATION_TYPE = "LocationType";
            public static final String KEY_APPLICATION_DATA = "ApplicationData";
            public static final String KEY_APPLICATION_DATA_SIZE = "ApplicationDataSize";
            public static final String KEY_NUMBER_OF_ERRORS = "NumberOfErrors";


            private QEvents() {
            }
        }

        public static class Provider {
            /**
             * Two seconds, written as 2 * 1000 milliseconds.
             */
            public static final int NOTIFICATION_DELAY_MS = 2*1000;

            /**
             * The authority is the package name plus a fixed suffix. For example, package
             * com.example.app gives com.example.app.qmxEventsQueuer.provider.
             */
            public static String getAuthority(Context context){
                return context.getPackageName() + ".qmxEventsQueuer.provider";
            }

            /**
             * The base URI, with no path. The nested classes add their own segments to it.
             */
            public static Uri getContentUri(Context context){
                return Uri.parse("content://" + getAuthority(context));
            }

            public static class QEvent {

                /**
                 * A vnd.android.cursor.dir type, which marks this URI as one that returns a set of
                 * rows rather than a single row.
                 */
                public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.dornevan.eventsqueuer.database.contract.EQEvent";

                public static final String STR = "queuerEvent";

                /**
                 * Sorts ascending by row id. Because the ids are AUTOINCREMENT and only grow, this
                 * is insertion order, so the oldest queued event comes first.
                 */
                public static final String SORT_ORDER_DEFAULT = QEvents.KEY_ROW_ID + " ASC ";


                public static Uri getContentUri(Context context) {

                    return Provider.getContentUri(context).buildUpon().appendPath(STR).build();
                }

                private QEvent() {
                }

            }

            public static class EQSyncLog {

                /**
                 * Directory-type MIME string for sync log rows, in the same form as the event
                 * type.
                 */
                public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.dornevan.eventsqueuer.database.contract.EQSyncLog";

                public static final String STR = "EQSyncLog";
                public static final String SYNC = "sync";
                public static final String START = "start";
                public static final String FINISH = "finish";

                /**
                 * Sorts descending by row id, so the newest log entry comes first. The name must
                 * be qualified with EQMainData because, inside this class, the plain name
                 * EQSyncLog means Provider.EQSyncLog, which has no KEY_ROW_ID.
                 */
                public static final String SORT_ORDER_DEFAULT =  EQMainData.EQSyncLog.KEY_ROW_ID + " DESC ";


                public static Uri getContentUri(Context context) {

                    return Provider.getContentUri(context).buildUpon().appendPath(STR).build();
                }

                public static Uri getContentUriSyncStart(Context context) {

                    return getContentUri(context).buildUpon().appendPath(SYNC).appendPath(START).build();
                }

                public static Uri getContentUriSyncFinish(Context context) {

                    return getContentUri(context).buildUpon().appendPath(SYNC).appendPath(FINISH).build();
                }

                private EQSyncLog() {
                }

            }

            public static class Vacuum {
                public static final String STR = "vacuum";

                public static Uri getContentUri(Context context) {

                    return Provider.getContentUri(context).buildUpon().appendPath(STR).build();
                }

                private Vacuum() {
                }
            }

            /**
             * Plain text labels INSERT, UPDATE and DELETE.
             */
            public static class Action {
                public static final String INSERT = "INSERT";
                public static final String UPDATE = "UPDATE";
                public static final String DELETE = "DELETE";

                private Action() {
                }
            }

            private Provider(){}
        }

    }
}
