/*
 * Wraps ContentResolver calls against a content provider in static helpers that take the caller's
 * Context and target Uri. Inserts, deletes and bulk inserts catch SQLiteException, log it and
 * return a neutral value: 0 rows, or -1 for an id. applyBatch catches RemoteException and
 * OperationApplicationException, logs them and returns an empty result array. Update and the query
 * methods let exceptions reach the caller. The getCursor methods return open cursors that the
 * caller must close, while getCount closes its own.
 */
package com.dornevan.database.helper;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;

import com.dornevan.database.DatabaseConstants;
import com.dornevan.utils.LogUtils;

import java.util.ArrayList;

public class QMXMainDataHelper {

    /**
     * Passing null selection and args deletes every row the provider exposes under uri; returns 0
     * if the provider throws SQLiteException.
     */
    protected static int deleteAll(Context context, Uri uri) {
        int numDeleted = 0;
        ContentResolver cpr = context.getContentResolver();
        try {
            numDeleted = cpr.delete(uri, null, null);
        } catch (SQLiteException e) {
            LogUtils.printException(e);
        }
        return numDeleted;
    }

    /**
     * Returns the new row id parsed from the URI that insert hands back, or -1 on failure.
     */
    protected static long add(Context context, Uri uri, ContentValues cv) {
        long entryId = -1;
        ContentResolver cpr = context.getContentResolver();
        try {
            uri = cpr.insert(uri, cv);
            // If insert returns null, parseId throws NullPointerException, and a last path segment
            // that is not a number throws NumberFormatException; both are caught below, so the -1
            // default survives.
            entryId = ContentUris.parseId(uri);
        } catch (NumberFormatException | UnsupportedOperationException | SQLiteException | NullPointerException e) {
            LogUtils.printException(e);
        }
        return entryId;
    }

    protected static int delete(Context context, Uri uri, String selection, String[] selectionArgs) {
        int numDeleted = 0;
        ContentResolver cpr = context.getContentResolver();
        try {
            numDeleted = cpr.delete(uri, selection, selectionArgs);
        } catch (SQLiteException e) {
            LogUtils.printException(e);
        }
        return numDeleted;
    }

    /**
     * Unlike the other writes, exceptions from the provider propagate out of this method.
     */
    protected static int update(Context context, Uri uri, ContentValues cv, String selection,
                                String[] selectionArgs) {
        ContentResolver cpr = context.getContentResolver();

        if (cv.getAsInteger("_id") != null) {
            uri = ContentUris.withAppendedId(uri, cv.getAsInteger("_id"));
            cv.remove("_id");
        }

        return cpr.update(uri, cv, selection, selectionArgs);
    }

    /**
     * A null projection asks the provider for its default columns.
     */
    protected static Cursor getCursor(Context context, Uri uri, String selection,
                                      String[] selectionArgs) {
        return getCursor(context, uri, null, selection, selectionArgs);
    }

    protected static Cursor getCursor(Context context, Uri uri, String[] projection,
                                      String selection, String[] selectionArgs) {
        ContentResolver cpr = context.getContentResolver();
        return cpr.query(uri, projection, selection, selectionArgs, null);
    }

    protected static Cursor getCursor(Context context, Uri uri, String[] projection,
                                      String selection, String[] selectionArgs, String sortBy) {
        ContentResolver cpr = context.getContentResolver();
        return cpr.query(uri, projection, selection, selectionArgs, sortBy);
    }

    /**
     * Counts matching rows with a COUNT(*) projection and returns 0 when the query yields no
     * cursor, no row or no such column; the cursor is closed in finally even if reading fails.
     */
    protected static int getCount(Context context, Uri uri, String selection, String[] selectionArgs, String sortOrder) {
        ContentResolver cpr = context.getContentResolver();
        int n = 0;
        String[] projection = new String[]{"COUNT(*)"};
        Cursor cursor = cpr.query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final int column = cursor.getColumnIndex("COUNT(*)");
                    if (column != -1)
                        n = cursor.getInt(column);
                }
            } finally {
                cursor.close();
            }
        }
        return n;
    }

    /**
     * Runs all operations in one call to the provider registered under the authority that
     * DatabaseConstants derives from the context.
     */
    protected static ContentProviderResult[] applyBatch(Context context, ArrayList<ContentProviderOperation> ops) {
        // Starts as an empty array so a failed batch returns a length-0 result rather than null.
        ContentProviderResult[] cpResults = new ContentProviderResult[0];
        ContentResolver cpr = context.getContentResolver();
        try {
            cpResults = cpr.applyBatch(DatabaseConstants.QMXMainData.Provider.getAuthority(context), ops);
        } catch (RemoteException | OperationApplicationException e) {
            LogUtils.d(QMXMainDataHelper.class.getSimpleName(), e.toString());
        }

        return cpResults;
    }

    /**
     * Returns how many rows the provider reports inserted, or 0 when it throws SQLiteException.
     */
    protected static int bulkInsert(Context context, Uri uri, ContentValues[] cv) {
        int numInserted = 0;
        ContentResolver cpr = context.getContentResolver();
        try {
            numInserted = cpr.bulkInsert(uri, cv);
        } catch (SQLiteException e) {
            LogUtils.printException(e);
        }
        return numInserted;
    }
}
