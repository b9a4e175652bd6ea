/*
 * Exposes three SQLite tables, QOSDMessageAsync, QOSDMessageOperationAsync and licensing, through
 * a content provider. One UriMatcher turns each request URI into a table name and, for ID routes,
 * an `_id = <last segment>` filter. Each table has a plain and a custom route form; the custom
 * forms read a "delayed" flag from the URI and pass it as the notification flag sent after any
 * write that changed rows. update and bulkInsert act as upserts: they update first and insert when
 * nothing matched, and bulkInsert reuses compiled statements inside one transaction. applyBatch
 * marks a batch on a shared stack so every notification inside it is sent with the flag forced on,
 * then asks the base class to send all notifications.
 */
package com.dornevan.database.helper.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import com.dornevan.database.DatabaseConstants;
import com.dornevan.database.helper.QMXMainDataDB;
import com.dornevan.sync.BaseContentProvider;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Extends BaseContentProvider, which receives every change notification through sendNotification
 * and supplies isTimerRunning, startTimer and sendAllNotification used below.
 */
public class QMXMainDataProvider extends BaseContentProvider {

	private final static int LICENSING_LIST = 10;
	private final static int LICENSING_ID = 11;
	private final static int LICENSING_LIST_CUSTOM = 12;
	private final static int LICENSING_ID_CUSTOM = 13;
	private final static int QOSD_MESSAGE_ASYNC_LIST = 14;
	private final static int QOSD_MESSAGE_ASYNC_ID = 15;
	private final static int QOSD_MESSAGE_ASYNC_LIST_CUSTOM = 16;
	private final static int QOSD_MESSAGE_ASYNC_ID_CUSTOM = 17;
	private final static int QOSD_MESSAGE_OPERATION_ASYNC_LIST = 18;
	private final static int QOSD_MESSAGE_OPERATION_ASYNC_ID = 19;
	private final static int QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM = 20;
	private final static int QOSD_MESSAGE_OPERATION_ASYNC_ID_CUSTOM = 21;

	/**
	 * Built in onCreate; every query and write asks it for a readable or writable SQLiteDatabase
	 * per call, so no request method can run before onCreate.
	 */
	private QMXMainDataDB mDatabase = null;

	/**
	 * The root code is NO_MATCH, so any URI not registered in onCreate yields UriMatcher.NO_MATCH
	 * and reaches each switch's default branch.
	 */
	private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Non-empty only while applyBatch runs, and sendNotification reads it to force the flag on.
	 * Pushing and popping one entry per call lets a nested applyBatch finish without clearing the
	 * marker of an outer one.
	 */
	private Stack<Boolean> applyingBatchStack;

	@Override
	public boolean onCreate() {
		super.onCreate();
		// URIs with any other authority match none of the patterns below and fall to the default
		// branches.
		final String authority = DatabaseConstants.QMXMainData.Provider.getAuthority(getContext());

		// A path like QOSDMessageAsync/42 fits both the # and the * pattern. UriMatcher tries
		// sibling patterns in the order they were added, so the numeric pattern registered first
		// wins and the * route only takes non-numeric segments such as QOSDMessageAsync/delayed.
		mUriMatcher.addURI(authority, "QOSDMessageAsync", QOSD_MESSAGE_ASYNC_LIST);
		mUriMatcher.addURI(authority, "QOSDMessageAsync/#", QOSD_MESSAGE_ASYNC_ID);
		mUriMatcher.addURI(authority, "QOSDMessageAsync/*", QOSD_MESSAGE_ASYNC_LIST_CUSTOM);
		mUriMatcher.addURI(authority, "QOSDMessageAsync/*/#", QOSD_MESSAGE_ASYNC_ID_CUSTOM);
		mUriMatcher.addURI(authority, "QOSDMessageOperationAsync", QOSD_MESSAGE_OPERATION_ASYNC_LIST);
		mUriMatcher.addURI(authority, "QOSDMessageOperationAsync/#", QOSD_MESSAGE_OPERATION_ASYNC_ID);
		mUriMatcher.addURI(authority, "QOSDMessageOperationAsync/*", QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM);
		mUriMatcher.addURI(authority, "QOSDMessageOperationAsync/*/#", QOSD_MESSAGE_OPERATION_ASYNC_ID_CUSTOM);
		mUriMatcher.addURI(authority, "licensing", LICENSING_LIST);
		mUriMatcher.addURI(authority, "licensing/#", LICENSING_ID);
		mUriMatcher.addURI(authority, "licensing/*", LICENSING_LIST_CUSTOM);
		mUriMatcher.addURI(authority, "licensing/*/#", LICENSING_ID_CUSTOM);

		// Created here, before any batch can push onto it.
		applyingBatchStack = new Stack<Boolean>();
		mDatabase = new QMXMainDataDB(getContext());

		return true;
	}

