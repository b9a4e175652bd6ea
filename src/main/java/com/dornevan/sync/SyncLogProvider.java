/*
 * Serves the single sync_log table through four URI shapes: the plain list, list plus numeric id,
 * list plus one custom segment, and custom segment plus numeric id. onCreate must run first,
 * because it builds the matcher and the database object that every other method uses. Each
 * operation matches the URI and picks the table, plus an `_id` clause for id URIs. It then runs
 * the statement on SyncLogDatabase and calls sendNotification. The notification is delayed when
 * UriUtils.getCustomFlags finds "delayed" in the URI. Queries on the custom list URI can instead
 * group rows by authority ("distinctAuthority") or return only the newest row ("last").
 */
package com.dornevan.sync;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.UriUtils;

import java.util.Set;

public class SyncLogProvider extends BaseContentProvider {

    /**
     * Match codes returned by URI_MATCHER; each operation switches on them, and any URI outside
     * these four is rejected with IllegalArgumentException.
     */
    private static final int SYNC_LOG_LIST        = 1;
    private static final int SYNC_LOG_ID          = 2;
    private static final int SYNC_LOG_LIST_CUSTOM = 3;
    private static final int SYNC_LOG_ID_CUSTOM = 4;

    /**
     * Built in onCreate rather than at declaration because the authority string is read from the
     * Context.
     */
    private UriMatcher URI_MATCHER;

