/*
 * Content provider over one SQLite table. Every call first checks that the uri is the single
 * registered list uri, then runs the caller's selection directly on the table. Query cursors watch
 * that uri and writes that change rows notify it, so open cursors learn of every insert, update or
 * delete made here.
 */
package com.dornevan.web.download.manager.database.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.dornevan.web.download.manager.database.DatabaseConstants;
import com.dornevan.web.download.manager.database.helper.DownloadManagerDatabase;

/**
 * Serves the download_item table under DatabaseConstants.DownloadManagerDatabase.DownloadItem.URI;
 * rows are chosen by the caller's selection. Observers of that uri are told of every change.
 */
public class DownloadManagerProvider extends ContentProvider {

    /**
     * The only match code; any other uri gives UriMatcher.NO_MATCH.
     */
    private static final int DOWNLOAD_ITEM_LIST = 1;

    private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private DownloadManagerDatabase mDataBase;

    @Override
    public boolean onCreate() {
        // The authority depends on the context, so the matcher is filled here, once the provider
        // has one, rather than at construction.
        mUriMatcher.addURI(DatabaseConstants.DownloadManagerDatabase.DownloadItem.AUTHORITY(getContext()),
                DatabaseConstants.DownloadManagerDatabase.DownloadItem.URI_PART, DOWNLOAD_ITEM_LIST);
        mDataBase = new DownloadManagerDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkUri(uri);
        Cursor cursor = mDataBase.getReadableDatabase().query(DatabaseConstants.DownloadManagerDatabase.DownloadItem.TABLE_NAME,
                projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the same uri that the writes below notify.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Unlike the other methods, this never throws for an unknown uri; it answers null.
        return mUriMatcher.match(uri) == DOWNLOAD_ITEM_LIST
                ? "vnd.android.cursor.dir/com.dornevan.web.download.manager.database.contract.DownloadItem" : null;
    }

    /**
     * Returns the uri of the new row (its id as last segment), or null when the insert failed.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        long rowId = mDataBase.getWritableDatabase().insert(DatabaseConstants.DownloadManagerDatabase.DownloadItem.TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure, and no change is reported then.
        if (rowId == -1) {
            return null;
        }
        // The notification uses the list uri, not the new row's uri.
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = mDataBase.getWritableDatabase().delete(DatabaseConstants.DownloadManagerDatabase.DownloadItem.TABLE_NAME, selection, selectionArgs);
        // A delete or update that matches no rows sends no notification.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = mDataBase.getWritableDatabase().update(DatabaseConstants.DownloadManagerDatabase.DownloadItem.TABLE_NAME, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    private void checkUri(Uri uri) {
        if (mUriMatcher.match(uri) != DOWNLOAD_ITEM_LIST) {
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }
}
