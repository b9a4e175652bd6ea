/*
 * Opens the events-queuer SQLite database through SQLiteOpenHelper, using the file name and
 * version from DBConstants. When the database file is first created, it builds two tables. QEvents
 * holds one row per queued event, with device, position, sensor, input/output and
 * communication-status columns. EQSyncLog holds sync log entries. The helper opens the file only
 * when a readable or writable handle is first requested, and onCreate runs at that point if the
 * file does not yet exist.
 */
package com.dornevan.eventsqueuer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EQMainDataDB extends SQLiteOpenHelper {


    /**
     * Passing null as the cursor factory makes queries use SQLite's default cursors.
     */
    public EQMainDataDB(final Context context) {
        super(context, DBConstants.EQMainData.NAME, null, DBConstants.EQMainData.VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside its own transaction, so if either CREATE fails, neither
     * table is kept. SQLite maps the declared types to affinities and does not enforce the
     * lengths: nvarchar becomes TEXT, float becomes REAL and bit becomes NUMERIC.
     */
    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        String sql;
        sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.EQMainData.QEvents.TABLE_NAME + "(" +
                DBConstants.EQMainData.QEvents.KEY_ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                DBConstants.EQMainData.QEvents.KEY_IMEI + " nvarchar(255) NOT NULL," +
                DBConstants.EQMainData.QEvents.KEY_DEVICE_SOFTWARE_VERSION + " nvarchar(100) DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_DEVICE_FIRMWARE_VERSION + " nvarchar(100) DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_QEVENT_EPOCH_UTC + " integer NOT NULL," +
                DBConstants.EQMainData.QEvents.KEY_LATITUDE + " float DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_LONGITUDE + " float DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_MAP_LOCK_X + " float DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_MAP_LOCK_Y + " float DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_MAP_LOCK_Z + " float DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_CELL_ID + " nvarchar(100) DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_SPEED + " float DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_HEADING + " integer DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_ALTITUDE + " float DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_NAVIGATION_DISTANCE + " float DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_TEMPERATURE + " float DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_MOTION_X + " float DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_MOTION_Y + " float DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_MOTION_Z + " float DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_GPS_FIX + " bit DEFAULT 0," +
                DBConstants.EQMainData.QEvents.KEY_GPS_SATELLITES_COUNT + " integer DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_GPS_DOP + " integer DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_GSM_SIGNAL_STRENGTH + " integer DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_BAT_POWER_PERC + " integer DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_RFID + " nvarchar(100) DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_DATA_DIGITAL_O1 + " bit DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_DATA_DIGITAL_O2 + " bit DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_DATA_TXT_IO1 + " nvarchar(255) DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_DATA_TXT_IO2 + " nvarchar(255) DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_NOTES + " nvarchar(255) DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_COMM_SERVER_EPOCH_UTC + " integer DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_COMM_LAST_TRY_EPOCH_UTC + " integer DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_COMM_LAST_ERROR_MESSAGE + " text DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_RAW_EVENT_NUMBER + " integer NOT NULL DEFAULT 0," +
                DBConstants.EQMainData.QEvents.KEY_PROCESSOR_USAGE + " integer DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_LOCATION_TYPE + " integer DEFAULT 0," +
                DBConstants.EQMainData.QEvents.KEY_APPLICATION_DATA + " BLOB DEFAULT NULL," +
                DBConstants.EQMainData.QEvents.KEY_APPLICATION_DATA_SIZE + " int DEFAULT 0," +
                DBConstants.EQMainData.QEvents.KEY_NUMBER_OF_ERRORS + " integer DEFAULT 0" +
                ")";
        // execSQL runs one statement per call, so each table needs its own call.
        sqLiteDatabase.execSQL(sql);

        // LogEpochUTC is the only required column here. LogSuccess and IsRetry default to 0, and
        // the event epoch and raw event number may be null.
        sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.EQMainData.EQSyncLog.TABLE_NAME + "(" +
                DBConstants.EQMainData.EQSyncLog.KEY_ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                DBConstants.EQMainData.EQSyncLog.KEY_LOG_EPOCH_UTC + " INTEGER NOT NULL," +
                DBConstants.EQMainData.EQSyncLog.KEY_LOG_DESCRIPTION + " TEXT," +
                DBConstants.EQMainData.EQSyncLog.KEY_LOG_SUCCESS + " INTEGER DEFAULT 0," +
                DBConstants.EQMainData.EQSyncLog.KEY_LOG_RETRY + " INTEGER DEFAULT 0," +
                DBConstants.EQMainData.EQSyncLog.KEY_LOG_EVENT_EPOCH_UTC + " INTEGER," +
                DBConstants.EQMainData.EQSyncLog.KEY_LOG_EVENT_RAW_EVENT_NUMBER + " INTEGER" +
                ")";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * This does nothing, so a VERSION increase only records the new version and leaves the
     * existing tables as they are.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {

    }


}
