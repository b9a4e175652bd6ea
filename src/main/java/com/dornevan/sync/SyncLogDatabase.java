/*
 * SQLiteOpenHelper for the sync log file. It is built on the platform's android.database.sqlite
 * rather than SQLCipher and creates one sync_log table on first open.
 */
package com.dornevan.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SyncLogDatabase extends SQLiteOpenHelper {
    /**
     * Opens the sync log database.
     * @param context
     */
    public SyncLogDatabase(Context context) {
        super(context, DatabaseConstants.DBSyncLog.DATABASE_NAME, null, DatabaseConstants.DBSyncLog.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so ids are assigned on insert. IF NOT
        // EXISTS keeps the statement from failing when the table already exists.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseConstants.DBSyncLog.SyncLog.TABLE_NAME + "(" +
                "_id INTEGER PRIMARY KEY, " +
                DatabaseConstants.DBSyncLog.SyncLog.KEY_AUTHORITY + " TEXT, " +
                DatabaseConstants.DBSyncLog.SyncLog.KEY_TIME_EPOCH + " INTEGER, " +
                DatabaseConstants.DBSyncLog.SyncLog.KEY_COMPANY_ID + " INTEGER, " +
                DatabaseConstants.DBSyncLog.SyncLog.KEY_USER_ID + " INTEGER, " +
                DatabaseConstants.DBSyncLog.SyncLog.KEY_STATUS + " TEXT, " +
                DatabaseConstants.DBSyncLog.SyncLog.KEY_ERROR + " TEXT " +
                ")");
    }

    /**
     * Nothing is migrated here, so raising the version leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
