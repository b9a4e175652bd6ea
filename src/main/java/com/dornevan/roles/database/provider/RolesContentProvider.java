/*
 * Exposes the deviceRoles and deviceRoleServices SQLite tables through Android's content-provider
 * interface, mapping each URI to a table and, for the "/#" forms, to one row by _id. onCreate must
 * run first, because it builds the URI matcher and the database helper that the other methods
 * depend on. Query, update and delete turn the URI into a table name plus a where clause, run the
 * SQL, and notify the content resolver on the same URI when rows change. Update and bulkInsert
 * both act as update-or-insert, and bulkInsert runs inside one transaction using precompiled
 * statements.
 */
package com.dornevan.roles.database.provider;

import android.content.ContentProvider;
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
import android.text.TextUtils;

import com.dornevan.roles.database.DatabaseConstants;
import com.dornevan.roles.database.helper.RolesDatabase;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.LogUtils;

/**
 * Content provider wrapping the deviceRoles and deviceRoleServices tables.
 */
public class RolesContentProvider extends ContentProvider {

    /**
     * Set only in onCreate when a Context is available; every query, insert, update, delete and
     * bulkInsert opens its database through this helper.
     */
    private RolesDatabase mRolesDatabase = null;

    // identifiers for table matching content provider
    private static final int ROLE_LIST = 1;
    /**
     * Each code is what mUriMatcher returns for one path pattern; the "/#" codes carry a numeric
     * row id as the last path segment.
     */
    private static final int ROLE_ID = 2;
    private static final int ROLE_SERVICE_LIST = 3;
    private static final int ROLE_SERVICE_ID = 4;

    /**
     * Maps incoming URIs to the codes above and yields UriMatcher.NO_MATCH (-1) for anything else,
     * which every switch sends to its default branch.
     */
    private UriMatcher mUriMatcher;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            // set uri matchers
            mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            // The '#' wildcard matches digits only, so in the ID codes the last path segment is
            // always numeric.
            mUriMatcher.addURI(DatabaseConstants.Authority.getBaseAuthority(context), "device_roles", ROLE_LIST);
            mUriMatcher.addURI(DatabaseConstants.Authority.getBaseAuthority(context), "device_roles/#", ROLE_ID);
            mUriMatcher.addURI(DatabaseConstants.Authority.getBaseAuthority(context), "device_role_services", ROLE_SERVICE_LIST);
            mUriMatcher.addURI(DatabaseConstants.Authority.getBaseAuthority(context), "device_role_services/#", ROLE_SERVICE_ID);

            // When getContext() is null, this and the matcher are never assigned, yet the method
            // still reports success.
            mRolesDatabase = new RolesDatabase(context);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The readable database is opened before the URI is checked, so an unsupported URI still
        // opens it before the exception below is thrown.
        SQLiteDatabase db = mRolesDatabase.getReadableDatabase();

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        int uriType = mUriMatcher.match(uri);

        Cursor cursor = null;

