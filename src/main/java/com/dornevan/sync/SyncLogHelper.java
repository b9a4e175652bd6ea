package com.dornevan.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.dornevan.utils.LogUtils;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SyncLogHelper {

    /***
     * Tag used on log messages.
     */
    private static final String LOG_CAT = "SyncLogHelper";

    /***
     * Add new sync log
     * @param syncLog
     * @return new sync log id
     */
    public static long add(final Context context, final SyncLog syncLog, final Set<String> customFlags, int customId) {

        // Insert in the provider only accepts the plain list uri, so the custom flags and id are
        // not added to it as extra path segments.
        final Uri uri  = DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUri(context);

        ContentResolver resolver = context.getContentResolver();

        long id;

        try {

            // parseId throws when the provider returns a null Uri or one whose last segment is not
            // a number; every listed failure collapses to -1, so callers must treat -1 as "not
            // inserted" rather than as a row id.
            id = ContentUris.parseId(resolver.insert(uri, toValues(syncLog)));

        } catch (SQLiteException | NumberFormatException | UnsupportedOperationException | NullPointerException e) {

            id = -1;

            LogUtils.d(LOG_CAT, e.toString());
        }
        
        return id;
    }

    /***
     * Converts a sync log object to ContentValues
     * @param syncLog
     * @return values
     */
    private static ContentValues toValues(SyncLog syncLog) {

        final ContentValues v = new ContentValues();

        // The id is only written when the object already carries one; leaving it out lets the
        // database assign the next row id.
        if (syncLog.getRowId() != null) {
            v.put(BaseColumns._ID, syncLog.getRowId());
        }

        v.put("authority", syncLog.getAuthority());
        v.put("timeEpoch", syncLog.getEpoch());
        v.put("companyId", syncLog.getCompanyId());
        v.put("userId", syncLog.getUserId());
        v.put("status", syncLog.getStatus());
        v.put("error", syncLog.getError());

        return v;
    }

    /***
     * Ready object from cursor
     * @param cursor
     * @return sync log
     */
    public static SyncLog getCurrentFromCursor(final Cursor cursor) {

        // getLong returns 0 for a NULL column, so a missing epoch, company or user reads back as
        // 0, never as null, even though the fields are boxed.
        final Long rowId = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
        final String authority = cursor.getString(cursor.getColumnIndexOrThrow("authority"));
        final Long epoch = cursor.getLong(cursor.getColumnIndexOrThrow("timeEpoch"));
        final Long companyId = cursor.getLong(cursor.getColumnIndexOrThrow("companyId"));
        final Long userId = cursor.getLong(cursor.getColumnIndexOrThrow("userId"));
        final String status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
        final String error = cursor.getString(cursor.getColumnIndexOrThrow("error"));

        return new SyncLog(rowId, authority, epoch, companyId, userId, status, error);
    }

    /***
     * Get cursor for all sync logs
     * @return cursor
     */
    public static Cursor getAllCursor(final Context context) {
        return context.getContentResolver().query(DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUri(context), null, null, null, null);
    }

    /***
     * Get all sync logs
     * @return all sync logs
     */
    public static List<SyncLog> getAll(final Context context) {

        List<SyncLog> logs = new ArrayList<SyncLog>();

        Cursor c = getAllCursor(context);

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        logs.add(getCurrentFromCursor(c));
                    } while (c.moveToNext());
                }
            } finally {
                c.close();
            }
        }

        return logs;
    }

    /***
     * Get the number of all sync logs
     * @return number of sync logs
     */
    public static int getCount(Context context) {

        Cursor c = getAllCursor(context);

        int count = 0;

        if (c != null) {
            try {
                count = c.getCount();
            } finally {
                c.close();
            }
        }

        return count;
    }

    /***
     * Get cursor loader for all sync logs
     * @return cursor loader
     */
    public static CursorLoader getAllCursorLoader(final Context context) {
        final Uri uri = DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUri(context);

        return new CursorLoader(context, uri, null, null, null, null);
    }

    /***
     * Get cursor loader for last status by authority
     * @return cursor loader
     */
    public static CursorLoader getLastStatusByAuthorityCursorLoader(final Context context) {

        final Uri uri = DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUriDistinctAuthority(context);

        return new CursorLoader(context, uri, null, null, null, null);
    }

    /***
     * Get cursor loader for last status
     * @return cursor loader
     */
    public static CursorLoader getLastStatusCursorLoader(final Context context) {

        final Uri uri = DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUriLast(context);

        return new CursorLoader(context, uri, null, null, null, null);
    }

    /***
     * Get cursor of last status by authority
     * @return cursor
     */
    public static Cursor getLastStatusByAuthorityCursor(final Context context) {
        return context.getContentResolver().query(DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUriDistinctAuthority(context), null, null, null, null);
    }

    /***
     * Get the last sync log object
     * @return sync log
     */
    public static SyncLog getLastSyncLog(final Context context, final String authority) {

        // The query uses the "last" uri, which the provider sorts newest first and limits to one
        // row. LIKE treats % and _ in the authority as wildcards, and the match is a pattern
        // rather than plain equality.
        Cursor c = context.getContentResolver().query(
                DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUriLast(context), null,
                "authority" + " LIKE ?", new String[] { authority }, null);

        SyncLog log = null;

        if (c != null) {
            try {
                // An empty result leaves the log null, so callers must handle null when no entry
                // exists for that authority.
                if (c.moveToFirst()) {
                    log = getCurrentFromCursor(c);
                }
            } finally {
                c.close();
            }
        }

        return log;
    }

    /***
     * Delete logs older than a week
     */
    public static int deleteOld(final Context context, final String authority) {
        // 604800000 ms is 7 days × 24 h × 3600 s × 1000 ms.
        return deleteOld(context, authority, 604800000L);
    }

    /***
     * Delete logs older than the passed value
     */
    public static int deleteOld(final Context context, final String authority, final long time) {

        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUri(context), 0);

        // Rows with an epoch before this moment are removed; for example, with a week window and
        // now at 1,000,000,000,000 ms, the cutoff is 999,395,200,000.
        final long startTime = System.currentTimeMillis() - time;

        final StringBuilder where = new StringBuilder();
        final List<String> bindTo = new ArrayList<String>();

        // add filter (epoch time before start time)

        {
            String key = "timeEpoch";
            where.append(key);
            where.append(" < ?");
            bindTo.add(String.valueOf(startTime));

        }

        // An empty or null authority drops the filter, so old logs of every authority are deleted.
        if (!TextUtils.isEmpty(authority)) {
            where.append(" AND ");
            where.append("authority");
            where.append(" = ?");
            bindTo.add(authority);
        }

        final String whereStatement = where.toString();
        // The argument order must match the order of the ? placeholders: the cutoff first, then
        // the authority.
        final String[] whereArgs = bindTo.toArray(new String[bindTo.size()]);

        return delete(context, uri, whereStatement, whereArgs);
    }

    /***
     * Delete
     * @param uri
     * @param selection
     * @param selectionArgs
     * @return number of rows deleted
     */
    private static int delete(final Context context, final Uri uri, final String selection, final String[] selectionArgs) {

        ContentResolver resolver = context.getContentResolver();

        int numDeleted;
        try {
            // A SQLiteException is reported as zero rows deleted, so callers cannot tell a failure
            // from an empty match.
            numDeleted = resolver.delete(uri, selection, selectionArgs);
        } catch (SQLiteException e) {
            LogUtils.printException(e);
            numDeleted = 0;
        }

        return numDeleted;
    }
}