	/**
	 * Maps the URI to a table with an optional `_id` restriction and applies a per-table default
	 * sort on list routes. It returns a cursor registered for change notifications on the request
	 * URI. Unmatched URIs throw IllegalArgumentException before any query runs.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mDatabase.getReadableDatabase();
		SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
		String defaultSortBy;
		switch (mUriMatcher.match(uri)) {
			case QOSD_MESSAGE_ASYNC_LIST:
			case QOSD_MESSAGE_ASYNC_LIST_CUSTOM:
				// A caller-supplied sortOrder always wins; only null or empty falls back to newest
				// epochUTC first.
				defaultSortBy = "epochUTC DESC ";
				if ( TextUtils.isEmpty(sortOrder) )
					sortOrder = defaultSortBy;
				sqb.setTables("QOSDMessageAsync");
				break;
			case QOSD_MESSAGE_ASYNC_ID:
			case QOSD_MESSAGE_ASYNC_ID_CUSTOM:
				sqb.setTables("QOSDMessageAsync");
				// For a custom ID URI such as QOSDMessageAsync/delayed/42 the last segment is
				// still the number, so the restriction is _id = 42. SQLiteQueryBuilder joins it
				// with the caller's selection using AND.
				sqb.appendWhere("_id = " + uri.getLastPathSegment());
				break;
			case QOSD_MESSAGE_OPERATION_ASYNC_LIST:
			case QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM:
				defaultSortBy = "_id ASC ";
				if ( TextUtils.isEmpty(sortOrder) )
					sortOrder = defaultSortBy;
				sqb.setTables("QOSDMessageOperationAsync");
				break;
			case QOSD_MESSAGE_OPERATION_ASYNC_ID:
			case QOSD_MESSAGE_OPERATION_ASYNC_ID_CUSTOM:
				sqb.setTables("QOSDMessageOperationAsync");
				sqb.appendWhere("_id = " + uri.getLastPathSegment());
				break;
			case LICENSING_LIST:
			case LICENSING_LIST_CUSTOM:
				// The licensing list sorts by its id column by default, while the licensing ID
				// routes filter on _id.
				defaultSortBy = "id ASC ";
				if ( TextUtils.isEmpty(sortOrder) )
					sortOrder = defaultSortBy;
				sqb.setTables("licensing");
				break;
			case LICENSING_ID:
			case LICENSING_ID_CUSTOM:
				sqb.setTables("licensing");
				sqb.appendWhere("_id = " + uri.getLastPathSegment());
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		// No grouping or having clause is used; on ID routes sortOrder stays whatever the caller
		// passed, possibly null.
		Cursor result = sqb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Binds the cursor to the request URI, so a notification sent for that URI lets holders of
		// the cursor see the change.
		result.setNotificationUri(getContext().getContentResolver(), uri);

		return result;
	}

	/**
	 * Inserts one row for a list route and returns the request URI with the new row id appended.
	 * ID routes and unknown URIs hit the empty default, so table stays null, nothing is written
	 * and no exception is thrown.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// only custom URIs flagged "delayed" pass true
		boolean notifyChange  = false;

		SQLiteDatabase db = mDatabase.getWritableDatabase();
		int uriType = mUriMatcher.match(uri);
		String table = null;
		switch (uriType) {
			case QOSD_MESSAGE_ASYNC_LIST_CUSTOM:
				// No break: each custom case sets the flag from the URI, then falls through to the
				// plain case that picks the table.
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
			case QOSD_MESSAGE_ASYNC_LIST:
				table = "QOSDMessageAsync";
				break;
			case QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM:
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
			case QOSD_MESSAGE_OPERATION_ASYNC_LIST:
				table = "QOSDMessageOperationAsync";
				break;
			case LICENSING_LIST_CUSTOM:
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
			case LICENSING_LIST:
				table = "licensing";
				break;
			default:
		}

		// Stays -1 when no table was chosen. SQLiteDatabase.insert also returns -1 on failure, so
		// getUriForId treats both cases alike.
		long id = -1;
		if (table != null) {
			id = db.insert(table, null, values);
		}
		return getUriForId(id, uri, values, notifyChange);
	}

	/**
	 * Deletes rows from the matched table and returns how many went. Unlike insert, an unknown URI
	 * throws IllegalArgumentException here.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// only custom URIs flagged "delayed" pass true
		boolean notifyChange = false;

		SQLiteDatabase db = mDatabase.getWritableDatabase();
		String table = null;
		// List routes pass the caller's selection unchanged; with a null selection
		// SQLiteDatabase.delete removes every row of the table.
		String whereClause = selection;
		switch (mUriMatcher.match(uri)) {
			case QOSD_MESSAGE_ASYNC_LIST_CUSTOM:
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
			case QOSD_MESSAGE_ASYNC_LIST:
				table = "QOSDMessageAsync";
				break;
			case QOSD_MESSAGE_ASYNC_ID_CUSTOM:
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
			case QOSD_MESSAGE_ASYNC_ID:
				table = "QOSDMessageAsync";
				// Example: last segment 42 with selection "type = ?" gives "_id = 42 AND type =
				// ?", and selectionArgs still fill the caller's ? placeholders.
				whereClause = "_id = " + uri.getLastPathSegment();
				if ( !TextUtils.isEmpty(selection) )
					whereClause += " AND " + selection;
				break;
			case QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM:
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
			case QOSD_MESSAGE_OPERATION_ASYNC_LIST:
				table = "QOSDMessageOperationAsync";
				break;
			case QOSD_MESSAGE_OPERATION_ASYNC_ID_CUSTOM:
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
			case QOSD_MESSAGE_OPERATION_ASYNC_ID:
				table = "QOSDMessageOperationAsync";
				whereClause = "_id = " + uri.getLastPathSegment();
				if ( !TextUtils.isEmpty(selection) )
					whereClause += " AND " + selection;
				break;
			case LICENSING_LIST_CUSTOM:
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
			case LICENSING_LIST:
				table = "licensing";
				break;
			case LICENSING_ID_CUSTOM:
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
			case LICENSING_ID:
				table = "licensing";
				whereClause = "_id = " + uri.getLastPathSegment();
				if ( !TextUtils.isEmpty(selection) )
					whereClause += " AND " + selection;
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		// table is always set here, because each unmatched URI has already thrown.
		final int linesChanged = db.delete(table, whereClause, selectionArgs);
		// No notification is sent when nothing was deleted, including when the id did not exist.
		if (linesChanged > 0)
			sendNotification(uri, notifyChange);

		return linesChanged;
	}

	/**
	 * Cases are written out without fall-through; plain routes keep the flag false and custom
	 * routes read it from the URI. An unknown URI throws before the database is opened.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// only custom URIs flagged "delayed" pass true
		boolean notifyChange = false;

		String table = null;
		String whereClause = selection;
		switch (mUriMatcher.match(uri)) {
			case QOSD_MESSAGE_ASYNC_LIST:
				table = "QOSDMessageAsync";
				break;
			case QOSD_MESSAGE_ASYNC_LIST_CUSTOM:
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
				table = "QOSDMessageAsync";
				break;
			case QOSD_MESSAGE_ASYNC_ID:
				table = "QOSDMessageAsync";
				whereClause = "_id = " + uri.getLastPathSegment();
				if ( !TextUtils.isEmpty(selection) )
					whereClause += " AND " + selection;
				break;
			case QOSD_MESSAGE_ASYNC_ID_CUSTOM:
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
				table = "QOSDMessageAsync";
				whereClause = "_id = " + uri.getLastPathSegment();
				if ( !TextUtils.isEmpty(selection) )
					whereClause += " AND " + selection;
				break;
			case QOSD_MESSAGE_OPERATION_ASYNC_LIST:
				notifyChange = false;
				table = "QOSDMessageOperationAsync";
				break;
			case QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM:
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
				table = "QOSDMessageOperationAsync";
				break;
			case QOSD_MESSAGE_OPERATION_ASYNC_ID:
				notifyChange = false;
				table = "QOSDMessageOperationAsync";
				whereClause = "_id = " + uri.getLastPathSegment();
				if ( !TextUtils.isEmpty(selection) )
					whereClause += " AND " + selection;
				break;
			case QOSD_MESSAGE_OPERATION_ASYNC_ID_CUSTOM:
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
				table = "QOSDMessageOperationAsync";
				whereClause = "_id = " + uri.getLastPathSegment();
				if ( !TextUtils.isEmpty(selection) )
					whereClause += " AND " + selection;
				break;
			case LICENSING_LIST:
				table = "licensing";
				break;
			case LICENSING_LIST_CUSTOM:
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
				table = "licensing";
				break;
			case LICENSING_ID:
				table = "licensing";
				whereClause = "_id = " + uri.getLastPathSegment();
				if ( !TextUtils.isEmpty(selection) )
					whereClause += " AND " + selection;
				break;
			case LICENSING_ID_CUSTOM:
				notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
				table = "licensing";
				whereClause = "_id = " + uri.getLastPathSegment();
				if ( !TextUtils.isEmpty(selection) )
					whereClause += " AND " + selection;
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		// The update-then-insert pair works as an upsert. When the update touches 0 rows the same
		// values are inserted, and a successful insert counts as 1, so a caller sees 1 whether a
		// row was changed or created. The insert uses only values, so on an ID route the URI's id
		// reaches the new row only if values also carry _id.
		int ret = 0;
		if ( !TextUtils.isEmpty(table) ) {
			SQLiteDatabase db = mDatabase.getWritableDatabase();

			ret = db.update(table, values, whereClause, selectionArgs);
			if (ret == 0) // try insert
				if (db.insert(table, null, values) != -1)
					ret++;
		}
		// A notification is sent only when a row was updated or inserted.
		if (ret > 0)
			sendNotification(uri, notifyChange);

		return ret;
	}

	/**
	 * Every route, ID routes included, reports a vnd.android.cursor.dir type, and the string
	 * depends only on the table. Unmatched URIs return null instead of throwing.
	 */
	@Override
	public String getType(Uri uri) {
		switch (mUriMatcher.match(uri)) {
			case LICENSING_LIST:
			case LICENSING_LIST_CUSTOM:
			case LICENSING_ID:
			case LICENSING_ID_CUSTOM:
				return "vnd.android.cursor.dir/com.dornevan.licensing.QLicensing";
			case QOSD_MESSAGE_ASYNC_LIST:
			case QOSD_MESSAGE_ASYNC_LIST_CUSTOM:
			case QOSD_MESSAGE_ASYNC_ID:
			case QOSD_MESSAGE_ASYNC_ID_CUSTOM:
				return "vnd.android.cursor.dir/com.dornevan.database.contract.QOSDMessageAsync";
			case QOSD_MESSAGE_OPERATION_ASYNC_LIST:
			case QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM:
			case QOSD_MESSAGE_OPERATION_ASYNC_ID:
			case QOSD_MESSAGE_OPERATION_ASYNC_ID_CUSTOM:
				return "vnd.android.cursor.dir/com.dornevan.database.contract.QOSDMessageOperationAsync";
			default:
				return null;
		}
	}