        switch (uriType) {
            case ROLE_LIST:
                sqLiteQueryBuilder.setTables("deviceRoles");
                break;
            case ROLE_ID:
                sqLiteQueryBuilder.setTables("deviceRoles");
                // The row filter is added with appendWhere, so the builder combines it with the
                // caller's selection using AND. For example, device_roles/12 plus the selection
                // "isEnabled = 1" filters on both conditions.
                sqLiteQueryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            case ROLE_SERVICE_LIST:
                sqLiteQueryBuilder.setTables("deviceRoleServices");
                break;
            case ROLE_SERVICE_ID:
                sqLiteQueryBuilder.setTables("deviceRoleServices");
                sqLiteQueryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            default:
                // Unknown URIs, including ID URIs with a non-numeric segment, end up here because
                // the matcher returns NO_MATCH for them.
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // The group-by and having arguments are passed as null. The builder's tables and appended
        // where clause decide which rows can be returned.
        cursor = sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Make sure that potential listeners are getting notified
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    /**
     * Acts as an upsert: it updates matching rows, and if none matched it inserts the values as a
     * new row. It returns the number of rows changed, or 1 when the fallback insert succeeds.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        String selectedTable = null;
        int updated = 0;
        switch (mUriMatcher.match(uri)) {
            case ROLE_LIST:
                selectedTable = "deviceRoles";
                break;
            case ROLE_ID:
                selectedTable = "deviceRoles";
                // For device_roles/7 with the where "isEnabled = ?", the clause becomes "_id = 7
                // AND isEnabled = ?". With an empty or null where, it becomes just "_id = 7".
                String deviceRoleId = "_id = " + uri.getLastPathSegment();

                if (!TextUtils.isEmpty(where)) {
                    where = deviceRoleId + " AND " + where;
                } else {
                    where = deviceRoleId;
                }
                break;

            case ROLE_SERVICE_LIST:
                selectedTable = "deviceRoleServices";
                break;
            case ROLE_SERVICE_ID:
                selectedTable = "deviceRoleServices";

                String deviceRoleServiceId = "_id = " + uri.getLastPathSegment();

                if (!TextUtils.isEmpty(where)) {
                    where = deviceRoleServiceId + " AND " + where;
                } else {
                    where = deviceRoleServiceId;
                }
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // selectedTable is always non-null at this point, because every path that leaves the
        // switch without throwing has assigned it.
        if (!TextUtils.isEmpty(selectedTable)) {
            SQLiteDatabase db = mRolesDatabase.getWritableDatabase();
            updated = db.update(selectedTable, values, where, whereArgs);
            // Nothing updated: insert the values as a new row instead
            if (updated == 0) {
                // The fallback insert uses only the given values. For an ID URI, the _id in the
                // path is not added to them, so the new row's _id comes from the values or from
                // SQLite.
                if (db.insert(selectedTable, null, values) != -1) {
                    updated++;
                }
            }
        }
        // Listeners on this exact URI are told about the change, and syncToNetwork is false. When
        // nothing changed, no notification is sent.
        if (updated > 0) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
        return updated;
    }

    /**
     * Only the list URIs are accepted, because an insert creates a row rather than targeting an
     * existing _id.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        String selectedTable = null;
        switch (mUriMatcher.match(uri)) {
            case ROLE_LIST:
                selectedTable = "deviceRoles";
                break;
            case ROLE_SERVICE_LIST:
                selectedTable = "deviceRoleServices";
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        SQLiteDatabase db = mRolesDatabase.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed. That value is
        // handed on unchanged to build the returned URI.
        long id = db.insert(selectedTable, null, contentValues);
        return getUriForId(id, uri, contentValues);
    }

    /**
     * Builds the table and where clause the same way as update, but never falls back to anything.
     * It returns the number of deleted rows.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        String selectedTable = null;
        switch (mUriMatcher.match(uri)) {
            case ROLE_LIST:
                selectedTable = "deviceRoles";
                break;
            case ROLE_ID:
                selectedTable = "deviceRoles";
                String deviceRoleId = "_id = " + uri.getLastPathSegment();

                if (!TextUtils.isEmpty(where)) {
                    where = deviceRoleId + " AND " + where;
                } else {
                    where = deviceRoleId;
                }
                break;

            case ROLE_SERVICE_LIST:
                selectedTable = "deviceRoleServices";
                break;
            case ROLE_SERVICE_ID:
                selectedTable = "deviceRoleServices";

                String deviceRoleServiceId = "_id = " + uri.getLastPathSegment();

                if (!TextUtils.isEmpty(where)) {
                    where = deviceRoleServiceId + " AND " + where;
                } else {
                    where = deviceRoleServiceId;
                }
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // A null where on a list URI lets SQLiteDatabase.delete remove every row of that table and
        // report how many were removed.
        SQLiteDatabase db = mRolesDatabase.getWritableDatabase();

        int deletedRecords = db.delete(selectedTable, where, whereArgs);
        if (deletedRecords > 0) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
        return deletedRecords;
    }

    /**
     * Both the list and the single-row codes of a table report the same "vnd.android.cursor.dir"
     * type. Unmatched URIs give null instead of an exception.
     */
    @Override
    public String getType(Uri uri) {
        switch (mUriMatcher.match(uri)) {
            case ROLE_LIST:
            case ROLE_ID:
                return "vnd.android.cursor.dir/com.dornevan.roles.database.contract.Role";
            case ROLE_SERVICE_LIST:
            case ROLE_SERVICE_ID:
                return "vnd.android.cursor.dir/com.dornevan.roles.database.contract.RoleService";
            default:
                return null;
        }
    }

    /**
     * Builds the returned URI by appending the id to the insert URI. For example, device_roles
     * with id 15 becomes device_roles/15. It notifies listeners only when id is not -1.
     */
    private Uri getUriForId(long id, Uri uri, ContentValues contentValues) {
        // The id is appended even when the insert failed, so a failed insert yields a URI ending
        // in "/-1".
        Uri newUri = ContentUris.withAppendedId(uri, id);
        if (id != -1) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        } else {
            // The exception is created and caught at once only to log its text. Callers of insert
            // see no exception and get the URI built above.
            try {
                throw new SQLException("Problem while inserting into uri: " + uri + ", values: " + contentValues.toString());
            } catch (SQLException e) {
                LogUtils.d(this.getClass().toString(), e.toString());
            }
        }

        return newUri;
    }

