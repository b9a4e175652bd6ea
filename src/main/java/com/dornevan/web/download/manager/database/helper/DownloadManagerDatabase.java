/*
 * Creates and upgrades the SQLite file that backs the download_item table, using the name and
 * version from DatabaseConstants. A fresh install runs onCreate, which already includes the
 * headers column; an existing version-1 file runs onUpgrade instead, which adds that column.
 */
package com.dornevan.web.download.manager.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevan.web.download.manager.database.DatabaseConstants;

public class DownloadManagerDatabase extends SQLiteOpenHelper {

    public DownloadManagerDatabase(Context context) {
        super(context, DatabaseConstants.DownloadManagerDatabase.DATABASE_NAME, null, DatabaseConstants.DownloadManagerDatabase.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        StringBuilder stringBuilder = new StringBuilder();
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so it is the SQLite rowid and is never reused
        // after deletion; the helper's insertRequest relies on that by matching rowid = ? and
        // copying it into download_id. The url, status, destination path, network type and notify
        // columns are NOT NULL, so an insert missing any of them fails.
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ")
                .append(DatabaseConstants.DownloadManagerDatabase.DownloadItem.TABLE_NAME)
                .append("(")
                .append(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DOWNLOAD_ID + " INTEGER,")
                .append(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_URL + " TEXT NOT NULL,")
                .append(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DOWNLOAD_SIZE + " INTEGER,")
                .append(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DOWNLOAD_PROGRESS + " INTEGER,")
                .append(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_STATUS + " INTEGER NOT NULL,")
                .append(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_STATUS_REASON + " TEXT,")
                .append(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DESTINATION_PATH + " TEXT NOT NULL,")
                .append(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_NETWORK_TYPE + " INTEGER NOT NULL,")
                .append(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_NOTIFY + " INTEGER NOT NULL,")
                .append(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_TITLE + " TEXT,")
                .append(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_DESCRIPTION + " TEXT,")
                .append(DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_HEADERS + " TEXT)");
        sqLiteDatabase.execSQL(stringBuilder.toString());
    }

    /**
     * Adds to an older table the columns that onCreate gives a new one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Each step is guarded by the old version so it applies once; a version-1 table gains the
        // headers column as nullable TEXT, so existing rows read back with no headers and an empty
        // map.
        if (oldVersion < 2) {
            sqLiteDatabase.execSQL("ALTER TABLE " + DatabaseConstants.DownloadManagerDatabase.DownloadItem.TABLE_NAME
                    + " ADD COLUMN " + DatabaseConstants.DownloadManagerDatabase.DownloadItem.KEY_HEADERS + " TEXT");
        }
    }

}