	/**
	 * Pushes a marker for the length of super.applyBatch, so each operation's notification goes
	 * through sendNotification with the flag forced true; the finally block pops it even when an
	 * operation fails. The caught OperationApplicationException is rethrown unchanged.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		applyingBatchStack.push(true);
		ContentProviderResult[] retResults;
		try {
			retResults = super.applyBatch(operations);
		} catch (OperationApplicationException e) {
			throw e;
		} finally {
			applyingBatchStack.pop();
		}
		// Reached only when the batch completed without throwing, since any exception leaves the
		// method before this call.
		super.sendAllNotification();
		return retResults;
	}

	/**
	 * Outside a batch the caller's flag passes through unchanged. While applyingBatchStack holds
	 * an entry, true is passed regardless, the same value a custom URI flagged "delayed" passes.
	 */
	@Override
	protected void sendNotification(Uri uri, boolean notifyChange) {
		super.sendNotification(uri, applyingBatchStack.empty() ? notifyChange : true);
	}

	/**
	 * Calls the base timer only when isTimerRunning reports none running, so a second call while
	 * one runs never reaches the base method.
	 */
	@Override
	protected void startTimer() {
		if (!isTimerRunning()) {
			super.startTimer();
		}
	}

	/**
	 * Builds insert's result by appending id to the request URI even when id is -1, so licensing
	 * becomes licensing/7 on success or licensing/-1 on failure. On success the notification is
	 * sent for the request URI, not the id URI. On failure the SQLException is thrown and caught
	 * on the spot, so only its text is logged at debug level and nothing propagates to the caller.
	 */
	private Uri getUriForId(long id, Uri uri, ContentValues values, boolean notifyChange) {
		Uri tmpUri = ContentUris.withAppendedId(uri, id);
		if (id != -1) {
			sendNotification(uri, notifyChange);
		} else
			try {
				throw new SQLException("Problem while inserting into uri: " + uri + ", values: " + values.toString());
			} catch (SQLException ex) {
				LogUtils.d(QMXMainDataProvider.class.getSimpleName(), ex.toString());
			}
		return tmpUri;
	}