    /**
     * Writes each ContentValues as an update-or-insert inside one transaction. It returns how many
     * rows were updated or inserted, or 0 if an SQLiteException aborted the batch.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // This check runs before the transaction starts, so ID URIs are rejected with no database
        // work done.
        if (mUriMatcher.match(uri) != ROLE_LIST && mUriMatcher.match(uri) != ROLE_SERVICE_LIST) {
            throw new IllegalArgumentException("Unsupported URI for bulk insertion: "+uri);
        }
        int numInserted = 0;
        SQLiteDatabase sqlDB = mRolesDatabase.getWritableDatabase();
        try {
            sqlDB.beginTransaction();

            // Only the two list codes can reach this point, so the switch needs no default branch.
            final int uriMatch = mUriMatcher.match(uri);

            switch (uriMatch) {

                case ROLE_LIST:
                    // Both statements are compiled once and reused for every row, with their
                    // bindings cleared and set again for each value.
                    SQLiteStatement  statementDeviceRoleInsert = getDeviceRoleInsertStatement(sqlDB);
                    SQLiteStatement  statementDeviceRoleUpdate = getDeviceRoleUpdateStatement(sqlDB);

                    for (ContentValues value : values) {
                        bindUpdateStatementDeviceRole(statementDeviceRoleUpdate, value);
                        // The update is keyed on roleId, so a row with roleId 5 that already
                        // exists is overwritten and counted once. An insert is tried only when the
                        // update changed zero rows.
                        if (statementDeviceRoleUpdate.executeUpdateDelete() != 0) {
                            numInserted++;
                        } else {
                            bindInsertStatementDeviceRole(statementDeviceRoleInsert, value);
                            long result = statementDeviceRoleInsert.executeInsert();
                            if (result != -1) {
                                numInserted++;
                            }
                        }
                    }
                    // This is called only after the whole loop has finished. If any step throws
                    // before it, endTransaction in the finally block rolls back every row of the
                    // batch.
                    sqlDB.setTransactionSuccessful();
                    statementDeviceRoleInsert.close();
                    statementDeviceRoleUpdate.close();
                    break;

                case ROLE_SERVICE_LIST:
                    SQLiteStatement  statementDeviceRoleService = getDeviceRoleServiceInsertStatement(sqlDB);
                    SQLiteStatement  statementDeviceRoleUpdateService = getDeviceRoleServiceUpdateStatement(sqlDB);

                    // The service rows are matched on the pair (roleServiceId, roleId). A row for
                    // the same service under a different roleId is therefore inserted rather than
                    // updated.
                    for (ContentValues value : values) {
                        bindUpdateStatementDeviceRoleService(statementDeviceRoleUpdateService, value);
                        if (statementDeviceRoleUpdateService.executeUpdateDelete() != 0) {
                            numInserted++;
                        } else {
                            bindInsertStatementDeviceRoleService(statementDeviceRoleService, value);
                            long result = statementDeviceRoleService.executeInsert();
                            if (result != -1) {
                                numInserted++;
                            }
                        }
                    }
                    sqlDB.setTransactionSuccessful();
                    statementDeviceRoleService.close();
                    statementDeviceRoleUpdateService.close();
                    break;
            }
        } catch (SQLiteException sqliteException) {
            // The transaction is rolled back, so none of the counted rows remain.
            numInserted = 0;
            LogUtils.printException(sqliteException);
        } finally {
            try {
                // This always runs, committing when setTransactionSuccessful was reached and
                // rolling back otherwise. An IllegalStateException from it is logged rather than
                // rethrown.
                sqlDB.endTransaction();
            } catch (IllegalStateException illegalStateException) {
                LogUtils.printException(illegalStateException);
            }
        }
        // One notification covers the whole batch, and it is sent only when the count is above
        // zero.
        if (numInserted > 0) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }

        return numInserted;
    }

    /*
     * Bulk operation helper method
	 */