    /**
     * Creates database object, which is used for handling database
     * connections.
     */
    private SyncLogDatabase mSyncLogDatabase = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreate() {

        super.onCreate();

        final Context context = getContext();

        // UriMatcher tries patterns in the order they were added, so "syncLog/5" hits "#"
        // (SYNC_LOG_ID) before "*", while "syncLog/last" falls to SYNC_LOG_LIST_CUSTOM and
        // "syncLog/last/5" to SYNC_LOG_ID_CUSTOM.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        // list uri
        URI_MATCHER.addURI(DatabaseConstants.DBSyncLog.Provider.getAuthority(context), "syncLog", SYNC_LOG_LIST);

        // id uri
        URI_MATCHER.addURI(DatabaseConstants.DBSyncLog.Provider.getAuthority(context), "syncLog" + "/#", SYNC_LOG_ID);

        // list custom uri
        URI_MATCHER.addURI(DatabaseConstants.DBSyncLog.Provider.getAuthority(context), "syncLog" + "/*", SYNC_LOG_LIST_CUSTOM);

        // id custom uri
        URI_MATCHER.addURI(DatabaseConstants.DBSyncLog.Provider.getAuthority(context), "syncLog" + "/*/#", SYNC_LOG_ID_CUSTOM);

        mSyncLogDatabase = new SyncLogDatabase(context);

        // A constructor never yields null, so this returns true whenever construction succeeds.
        return mSyncLogDatabase != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType(Uri uri) {

        // Both plain list and id URIs report the same dir type; the two custom shapes report no
        // type at all.
        switch (URI_MATCHER.match(uri)) {
            case SYNC_LOG_LIST:
            case SYNC_LOG_ID:
                return "vnd.android.cursor.dir/com.dornevan.database.contract.SyncLog";
            default:
                return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Only the plain list URI accepts inserts; the helper's add relies on this by inserting at
        // the bare content URI.
        switch (URI_MATCHER.match(uri)) {
            case SYNC_LOG_LIST:

                final SQLiteDatabase db = mSyncLogDatabase.getWritableDatabase();
                boolean delayNotification = UriUtils.getCustomFlags(uri).contains("delayed");
                // SQLiteDatabase.insert returns -1 on failure instead of throwing, and that value
                // is passed on unchanged.
                return getUriForId(db.insert("sync_log", null, values), uri, values, delayNotification);
            default:
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }

    }

    /**
     * Appends the new row id to the request URI, so id 12 on ".../syncLog" gives ".../syncLog/12".
     * Listeners are notified before the failure check, so they hear about failed inserts too. A
     * failed insert returns a URI ending in "-1", which parseId in the helper turns back into -1.
     */
    private Uri getUriForId(long id, Uri uri, ContentValues values, boolean delayNotification) {
        Uri newUri = ContentUris.withAppendedId(uri, id);
        sendNotification(uri, delayNotification);
        // log failed inserts
        if (id == -1) {
            try {
                // The exception is built and caught at once only to produce the logged message;
                // callers never see it.
                throw new SQLException("Problem while inserting into uri: " + uri + ", values: " + values.toString());
            } catch (SQLException e) {
                LogUtils.d(getClass().toString(), e.toString());
            }
        }
        return newUri;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {

        final SQLiteDatabase db = mSyncLogDatabase.getReadableDatabase();
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        // The locals collect table, distinct, group-by and limit for the shared query at the end.
        // The "last" and id cases build and return their own cursor earlier, with a different sort
        // rule.
        int uriType = URI_MATCHER.match(uri);
        String table = null;
        boolean distinct = false;
        String groupby = null;
        String having = null;
        String sortOrderFinal;
        String limit = null;

        switch (uriType) {
            case SYNC_LOG_LIST_CUSTOM:

                Set<String> filter = UriUtils.getCustomFlags(uri);

                // Grouping by authority leaves one row per authority value. This branch still uses
                // the shared query below, with the default sort order.
                if(filter.contains("distinctAuthority") ) {

                    table = "sync_log";
                    distinct = true;
                    groupby = "authority";

                } else if(filter.contains("last")) {

                    table = "sync_log";
                    // Newest row first with a limit of 1 gives the single latest log. The helper's
                    // getLastSyncLog narrows it with "authority LIKE ?", so the result is the
                    // latest log for that authority. A caller-supplied sort order replaces the
                    // newest-first rule.
                    sortOrderFinal = (TextUtils.isEmpty(sortOrder)) ? "timeEpoch" + " DESC" : sortOrder;
                    limit = "1";

                    builder.setTables(table);

                    // execute query
                    builder.setDistinct(distinct);
                    final Cursor cursor = builder.query(db, projection, selection, selectionArgs, groupby, having, sortOrderFinal, limit);
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);

                    return cursor;

                } else {
                    // ignore filter (default table)
                    table = "sync_log";
                }
            break;
            case SYNC_LOG_ID:
            case SYNC_LOG_ID_CUSTOM: {
                table = "sync_log";
                // The last segment is spliced into SQL as text. Both id patterns use "#", so the
                // matcher only lets digits reach here. SQLiteQueryBuilder ANDs this clause with
                // the caller's selection.
                builder.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());

                builder.setTables(table);

                // execute query with the caller's sort order as is
                builder.setDistinct(distinct);
                final Cursor cursor = builder.query(db, projection, selection, selectionArgs, groupby, having, sortOrder, limit);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);

                return cursor;
            }
            case SYNC_LOG_LIST:
                table = "sync_log";
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // List URIs, distinctAuthority and custom segments with no known flag all fall back to the
        // default sort order when the caller gives none.
        sortOrderFinal = (TextUtils.isEmpty(sortOrder)) ? DatabaseConstants.DBSyncLog.Provider.SORT_ORDER_DEFAULT : sortOrder;

        builder.setTables(table);

        // execute query
        builder.setDistinct(distinct);
        final Cursor cursor = builder.query(db, projection, selection, selectionArgs, groupby, having, sortOrderFinal, limit);
        // Registering the request URI lets loaders such as the helper's CursorLoaders reload when
        // a change notification arrives for it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // numInserted holds the count of updated rows. The notification below is sent even when
        // zero rows change.
        final SQLiteDatabase db = mSyncLogDatabase.getWritableDatabase();
        int uriType = URI_MATCHER.match(uri);
        int numInserted = 0;
        String table;
        String idSelection;
        boolean delayNotification;

        switch (uriType) {
            case SYNC_LOG_ID_CUSTOM:
                Set<String> filter = UriUtils.getCustomFlags(uri);
                delayNotification = filter.contains("delayed");

                table = "sync_log";
                idSelection = BaseColumns._ID + " = " + uri.getLastPathSegment();
                // For id URIs the caller's selection is ANDed after the id clause. For example,
                // ".../syncLog/7" with "status = ?" becomes "_id = 7 AND status = ?", and
                // selectionArgs still bind only the caller's placeholders.
                numInserted += db.update(table, values, (!TextUtils.isEmpty(selection)) ? idSelection + " AND "
                        + selection : idSelection, selectionArgs);
                break;
            case SYNC_LOG_LIST:
                delayNotification = false;
                table = "sync_log";
                // The plain list URI never delays notification; only the custom shapes read the
                // "delayed" flag.
                numInserted += db.update(table, values, selection, selectionArgs);
                break;
            case SYNC_LOG_LIST_CUSTOM:
                filter = UriUtils.getCustomFlags(uri);
                delayNotification = filter.contains("delayed");

                table = "sync_log";
                numInserted += db.update(table, values, selection, selectionArgs);
                break;
            case SYNC_LOG_ID:
                delayNotification = false;

                table = "sync_log";
                idSelection = BaseColumns._ID + " = " + uri.getLastPathSegment();
                numInserted += db.update(table, values, (!TextUtils.isEmpty(selection)) ? idSelection + " AND "
                        + selection : idSelection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        sendNotification(uri, delayNotification);

        return numInserted;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Mirrors update: id URIs narrow the caller's selection by `_id`, and list URIs pass it
        // through unchanged. An empty selection on a list URI removes every row.
        final SQLiteDatabase db = mSyncLogDatabase.getWritableDatabase();
        int uriType = URI_MATCHER.match(uri);
        int numDeleted = 0;
        boolean delayNotification;

        String table;
        String idSelection;

        switch (uriType) {
            case SYNC_LOG_ID_CUSTOM:
                Set<String> filter = UriUtils.getCustomFlags(uri);
                delayNotification = filter.contains("delayed");

                table = "sync_log";
                idSelection = BaseColumns._ID + " = " + uri.getLastPathSegment();
                numDeleted = db.delete(table, (!TextUtils.isEmpty(selection)) ? idSelection + " AND "
                        + selection : idSelection, selectionArgs);
                break;
            case SYNC_LOG_LIST:
                delayNotification = false;
                table = "sync_log";
                numDeleted = db.delete(table, selection, selectionArgs);
                break;
            case SYNC_LOG_LIST_CUSTOM:
                filter = UriUtils.getCustomFlags(uri);
                delayNotification = filter.contains("delayed");

                table = "sync_log";
                numDeleted = db.delete(table, selection, selectionArgs);
                break;
            case SYNC_LOG_ID:
                delayNotification = false;
                table = "sync_log";
                idSelection = BaseColumns._ID + " = " + uri.getLastPathSegment();
                numDeleted = db.delete(table, (!TextUtils.isEmpty(selection)) ? idSelection + " AND "
                        + selection : idSelection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        sendNotification(uri, delayNotification);

        return numDeleted;
    }

    /** {@inheritDoc} */
    @Override
    public int bulkInsert(final Uri uri, final ContentValues[] values) {

        // only the plain list uri is accepted for bulk insertion
        if (URI_MATCHER.match(uri) != SYNC_LOG_LIST) {
            throw new IllegalArgumentException("Unsupported URI for bulk insertion: " + uri);
        }

        int numInserted = 0;
        String table;
        boolean delayNotification;

        switch (URI_MATCHER.match(uri)) {
            case SYNC_LOG_LIST:
                delayNotification = false;
                table = "sync_log";
                break;
            case SYNC_LOG_LIST_CUSTOM:
                final Set<String> uriFilters = UriUtils.getCustomFlags(uri);
                delayNotification = uriFilters.contains("delayed");
                table = "sync_log";
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI for bulk insertion: " + uri);
        }

        // Obtained before the inner try, so a failure to open the database propagates before any
        // transaction begins and before the finally runs.
        final SQLiteDatabase db = mSyncLogDatabase.getWritableDatabase();

        // Trying doing a quick manual bulk insertion, foregoing the
        // ContentProviderOperation method of inserting data
        try {

            SQLiteStatement stmt = null;
            try {
                // The transaction begins inside the try, while endTransaction sits in the outer
                // finally, so it runs whether rows succeed or fail.
                db.beginTransaction();

                // The column list leaves out `_id`, so every bulk row gets a fresh id even if its
                // ContentValues carry one.
                final String sql_insert = "INSERT INTO " + table +
                        "(authority, timeEpoch, companyId, userId, status, error) " +
                        "VALUES (?,?,?,?,?,?)";

                stmt = db.compileStatement(sql_insert);

                final int numVals = values.length;

                for (int i = 0; i < numVals; i++) {
                    final ContentValues v = values[i];
                    // One compiled statement is reused for all rows; clearing the bindings keeps
                    // values from the previous row from leaking into this one.
                    stmt.clearBindings();
                    DatabaseUtils.bindString(stmt, 1, v.getAsString("authority"));
                    DatabaseUtils.bindLong(stmt, 2, v.getAsLong("timeEpoch"));
                    DatabaseUtils.bindLong(stmt, 3, v.getAsLong("companyId"));
                    DatabaseUtils.bindLong(stmt, 4, v.getAsLong("userId"));
                    DatabaseUtils.bindString(stmt, 5, v.getAsString("status"));
                    DatabaseUtils.bindString(stmt, 6, v.getAsString("error"));
                    stmt.execute();
                    numInserted++;
                }

                // Marked successful only after every row executed. If any row throws
                // SQLiteException, this line is skipped and endTransaction discards all rows. For
                // example, with five values and a failure on the third, the method returns 0.
                db.setTransactionSuccessful();
                stmt.close();

            } catch (SQLiteException ex) {
                LogUtils.printException(ex);
                // the transaction is rolled back, so no row was kept
                numInserted = 0;
            }

        } finally {
            try {

                // Commits when setTransactionSuccessful ran, otherwise rolls back. An
                // IllegalStateException here is logged rather than thrown to the caller.
                db.endTransaction();

            } catch (IllegalStateException ex) {
                LogUtils.printException(ex);
            }
        }

        // notify all listeners of changes and return itemsCreated
        if (numInserted > 0) {
            // Listeners hear nothing when the batch was empty or rolled back.
            sendNotification(uri, delayNotification);
        }

        return numInserted;
    }
}