	/**
	 * Upserts every ContentValues into one table inside a single transaction and returns how many
	 * rows were updated or inserted. Only the six list routes are accepted; any other URI throws
	 * before the database is opened.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues values[]) {
		if (mUriMatcher.match(uri) != LICENSING_LIST_CUSTOM && mUriMatcher.match(uri) != LICENSING_LIST && mUriMatcher.match(uri) != QOSD_MESSAGE_ASYNC_LIST_CUSTOM && mUriMatcher.match(uri) != QOSD_MESSAGE_ASYNC_LIST && mUriMatcher.match(uri) != QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM && mUriMatcher.match(uri) != QOSD_MESSAGE_OPERATION_ASYNC_LIST)
			throw new IllegalArgumentException("Unsupported URI for bulk insertion: " + uri);

		int count = 0;
		// only custom URIs flagged "delayed" pass true
		boolean notifyChange = false;

		// All rows share one transaction, so a SQLiteException on any row discards the rows this
		// call already wrote.
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		try {
			db.beginTransaction();

			// Example: three values where the first matches an existing row by key, the second
			// matches none and inserts, and the third matches none and its insert returns -1.
			// count ends at 2, and the third row is skipped without aborting the others.
			int uriType = mUriMatcher.match(uri);
			switch (uriType) {
				case LICENSING_LIST_CUSTOM:
					notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
				case LICENSING_LIST:
					// Both statements are compiled once per call and rebound for every row instead
					// of being compiled per iteration.
					SQLiteStatement statementLicensingInsert = getLicensingInsertStatement(db);
					SQLiteStatement statementLicensingUpdate = getLicensingUpdateStatement(db);
					for (ContentValues value : values) {
						// update an existing row first
						bindUpdateStatementLicensing(statementLicensingUpdate, value);
						// executeUpdateDelete returns the number of rows the keyed UPDATE changed;
						// 0 means no row had this key, so an insert is tried.
						if (statementLicensingUpdate.executeUpdateDelete() == 0) {
							// try to insert if no update
							bindInsertStatementLicensing(statementLicensingInsert, value);
							if (statementLicensingInsert.executeInsert() == -1) {
								continue;
							}
						}
						count++;
					}

					// Marking success before endTransaction runs in the finally block makes that
					// call commit. An exception thrown before this line leaves the transaction
					// unmarked, so endTransaction rolls it back.
					db.setTransactionSuccessful();

					statementLicensingInsert.close();
					statementLicensingUpdate.close();

					break;
				case QOSD_MESSAGE_ASYNC_LIST_CUSTOM:
					notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
				case QOSD_MESSAGE_ASYNC_LIST:
					SQLiteStatement statementQOSDMessageAsyncInsert = getQOSDMessageAsyncInsertStatement(db);
					SQLiteStatement statementQOSDMessageAsyncUpdate = getQOSDMessageAsyncUpdateStatement(db);
					for (ContentValues value : values) {
						// update an existing row first
						bindUpdateStatementQOSDMessageAsync(statementQOSDMessageAsyncUpdate, value);
						if (statementQOSDMessageAsyncUpdate.executeUpdateDelete() == 0) {
							// try to insert if no update
							bindInsertStatementQOSDMessageAsync(statementQOSDMessageAsyncInsert, value);
							if (statementQOSDMessageAsyncInsert.executeInsert() == -1) {
								continue;
							}
						}
						count++;
					}

					db.setTransactionSuccessful();

					statementQOSDMessageAsyncInsert.close();
					statementQOSDMessageAsyncUpdate.close();

					break;
				case QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM:
					notifyChange = UriUtils.getCustomFlags(uri).contains("delayed");
				case QOSD_MESSAGE_OPERATION_ASYNC_LIST:
					// This table's update statement finds rows by the _id value in each
					// ContentValues, while id is rewritten like any other column.
					SQLiteStatement statementQOSDMessageOperationAsyncInsert = getQOSDMessageOperationAsyncInsertStatement(db);
					SQLiteStatement statementQOSDMessageOperationAsyncUpdate = getQOSDMessageOperationAsyncUpdateStatement(db);
					for (ContentValues value : values) {
						// update an existing row first
						bindUpdateStatementQOSDMessageOperationAsync(statementQOSDMessageOperationAsyncUpdate, value);
						if (statementQOSDMessageOperationAsyncUpdate.executeUpdateDelete() == 0) {
							// try to insert if no update
							bindInsertStatementQOSDMessageOperationAsync(statementQOSDMessageOperationAsyncInsert, value);
							if (statementQOSDMessageOperationAsyncInsert.executeInsert() == -1) {
								continue;
							}
						}
						count++;
					}

					db.setTransactionSuccessful();

					statementQOSDMessageOperationAsyncInsert.close();
					statementQOSDMessageOperationAsyncUpdate.close();

					break;
				default:
					count = 0;
			}
		} catch (SQLiteException ex) {
			// SQLite errors are logged rather than rethrown. The transaction is rolled back, so
			// the caller sees a count of 0.
			LogUtils.printException(ex);
			// Forcing 0 means no notification is sent for a batch whose writes were discarded.
			count = 0;
		} finally {
			try {
				// Commits or rolls back depending on whether setTransactionSuccessful ran; an
				// IllegalStateException here is logged and not thrown.
				db.endTransaction();
			} catch (IllegalStateException ex) {
				LogUtils.printException(ex);
			}
		}

		// A single notification covers the whole bulk insert rather than one per row.
		if (count > 0)
			sendNotification(uri, notifyChange);

		return count;
	}

	/** Returns a SQLiteStatement for inserting a row. This allows us to reuse the same SQLiteStatement and just rebind the values in a loop, rather than instantiating a new SQLiteStatement in each iteration.
		 */
	private SQLiteStatement getLicensingInsertStatement(SQLiteDatabase db) {
		// The column order fixes the 1-based bind indexes in bindInsertStatementLicensing: id 1,
		// version 2, expireDateEpochUTC 3, lastUpdateEpochUTC 4. The caller owns the returned
		// statement and must close it.
		SQLiteStatement insertStatement = db.compileStatement("INSERT INTO licensing(id, version, expireDateEpochUTC, lastUpdateEpochUTC) VALUES (?,?,?,?)");

		return insertStatement;
	}