    private SQLiteStatement getDeviceRoleInsertStatement(final SQLiteDatabase database) {
        // The nine placeholders follow the column order here, which bindInsertStatementDeviceRole
        // must match index by index.
        String sql = "INSERT INTO deviceRoles (roleId, code, description, isEnabled, validFromEpochUtc, validToEpochUtc, roleType, action, userId) VALUES (?,?,?,?,?,?,?,?,?)";
        return database.compileStatement(sql);
    }

    private SQLiteStatement getDeviceRoleUpdateStatement(final SQLiteDatabase database) {
        // The roleId key is the last placeholder (index 9), after the eight SET columns. The
        // binder therefore binds the SET values first and the key last.
        String sql = "UPDATE deviceRoles SET code = ?, description = ?, isEnabled = ?, validFromEpochUtc = ?, validToEpochUtc = ?, roleType = ?, action = ?, userId = ?  WHERE (roleId = ? )";
        return database.compileStatement(sql);
    }

    private void bindInsertStatementDeviceRole(final SQLiteStatement statement, final ContentValues values) {
        // Clearing the bindings drops every value from the previous row, so any index this row
        // does not set is left unbound.
        statement.clearBindings();
        DatabaseUtils.bindLong(statement, 1, values.getAsLong("roleId"));
        DatabaseUtils.bindString(statement, 2, values.getAsString("code"));
        DatabaseUtils.bindString(statement, 3, values.getAsString("description"));
        DatabaseUtils.bindBoolean(statement, 4, values.getAsBoolean("isEnabled"));
        DatabaseUtils.bindLong(statement, 5, values.getAsLong("validFromEpochUtc"));
        DatabaseUtils.bindLong(statement, 6, values.getAsLong("validToEpochUtc"));
        DatabaseUtils.bindString(statement, 7, values.getAsString("roleType"));
        DatabaseUtils.bindString(statement, 8, values.getAsString("action"));
        DatabaseUtils.bindInteger(statement, 9, values.getAsInteger("userId"));
    }

    /**
     * Binds indexes 1 to 8 to the SET columns in the SQL's order and index 9 to roleId. Changing
     * the SQL column order without changing these indexes would write values into the wrong
     * columns.
     */
    private void bindUpdateStatementDeviceRole(final SQLiteStatement statement, final ContentValues values) {
        statement.clearBindings();
        DatabaseUtils.bindString(statement, 1, values.getAsString("code"));
        DatabaseUtils.bindString(statement, 2, values.getAsString("description"));
        DatabaseUtils.bindBoolean(statement, 3, values.getAsBoolean("isEnabled"));
        DatabaseUtils.bindLong(statement, 4, values.getAsLong("validFromEpochUtc"));
        DatabaseUtils.bindLong(statement, 5, values.getAsLong("validToEpochUtc"));
        DatabaseUtils.bindString(statement, 6, values.getAsString("roleType"));
        DatabaseUtils.bindString(statement, 7, values.getAsString("action"));
        DatabaseUtils.bindInteger(statement, 8, values.getAsInteger("userId"));

        // Constraints
        DatabaseUtils.bindLong(statement, 9, values.getAsLong("roleId"));
    }