	/** Returns a SQLiteStatement for updating a row. This allows us to reuse the same SQLiteStatement and just rebind the values in a loop, rather than instantiating a new SQLiteStatement in each iteration.
		 */
	private SQLiteStatement getLicensingUpdateStatement(SQLiteDatabase db) {
		// The key id sits in the WHERE clause after the three SET columns, so it is placeholder 4
		// and is bound last. When no row has that id the statement changes 0 rows, which leads
		// bulkInsert to insert.
		SQLiteStatement updateStatement = db.compileStatement("UPDATE licensing SET version = ?, expireDateEpochUTC = ?, lastUpdateEpochUTC = ?  WHERE (id = ? )");

		return updateStatement;
	}

	/** Binds values for inserting a row to the given SQLiteStatement. */
	private void bindInsertStatementLicensing(SQLiteStatement insertStatement, ContentValues values) {
		// clearBindings resets every parameter to NULL first, so no value from the previous row
		// carries over to a parameter this call leaves unbound.
		insertStatement.clearBindings();
		DatabaseUtils.bindInteger(insertStatement, 1, values.getAsInteger("id"));
		DatabaseUtils.bindInteger(insertStatement, 2, values.getAsInteger("version"));
		DatabaseUtils.bindLong(insertStatement, 3, values.getAsLong("expireDateEpochUTC"));
		DatabaseUtils.bindLong(insertStatement, 4, values.getAsLong("lastUpdateEpochUTC"));

	}

	/** Binds values for updating a row to the given SQLiteStatement. */
	private void bindUpdateStatementLicensing(SQLiteStatement updateStatement, ContentValues values) {
		updateStatement.clearBindings();
		// Indexes follow the UPDATE text rather than the insert order: version moves from 2 to 1
		// and id moves to 4.
		DatabaseUtils.bindInteger(updateStatement, 1, values.getAsInteger("version"));
		DatabaseUtils.bindLong(updateStatement, 2, values.getAsLong("expireDateEpochUTC"));
		DatabaseUtils.bindLong(updateStatement, 3, values.getAsLong("lastUpdateEpochUTC"));
		DatabaseUtils.bindInteger(updateStatement, 4, values.getAsInteger("id"));

	}

	/** Returns a SQLiteStatement for inserting a row. This allows us to reuse the same SQLiteStatement and just rebind the values in a loop, rather than instantiating a new SQLiteStatement in each iteration.
		 */
	private SQLiteStatement getQOSDMessageAsyncInsertStatement(SQLiteDatabase db) {
		// 25 columns and 25 placeholders; id comes first here, so it is bind index 1 in the insert
		// binder.
		SQLiteStatement insertStatement = db.compileStatement("INSERT INTO QOSDMessageAsync(id, companyId, type, priority, date, epochUTC, fromUserId, fromUserNAME, fromDeviceId, fromDesviceCode, subject, text, readDate, isSystemQOSD, messageTo, messageClass, "
				+ "messageAction, procStartDate, procEndtDate, messageServer, serverDate, userId, serverEpochUTC, isSystemCommand, isTextComplete) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		return insertStatement;
	}

	/** Returns a SQLiteStatement for updating a row. This allows us to reuse the same SQLiteStatement and just rebind the values in a loop, rather than instantiating a new SQLiteStatement in each iteration.
		 */
	private SQLiteStatement getQOSDMessageAsyncUpdateStatement(SQLiteDatabase db) {
		// 24 SET columns take placeholders 1 to 24 and the key id is placeholder 25.
		SQLiteStatement updateStatement = db.compileStatement("UPDATE QOSDMessageAsync SET companyId = ?, type = ?, priority = ?, date = ?, epochUTC = ?, fromUserId = ?, fromUserNAME = ?, fromDeviceId = ?, fromDesviceCode = ?, subject = ?, text = ?, readDate = ?, isSystemQOSD = ?, "
				+ "messageTo = ?, messageClass = ?, messageAction = ?, procStartDate = ?, procEndtDate = ?, messageServer = ?, serverDate = ?, userId = ?, serverEpochUTC = ?, isSystemCommand = ?, isTextComplete = ?  WHERE (id = ? )");

		return updateStatement;
	}

	/** Binds values for inserting a row to the given SQLiteStatement. */
	private void bindInsertStatementQOSDMessageAsync(SQLiteStatement insertStatement, ContentValues values) {
		insertStatement.clearBindings();
		// Each index must match the column position in getQOSDMessageAsyncInsertStatement; adding
		// or reordering a column there means renumbering every bind here.
		DatabaseUtils.bindLong(insertStatement, 1, values.getAsLong("id"));
		DatabaseUtils.bindInteger(insertStatement, 2, values.getAsInteger("companyId"));
		DatabaseUtils.bindString(insertStatement, 3, values.getAsString("type"));
		DatabaseUtils.bindString(insertStatement, 4, values.getAsString("priority"));
		DatabaseUtils.bindString(insertStatement, 5, values.getAsString("date"));
		DatabaseUtils.bindLong(insertStatement, 6, values.getAsLong("epochUTC"));
		DatabaseUtils.bindInteger(insertStatement, 7, values.getAsInteger("fromUserId"));
		DatabaseUtils.bindString(insertStatement, 8, values.getAsString("fromUserNAME"));
		DatabaseUtils.bindInteger(insertStatement, 9, values.getAsInteger("fromDeviceId"));
		DatabaseUtils.bindString(insertStatement, 10, values.getAsString("fromDesviceCode"));
		DatabaseUtils.bindString(insertStatement, 11, values.getAsString("subject"));
		DatabaseUtils.bindString(insertStatement, 12, values.getAsString("text"));
		DatabaseUtils.bindString(insertStatement, 13, values.getAsString("readDate"));
		DatabaseUtils.bindBoolean(insertStatement, 14, values.getAsBoolean("isSystemQOSD"));
		DatabaseUtils.bindString(insertStatement, 15, values.getAsString("messageTo"));
		DatabaseUtils.bindString(insertStatement, 16, values.getAsString("messageClass"));
		DatabaseUtils.bindString(insertStatement, 17, values.getAsString("messageAction"));
		DatabaseUtils.bindString(insertStatement, 18, values.getAsString("procStartDate"));
		DatabaseUtils.bindString(insertStatement, 19, values.getAsString("procEndtDate"));
		DatabaseUtils.bindString(insertStatement, 20, values.getAsString("messageServer"));
		DatabaseUtils.bindString(insertStatement, 21, values.getAsString("serverDate"));
		DatabaseUtils.bindInteger(insertStatement, 22, values.getAsInteger("userId"));
		DatabaseUtils.bindLong(insertStatement, 23, values.getAsLong("serverEpochUTC"));
		DatabaseUtils.bindBoolean(insertStatement, 24, values.getAsBoolean("isSystemCommand"));
		DatabaseUtils.bindBoolean(insertStatement, 25, values.getAsBoolean("isTextComplete"));

	}

	/** Binds values for updating a row to the given SQLiteStatement. */
	private void bindUpdateStatementQOSDMessageAsync(SQLiteStatement updateStatement, ContentValues values) {
		// Same as above: clears leftover values from the previous row before rebinding.
		updateStatement.clearBindings();
		// Every index is one lower than in the insert binder, because id is moved from the first
		// position to the WHERE clause.
		DatabaseUtils.bindInteger(updateStatement, 1, values.getAsInteger("companyId"));
		DatabaseUtils.bindString(updateStatement, 2, values.getAsString("type"));
		DatabaseUtils.bindString(updateStatement, 3, values.getAsString("priority"));
		DatabaseUtils.bindString(updateStatement, 4, values.getAsString("date"));
		DatabaseUtils.bindLong(updateStatement, 5, values.getAsLong("epochUTC"));
		DatabaseUtils.bindInteger(updateStatement, 6, values.getAsInteger("fromUserId"));
		DatabaseUtils.bindString(updateStatement, 7, values.getAsString("fromUserNAME"));
		DatabaseUtils.bindInteger(updateStatement, 8, values.getAsInteger("fromDeviceId"));
		DatabaseUtils.bindString(updateStatement, 9, values.getAsString("fromDesviceCode"));
		DatabaseUtils.bindString(updateStatement, 10, values.getAsString("subject"));
		DatabaseUtils.bindString(updateStatement, 11, values.getAsString("text"));
		DatabaseUtils.bindString(updateStatement, 12, values.getAsString("readDate"));
		DatabaseUtils.bindBoolean(updateStatement, 13, values.getAsBoolean("isSystemQOSD"));
		DatabaseUtils.bindString(updateStatement, 14, values.getAsString("messageTo"));
		DatabaseUtils.bindString(updateStatement, 15, values.getAsString("messageClass"));
		DatabaseUtils.bindString(updateStatement, 16, values.getAsString("messageAction"));
		DatabaseUtils.bindString(updateStatement, 17, values.getAsString("procStartDate"));
		DatabaseUtils.bindString(updateStatement, 18, values.getAsString("procEndtDate"));
		DatabaseUtils.bindString(updateStatement, 19, values.getAsString("messageServer"));
		DatabaseUtils.bindString(updateStatement, 20, values.getAsString("serverDate"));
		DatabaseUtils.bindInteger(updateStatement, 21, values.getAsInteger("userId"));
		DatabaseUtils.bindLong(updateStatement, 22, values.getAsLong("serverEpochUTC"));
		DatabaseUtils.bindBoolean(updateStatement, 23, values.getAsBoolean("isSystemCommand"));
		DatabaseUtils.bindBoolean(updateStatement, 24, values.getAsBoolean("isTextComplete"));
		// Bound last to fill the WHERE (id = ?) placeholder, so rows are matched on id, not _id.
		DatabaseUtils.bindLong(updateStatement, 25, values.getAsLong("id"));

	}

	/** Returns a SQLiteStatement for inserting a row. This allows us to reuse the same SQLiteStatement and just rebind the values in a loop, rather than instantiating a new SQLiteStatement in each iteration.
		 */
	private SQLiteStatement getQOSDMessageOperationAsyncInsertStatement(SQLiteDatabase db) {
		// 17 columns and 17 placeholders; _id is not among them, and operation is bind index 1.
		SQLiteStatement insertStatement = db.compileStatement("INSERT INTO QOSDMessageOperationAsync(operation, id, companyId, type, priority, subject, text, recipients, sendCount, sendError, encrypted, userId, deviceId, name, "
				+ "dateEpoch, isSystemQOSD, originalMessageId) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		return insertStatement;
	}

	/** Returns a SQLiteStatement for updating a row. This allows us to reuse the same SQLiteStatement and just rebind the values in a loop, rather than instantiating a new SQLiteStatement in each iteration.
		 */
	private SQLiteStatement getQOSDMessageOperationAsyncUpdateStatement(SQLiteDatabase db) {
		// id is listed as an ordinary SET column and the row is located by _id, the 18th
		// placeholder.
		SQLiteStatement updateStatement = db.compileStatement("UPDATE QOSDMessageOperationAsync SET operation = ?, id = ?, companyId = ?, type = ?, priority = ?, subject = ?, text = ?, recipients = ?, sendCount = ?, sendError = ?, encrypted = ?, userId = ?, deviceId = ?, name = ?, "
				+ "dateEpoch = ?, isSystemQOSD = ?, originalMessageId = ?  WHERE (_id = ? )");

		return updateStatement;
	}

	/** Binds values for inserting a row to the given SQLiteStatement. */
	private void bindInsertStatementQOSDMessageOperationAsync(SQLiteStatement insertStatement, ContentValues values) {
		// Indexes 1 to 17 follow the column order in getQOSDMessageOperationAsyncInsertStatement.
		insertStatement.clearBindings();
		DatabaseUtils.bindString(insertStatement, 1, values.getAsString("operation"));
		DatabaseUtils.bindLong(insertStatement, 2, values.getAsLong("id"));
		DatabaseUtils.bindInteger(insertStatement, 3, values.getAsInteger("companyId"));
		DatabaseUtils.bindString(insertStatement, 4, values.getAsString("type"));
		DatabaseUtils.bindString(insertStatement, 5, values.getAsString("priority"));
		DatabaseUtils.bindString(insertStatement, 6, values.getAsString("subject"));
		DatabaseUtils.bindString(insertStatement, 7, values.getAsString("text"));
		DatabaseUtils.bindString(insertStatement, 8, values.getAsString("recipients"));
		DatabaseUtils.bindInteger(insertStatement, 9, values.getAsInteger("sendCount"));
		DatabaseUtils.bindString(insertStatement, 10, values.getAsString("sendError"));
		DatabaseUtils.bindBoolean(insertStatement, 11, values.getAsBoolean("encrypted"));
		DatabaseUtils.bindInteger(insertStatement, 12, values.getAsInteger("userId"));
		DatabaseUtils.bindInteger(insertStatement, 13, values.getAsInteger("deviceId"));
		DatabaseUtils.bindString(insertStatement, 14, values.getAsString("name"));
		DatabaseUtils.bindLong(insertStatement, 15, values.getAsLong("dateEpoch"));
		DatabaseUtils.bindBoolean(insertStatement, 16, values.getAsBoolean("isSystemQOSD"));
		DatabaseUtils.bindLong(insertStatement, 17, values.getAsLong("originalMessageId"));

	}

	/** Binds values for updating a row to the given SQLiteStatement. */
	private void bindUpdateStatementQOSDMessageOperationAsync(SQLiteStatement updateStatement, ContentValues values) {
		// Resets all 18 parameters before rebinding, so a key missing from this row's values
		// leaves NULL rather than the previous row's value.
		updateStatement.clearBindings();
		// Indexes 1 to 17 are the same as in the insert binder because both statements list the
		// columns in the same order.
		DatabaseUtils.bindString(updateStatement, 1, values.getAsString("operation"));
		DatabaseUtils.bindLong(updateStatement, 2, values.getAsLong("id"));
		DatabaseUtils.bindInteger(updateStatement, 3, values.getAsInteger("companyId"));
		DatabaseUtils.bindString(updateStatement, 4, values.getAsString("type"));
		DatabaseUtils.bindString(updateStatement, 5, values.getAsString("priority"));
		DatabaseUtils.bindString(updateStatement, 6, values.getAsString("subject"));
		DatabaseUtils.bindString(updateStatement, 7, values.getAsString("text"));
		DatabaseUtils.bindString(updateStatement, 8, values.getAsString("recipients"));
		DatabaseUtils.bindInteger(updateStatement, 9, values.getAsInteger("sendCount"));
		DatabaseUtils.bindString(updateStatement, 10, values.getAsString("sendError"));
		DatabaseUtils.bindBoolean(updateStatement, 11, values.getAsBoolean("encrypted"));
		DatabaseUtils.bindInteger(updateStatement, 12, values.getAsInteger("userId"));
		DatabaseUtils.bindInteger(updateStatement, 13, values.getAsInteger("deviceId"));
		DatabaseUtils.bindString(updateStatement, 14, values.getAsString("name"));
		DatabaseUtils.bindLong(updateStatement, 15, values.getAsLong("dateEpoch"));
		DatabaseUtils.bindBoolean(updateStatement, 16, values.getAsBoolean("isSystemQOSD"));
		DatabaseUtils.bindLong(updateStatement, 17, values.getAsLong("originalMessageId"));
		// The WHERE key comes from the "_id" entry of the ContentValues, unlike the other two
		// tables, whose update binders use "id".
		DatabaseUtils.bindLong(updateStatement, 18, values.getAsLong("_id"));

	}

	/**
	 * Returns a fixed 2000 ms, two seconds, to the base class as its notification delay.
	 */
	@Override
	protected long getContentProviderNotificationDelayMS() {
		return 2000;
	}
}