    /**
     * The eleven placeholders follow this column list, with roleId first and roleServiceId second,
     * matching bindInsertStatementDeviceRoleService.
     */
    private SQLiteStatement getDeviceRoleServiceInsertStatement(final SQLiteDatabase database) {
        String sql = "INSERT INTO deviceRoleServices (roleId, roleServiceId, code, description, isEnabled, validFromEpochUtc, validToEpochUtc, roleServiceType, roleServiceContentType, extraParams, userId) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
        return database.compileStatement(sql);
    }

    /**
     * The key columns roleServiceId and roleId are placeholders 11 and 12, after the ten SET
     * columns. roleId also appears as SET column 1, so its value is written back unchanged.
     */
    private SQLiteStatement getDeviceRoleServiceUpdateStatement(final SQLiteDatabase database) {
        String sql = "UPDATE deviceRoleServices SET roleId = ?, code = ?, description = ?, isEnabled = ?, validFromEpochUtc = ?, validToEpochUtc = ?, roleServiceType = ?, roleServiceContentType = ?, extraParams = ?, userId = ?  WHERE (roleServiceId = ? AND roleId = ? )";
        return database.compileStatement(sql);
    }

    /**
     * Binds the eleven insert placeholders from the values by column name. The positions must
     * follow the INSERT column list exactly.
     */
    private void bindInsertStatementDeviceRoleService(final SQLiteStatement statement, final ContentValues values) {
        statement.clearBindings();
        DatabaseUtils.bindLong(statement, 1, values.getAsLong("roleId"));
        DatabaseUtils.bindLong(statement, 2, values.getAsLong("roleServiceId"));
        DatabaseUtils.bindString(statement, 3, values.getAsString("code"));
        DatabaseUtils.bindString(statement, 4, values.getAsString("description"));
        DatabaseUtils.bindBoolean(statement, 5, values.getAsBoolean("isEnabled"));
        DatabaseUtils.bindLong(statement, 6, values.getAsLong("validFromEpochUtc"));
        DatabaseUtils.bindLong(statement, 7, values.getAsLong("validToEpochUtc"));
        DatabaseUtils.bindString(statement, 8, values.getAsString("roleServiceType"));
        DatabaseUtils.bindString(statement, 9, values.getAsString("roleServiceContentType"));
        DatabaseUtils.bindString(statement, 10, values.getAsString("extraParams"));
        DatabaseUtils.bindInteger(statement, 11, values.getAsInteger("userId"));
    }

    /**
     * Binds the SET columns to indexes 1 to 10 and the key to 11 and 12. The same roleId value is
     * bound twice, once as SET column 1 and once as the key at index 12.
     */
    private void bindUpdateStatementDeviceRoleService(final SQLiteStatement statement, final ContentValues values) {
        statement.clearBindings();
        DatabaseUtils.bindLong(statement, 1, values.getAsLong("roleId"));
        DatabaseUtils.bindString(statement, 2, values.getAsString("code"));
        DatabaseUtils.bindString(statement, 3, values.getAsString("description"));
        DatabaseUtils.bindBoolean(statement, 4, values.getAsBoolean("isEnabled"));
        DatabaseUtils.bindLong(statement, 5, values.getAsLong("validFromEpochUtc"));
        DatabaseUtils.bindLong(statement, 6, values.getAsLong("validToEpochUtc"));
        DatabaseUtils.bindString(statement, 7, values.getAsString("roleServiceType"));
        DatabaseUtils.bindString(statement, 8, values.getAsString("roleServiceContentType"));
        DatabaseUtils.bindString(statement, 9, values.getAsString("extraParams"));
        DatabaseUtils.bindInteger(statement, 10, values.getAsInteger("userId"));

        // Constraints
        DatabaseUtils.bindLong(statement, 11, values.getAsLong("roleServiceId"));
        // The index order 11 then 12 matches "roleServiceId = ? AND roleId = ?" in the WHERE
        // clause of the update statement.
        DatabaseUtils.bindLong(statement, 12, values.getAsLong("roleId"));
    }
}
