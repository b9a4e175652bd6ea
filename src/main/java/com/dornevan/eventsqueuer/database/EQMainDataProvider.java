/*
 * Serves the QEvents and EQSyncLogs tables of an EQMainDataDB through content URIs, plus a vacuum
 * URI that compacts the database. onCreate registers each path with a UriMatcher and creates the
 * database helper, so it must run before any other call. query, delete and update use the match
 * code to pick the table, add an _id clause for id URIs, and throw for unknown URIs. Writes that
 * change rows call sendNotification, passing a 'delayed' flag read from the custom flags of the
 * URI. update and bulkInsert work as upserts: a row that no update touches is inserted instead.
 */
package com.dornevan.eventsqueuer.database;

import android.content.ContentUris;
import android.content.ContentValues;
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

import com.dornevan.sync.BaseContentProvider;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.UriUtils;

/**
 * Generic provider that handles EQMainData (EventsQueuer logs & QEvents)
 */
public class EQMainDataProvider extends BaseContentProvider {

	// UriMatchers ids
	/** Id for all or several rows in EQSyncLogs, with custom flags */
	private static final int EQ_SYNC_LOG_LIST_CUSTOM = 16;
	/** Id for one EQSyncLogs row, with custom flags */
	private static final int EQ_SYNC_LOG_ID_CUSTOM = 17;
	/** Id for all or several rows in QEvents, with custom flags */
	private static final int QEVENT_LIST_CUSTOM = 12;
	/** Id for one row in QEvents, with custom flags */
	private static final int QEVENT_ID_CUSTOM = 13;

	/**
	 * Match codes for the plain paths, with no flags segment. Each code is handled in the switch
	 * statements below, so a new code must be added to every switch that should accept it.
	 */
	private static final int QEVENT_LIST = 10;
	private static final int QEVENT_ID = 11;
	private static final int EQ_SYNC_LOG_LIST = 14;
	private static final int EQ_SYNC_LOG_ID = 15;
	/**
	 * Matches the vacuum path. Only query handles it: delete, update and bulkInsert throw for it,
	 * insert writes nothing, and getType returns null.
	 */
	private static final int VACUUM = 18;
	
	/**
	 * Created in onCreate. Each operation asks it for a readable or writable database on every
	 * call instead of keeping one here.
	 */
	private EQMainDataDB mDataBase = null;

	/**
	 * Starts empty, so every URI gives NO_MATCH until onCreate registers the paths.
	 */
	private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	@Override
	public boolean onCreate() {
		super.onCreate();
		// All paths below are registered under the authority that DBConstants derives from the
		// context, so URIs with any other authority match nothing.
		final String authority = DBConstants.EQMainData.Provider
				.getAuthority(getContext());
		
		// '#' is registered before '*', and UriMatcher takes the first registered child that fits.
		// So queuerEvent/42 resolves to QEVENT_ID, while a non-numeric segment such as
		// queuerEvent/abc resolves to QEVENT_LIST_CUSTOM. Keep this order when adding paths.
		mUriMatcher.addURI(authority, "queuerEvent", QEVENT_LIST);
		mUriMatcher.addURI(authority, "queuerEvent/#", QEVENT_ID);
		mUriMatcher.addURI(authority, "queuerEvent/*", QEVENT_LIST_CUSTOM);
		// A flags segment followed by a row id, e.g. queuerEvent/abc/42. Every id case reads the
		// id from the last segment, so the flags segment never reaches SQL.
		mUriMatcher.addURI(authority, "queuerEvent/*/#", QEVENT_ID_CUSTOM);

		mUriMatcher.addURI(authority, "EQSyncLog", EQ_SYNC_LOG_LIST);
		mUriMatcher.addURI(authority, "EQSyncLog/#", EQ_SYNC_LOG_ID);
		mUriMatcher.addURI(authority, "EQSyncLog/*", EQ_SYNC_LOG_LIST_CUSTOM);
		mUriMatcher.addURI(authority, "EQSyncLog/*/#", EQ_SYNC_LOG_ID_CUSTOM);
		
		mUriMatcher.addURI(authority, "vacuum", VACUUM);

		// The helper is only constructed here; returning true reports that the provider loaded.
		this.mDataBase = new EQMainDataDB(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		final SQLiteDatabase db = this.mDataBase.getReadableDatabase();

		final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		String table = null;
		switch (this.mUriMatcher.match(uri)) {
			case EQ_SYNC_LOG_LIST:
			case EQ_SYNC_LOG_LIST_CUSTOM:
				// If the caller gives no sort order, sync logs come back highest _id first and
				// queued events lowest _id first.
				if (TextUtils.isEmpty(sortOrder)) {
					sortOrder = "_id DESC ";
				}
				table = "EQSyncLogs";
				builder.setTables(table);
				break;
			case EQ_SYNC_LOG_ID:
			case EQ_SYNC_LOG_ID_CUSTOM:
				table = "EQSyncLogs";
				builder.setTables(table);
				// The matcher has already checked that the last segment is numeric, so
				// EQSyncLog/abc/7 yields '_id = 7'. SQLiteQueryBuilder ANDs this clause with any
				// caller selection.
				builder.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
				break;
			case QEVENT_LIST:
			case QEVENT_LIST_CUSTOM:
				if (TextUtils.isEmpty(sortOrder)) {
					sortOrder = BaseColumns._ID + " ASC ";
				}
				table = "QEvents";
				builder.setTables(table);
				break;
			case QEVENT_ID:
			case QEVENT_ID_CUSTOM:
				table = "QEvents";
				builder.setTables(table);
				builder.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
				break;
			case VACUUM:
				/*
				 * This is actually not a query: it runs a VACUUM on the
				 * writable database.
				 */
				return this.mDataBase.getWritableDatabase().rawQuery("VACUUM",
						null); 
			// Unmatched URIs throw here before any query runs.
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		// No group-by or having clause. A null projection returns all columns, and a null
		// selection returns every row, or the single id row for id URIs.
		final Cursor cursor = builder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);

		// Ties the cursor to the request URI so its observers learn of changes to that URI. The
		// vacuum branch returns before this and gets no notification URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final SQLiteDatabase db = this.mDataBase.getWritableDatabase();

		String table = null;
		// Stays -1 when no table matches, e.g. for an id or vacuum URI, so getUriForId reports a
		// failed insert for those.
		long insertedRow = -1;
		boolean isDelayed = false;
		switch (this.mUriMatcher.match(uri)) {
			case QEVENT_LIST:
				table = "QEvents";
				break;
			// Only list URIs are accepted for insert. The custom variant reads the flags segment
			// to decide whether the change notification is delayed.
			case QEVENT_LIST_CUSTOM:
				table = "QEvents";
				isDelayed = UriUtils.getCustomFlags(uri).contains(
						"delayed");
				break;
			case EQ_SYNC_LOG_LIST:
				table = "EQSyncLogs";
				break;
			case EQ_SYNC_LOG_LIST_CUSTOM:
				table = "EQSyncLogs";
				isDelayed = UriUtils.getCustomFlags(uri).contains(
						"delayed");
				break;
		}

		// The switch has no default, so an unmatched URI skips the insert instead of throwing.
		if (table != null) {
			insertedRow = db.insert(table, null, values);
		}
		return getUriForId(insertedRow, uri, values, isDelayed);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final SQLiteDatabase db = this.mDataBase.getWritableDatabase();

		String table = null;
		boolean isDelayed = false;
		// Selection restricted to the row id of the uri, used by the *_ID cases
		final String idSelection = BaseColumns._ID + " = " + uri.getLastPathSegment();
		// Each *_ID case puts the id clause in front of the caller's selection and falls through
		// into its list case, which sets the table. For example, queuerEvent/5 with selection
		// 'Notes IS NULL' deletes with '_id = 5 AND Notes IS NULL'. The custom id cases read the
		// delayed flag, then read it again in the list case, which gives the same value.
		switch (this.mUriMatcher.match(uri)) {
			case QEVENT_ID:
				selection = !TextUtils.isEmpty(selection) ? idSelection + " AND " + selection : idSelection;
			case QEVENT_LIST:
				table = "QEvents";
				break;
			case QEVENT_ID_CUSTOM:
				isDelayed = UriUtils.getCustomFlags(uri).contains(
						"delayed");
				selection = !TextUtils.isEmpty(selection) ? idSelection + " AND " + selection : idSelection;
			case QEVENT_LIST_CUSTOM:
				isDelayed = UriUtils.getCustomFlags(uri).contains(
						"delayed");
				table = "QEvents";
				break;
			case EQ_SYNC_LOG_ID:
				selection = !TextUtils.isEmpty(selection) ? idSelection + " AND " + selection : idSelection;
			case EQ_SYNC_LOG_LIST:
				table = "EQSyncLogs";
				break;
			case EQ_SYNC_LOG_ID_CUSTOM:
				isDelayed = UriUtils.getCustomFlags(uri).contains(
						"delayed");
				selection = !TextUtils.isEmpty(selection) ? idSelection + " AND " + selection : idSelection;
			case EQ_SYNC_LOG_LIST_CUSTOM:
				isDelayed = UriUtils.getCustomFlags(uri).contains(
						"delayed");
				table = "EQSyncLogs";
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		// For list URIs a null selection deletes every row of the table. A notification is sent
		// only when rows were removed, on the URI with a DELETE segment added, e.g.
		// queuerEvent/5/DELETE.
		final int count = db.delete(table, selection, selectionArgs);
		if (count > 0) {
			sendNotification(
					uri.buildUpon().appendPath("DELETE")
							.build(), isDelayed);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		String table = null;
		boolean isDelayed = false;
		// Selection restricted to the row id of the uri, used by the *_ID cases
		final String idSelection = BaseColumns._ID + " = " + uri.getLastPathSegment();
		// Uses the same id-clause and fall-through pattern as delete: each id case narrows the
		// selection, then falls into its list case to pick the table.
		switch (this.mUriMatcher.match(uri)) {
			case EQ_SYNC_LOG_ID:
				selection = !TextUtils.isEmpty(selection) ? idSelection + " AND " + selection : idSelection;
			case EQ_SYNC_LOG_LIST:
				table = "EQSyncLogs";
				break;
			case EQ_SYNC_LOG_ID_CUSTOM:
				isDelayed = UriUtils.getCustomFlags(uri).contains(
						"delayed");
				selection = !TextUtils.isEmpty(selection) ? idSelection + " AND " + selection : idSelection;
			case EQ_SYNC_LOG_LIST_CUSTOM:
				isDelayed = UriUtils.getCustomFlags(uri).contains(
						"delayed");
				table = "EQSyncLogs";
				break;
			case QEVENT_ID:
				selection = !TextUtils.isEmpty(selection) ? idSelection + " AND " + selection : idSelection;
			case QEVENT_LIST:
				table = "QEvents";
				break;
			case QEVENT_ID_CUSTOM:
				isDelayed = UriUtils.getCustomFlags(uri).contains(
						"delayed");
				selection = !TextUtils.isEmpty(selection) ? idSelection + " AND " + selection : idSelection;
			case QEVENT_LIST_CUSTOM:
				isDelayed = UriUtils.getCustomFlags(uri).contains(
						"delayed");
				table = "QEvents";

				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		int count = 0;
		if (!TextUtils.isEmpty(table)) {
			final SQLiteDatabase db = this.mDataBase.getWritableDatabase();
			count = db.update(table, values, selection, selectionArgs);
			// Nothing updated: insert the values as a new row
			if (count == 0) {
				// A failed insert returns -1 and leaves count at 0, so no notification is sent.
				// For an id URI the values are inserted unchanged, so the URI's id is not applied
				// to the new row.
				if (db.insert(table, null, values) != -1) {
					count += 1;
				}
			}
		}
		// The notification URI gets an UPDATE segment, e.g. EQSyncLog/3/UPDATE, and is sent
		// whether the rows were updated or inserted.
		if (count > 0) {
			sendNotification(
					uri.buildUpon().appendPath("UPDATE")
							.build(), isDelayed);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// List and single-row URIs of a table report the same dir MIME type. The vacuum path and
		// unmatched URIs get null.
		switch (this.mUriMatcher.match(uri)) {
			case QEVENT_LIST_CUSTOM:
			case QEVENT_ID_CUSTOM:
			case QEVENT_LIST:
			case QEVENT_ID:
				return "vnd.android.cursor.dir/com.dornevan.eventsqueuer.database.contract.EQEvent";
			case EQ_SYNC_LOG_LIST_CUSTOM:
			case EQ_SYNC_LOG_ID_CUSTOM:
			case EQ_SYNC_LOG_LIST:
			case EQ_SYNC_LOG_ID:
				return "vnd.android.cursor.dir/com.dornevan.eventsqueuer.database.contract.EQSyncLog";
		}

		return null;
	}

	/**
	 * Starts the timer only if it is not currently running, so that it is not
	 * restarted on each new event.
	 */
	@Override
	protected void startTimer() {
		if (!isTimerRunning()) {
			super.startTimer();
		}
	}

	/**
	 * Overrides the base provider's notification delay with 2000 ms, which is two seconds.
	 */
	@Override
	protected long getContentProviderNotificationDelayMS() {
		return 2000L;
	}

	/**
	 * Builds the URI that insert returns by appending the id, even when the id is -1: a failed
	 * insert on EQSyncLog returns EQSyncLog/-1. A success notifies on the base URI; a failure only
	 * prints.
	 */
	private Uri getUriForId(long id, Uri uri, ContentValues value,
			boolean isDelayed) {
		// Notify with the base uri, not the new one (with the id)
		final Uri newUri = ContentUris.withAppendedId(uri, id);
		if (id != -1) {
			sendNotification(uri, isDelayed);
		} else {
			// The exception is thrown and caught at once only to print a stack trace with the URI
			// and the values. insert itself never throws for a failed row.
			try {
				throw new SQLException("Problem while inserting into uri: "
						+ uri + ", values: " + value.toString());
			} catch (final SQLException sex) {
				sex.printStackTrace();
			}
		}
		return newUri;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {

		// Only the four list URIs are accepted. Id, vacuum and unmatched URIs throw before any
		// transaction begins.
		if (this.mUriMatcher.match(uri) != QEVENT_LIST_CUSTOM
				&& this.mUriMatcher.match(uri) != QEVENT_LIST
				&& this.mUriMatcher.match(uri) != EQ_SYNC_LOG_LIST_CUSTOM
				&& this.mUriMatcher.match(uri) != EQ_SYNC_LOG_LIST) {
			throw new IllegalArgumentException(
					"Unsupported URI for bulk insertion: " + uri);
		}

		final SQLiteDatabase db = this.mDataBase.getWritableDatabase();
		int insertedRowCount = 0;
		boolean isDelayed = false;

		// All rows go into one transaction. endTransaction in the finally block commits only if
		// setTransactionSuccessful was reached, so an SQLiteException inside the loop rolls back
		// every row of the batch.
		try {
			db.beginTransaction();
			switch (this.mUriMatcher.match(uri)) {
				case QEVENT_LIST:
					// Both statements are compiled once and rebound for each row. Each row is
					// first tried as an update by its _id, and only a row that changes nothing is
					// inserted. A failed insert (-1) is skipped without counting. Example: three
					// values, where the first has an existing _id and the third fails to insert,
					// give a count of 2.
					final SQLiteStatement qEventInsertStatement = getQEventInsertStatement(db);
					final SQLiteStatement qEventUpdateStatement = getQEventUpdateStatement(db);
					for (final ContentValues insertedValues : values) {
						bindUpdateStatementQEvent(qEventUpdateStatement,
								insertedValues);
						if (qEventUpdateStatement.executeUpdateDelete() == 0) {
							bindInsertStatementQEvent(qEventInsertStatement,
									insertedValues);
							if (qEventInsertStatement.executeInsert() == -1) 
								continue;
						}
						++insertedRowCount;
					}
					// Marked successful only after the whole loop, so rows skipped by a failed
					// insert do not stop the others from committing.
					db.setTransactionSuccessful();
					qEventInsertStatement.close();
					qEventUpdateStatement.close();
					break;
				// Same upsert loop as QEVENT_LIST; the only difference is that the delayed flag is
				// read from the URI for the final notification.
				case QEVENT_LIST_CUSTOM:
					isDelayed = UriUtils.getCustomFlags(uri).contains(
							"delayed");
					final SQLiteStatement qEventInsertStatementCustom = getQEventInsertStatement(db);
					final SQLiteStatement qEventUpdateStatementCustom = getQEventUpdateStatement(db);
					for (final ContentValues insertedValues : values) {
						bindUpdateStatementQEvent(qEventUpdateStatementCustom,
								insertedValues);
						if (qEventUpdateStatementCustom.executeUpdateDelete() == 0) {
							bindInsertStatementQEvent(
									qEventInsertStatementCustom, insertedValues);
							if (qEventInsertStatementCustom.executeInsert() == -1) 
								continue;
						}
						++insertedRowCount;
					}
					db.setTransactionSuccessful();
					qEventInsertStatementCustom.close();
					qEventUpdateStatementCustom.close();
					break;
				// Same upsert loop as for QEvents, using the EQSyncLogs statements and binders.
				case EQ_SYNC_LOG_LIST:
						final SQLiteStatement eqSyncLogInsertStatement = getEQSyncLogInsertStatement(db);
						final SQLiteStatement eqSyncLogUpdateStatement = getEQSyncLogUpdateStatement(db);
					for (final ContentValues insertedValues : values) {
						bindUpdateStatementEQSyncLog(eqSyncLogUpdateStatement, insertedValues);
						if (eqSyncLogUpdateStatement.executeUpdateDelete() == 0) {
							bindInsertStatementEQSyncLog(eqSyncLogInsertStatement, insertedValues);
							if (eqSyncLogInsertStatement.executeInsert() == -1) 
								continue;
						}
						++insertedRowCount;
					}
					db.setTransactionSuccessful();
					eqSyncLogInsertStatement.close();
					eqSyncLogUpdateStatement.close();
					break;
				case EQ_SYNC_LOG_LIST_CUSTOM:
					isDelayed = UriUtils.getCustomFlags(uri).contains(
							"delayed");
					final SQLiteStatement eqSyncLogInsertStatementCustom = getEQSyncLogInsertStatement(db);
					final SQLiteStatement eqSyncLogUpdateStatementCustom = getEQSyncLogUpdateStatement(db);
					for (final ContentValues insertedValues : values) {
						bindUpdateStatementEQSyncLog(eqSyncLogUpdateStatementCustom, insertedValues);
						if (eqSyncLogUpdateStatementCustom.executeUpdateDelete() == 0) {
							bindInsertStatementEQSyncLog(eqSyncLogInsertStatementCustom, insertedValues);
							if (eqSyncLogInsertStatementCustom.executeInsert() == -1) 
								continue;
						}
						++insertedRowCount;
					}
					db.setTransactionSuccessful();
					eqSyncLogInsertStatementCustom.close();
					eqSyncLogUpdateStatementCustom.close();
					break;
			}
		} catch (final SQLiteException e) {
			LogUtils.printException(e);
			insertedRowCount = 0;
		} finally {
			try {
				// An IllegalStateException from endTransaction is logged rather than passed to the
				// caller.
				db.endTransaction();
			} catch (final IllegalStateException e) {
				LogUtils.printException(e);
			}
		}
		// Notifies once for the whole batch, with an INSERT segment added, e.g.
		// queuerEvent/INSERT, and only when at least one row was written.
		if (insertedRowCount > 0) {
			sendNotification(uri.buildUpon()
					.appendPath("INSERT").build(),
					isDelayed);
		}
		return insertedRowCount;
	}
	
	/**
	 * Compiles an insert of six EQSyncLogs columns. The placeholder order must match
	 * bindInsertStatementEQSyncLog.
	 */
	private SQLiteStatement getEQSyncLogInsertStatement(SQLiteDatabase db) {
		SQLiteStatement statement = db
				.compileStatement("INSERT INTO EQSyncLogs(LogEpochUTC, LogDescription, LogSuccess, IsRetry, LogEventEpochUTC, LogEventRawEventNumber)"
						+ " VALUES (?,?,?,?,?,?)");
		

		return statement;
	}

	/**
	 * Sets the same six columns in the same order, with _id as the seventh placeholder in the
	 * WHERE clause.
	 */
	private SQLiteStatement getEQSyncLogUpdateStatement(SQLiteDatabase db) {
		SQLiteStatement statement = db
				.compileStatement("UPDATE EQSyncLogs SET LogEpochUTC = ?, LogDescription = ?, LogSuccess = ?, IsRetry = ?, LogEventEpochUTC = ?, LogEventRawEventNumber = ?" 
						+ "  WHERE (_id = ? )");
		return statement;
	}

	/**
	 * The statement is reused for every row, so the previous row's bindings are cleared first. ii
	 * then runs from 1 to 6 in the INSERT's column order.
	 */
	private void bindInsertStatementEQSyncLog(SQLiteStatement statement, ContentValues values) {
		statement.clearBindings();
		int ii = 1;
		DatabaseUtils.bindLong(statement, ii++, values.getAsLong("LogEpochUTC"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("LogDescription"));
		DatabaseUtils.bindBoolean(statement, ii++, values.getAsBoolean("LogSuccess"));
		DatabaseUtils.bindBoolean(statement, ii++, values.getAsBoolean("IsRetry"));
		DatabaseUtils.bindLong(statement, ii++, values.getAsLong("LogEventEpochUTC"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("LogEventRawEventNumber"));
	}

	/**
	 * Binds the same six fields as the insert binder, then the row's _id at index 7. Adding a
	 * column means changing both SQL strings and both binders in the same order.
	 */
	private void bindUpdateStatementEQSyncLog(SQLiteStatement statement, ContentValues values) {
		statement.clearBindings();
		int ii = 1;
		DatabaseUtils.bindLong(statement, ii++, values.getAsLong("LogEpochUTC"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("LogDescription"));
		DatabaseUtils.bindBoolean(statement, ii++, values.getAsBoolean("LogSuccess"));
		DatabaseUtils.bindBoolean(statement, ii++, values.getAsBoolean("IsRetry"));
		DatabaseUtils.bindLong(statement, ii++, values.getAsLong("LogEventEpochUTC"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("LogEventRawEventNumber"));
		DatabaseUtils.bindLong(statement, ii++, values.getAsLong(BaseColumns._ID));
	}
	
	/**
	 * Lists 38 columns with 38 placeholders. bindInsertStatementQEvent binds them in exactly this
	 * order.
	 */
	private SQLiteStatement getQEventInsertStatement(SQLiteDatabase db) {
		SQLiteStatement statement = db
				.compileStatement("INSERT INTO QEvents(Imei, DeviceSoftwareVersion, DeviceFirmwareVersion, QEventEpochUTC, Latitude, Longitude, MapLocX, MapLocY, MapLocZ, CellId, Speed, Heading, Altitude, NavigationDistance, Temperature, MotionX, MotionY, MotionZ, GpsFix, GpsSatellitesCount, GpsDop, GsmSignalStrength, BatPowerPerc, Rfid, DataDigitalO1, DataDigitalO2, DataTxtIO1, DataTxtIO2, Notes, CommServerEpochUTC, CommLastTryEpochUTC, CommLastErrorMessage, RawEventNumber, ProcessorUsage, LocationType, ApplicationData, ApplicationDataSize, NumberOfErrors)"
						+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		return statement;
	}

	/**
	 * Sets the same 38 columns in the same order, with _id as placeholder 39.
	 */
	private SQLiteStatement getQEventUpdateStatement(SQLiteDatabase db) {
		SQLiteStatement statement = db
				.compileStatement("UPDATE QEvents SET Imei = ?, DeviceSoftwareVersion = ?, DeviceFirmwareVersion = ?, QEventEpochUTC = ?, Latitude = ?, Longitude = ?, MapLocX = ?, MapLocY = ?, MapLocZ = ?, CellId = ?, Speed = ?, Heading = ?, Altitude = ?, NavigationDistance = ?, Temperature = ?, MotionX = ?, MotionY = ?, MotionZ = ?, GpsFix = ?, GpsSatellitesCount = ?, GpsDop = ?, GsmSignalStrength = ?, BatPowerPerc = ?, Rfid = ?, DataDigitalO1 = ?, DataDigitalO2 = ?, DataTxtIO1 = ?, DataTxtIO2 = ?, Notes = ?, CommServerEpochUTC = ?, CommLastTryEpochUTC = ?, CommLastErrorMessage = ?, RawEventNumber = ?, ProcessorUsage = ?, LocationType = ?, ApplicationData = ?, ApplicationDataSize = ?, NumberOfErrors = ?" 
						+ "  WHERE (_id = ? )");
		
		return statement;
	}
	/**
	 * Clears the previous row's bindings, then binds indexes 1 to 38 in the INSERT's column order.
	 * Each field uses the helper for its type: GpsFix is bound as a boolean and ApplicationData as
	 * bytes, for example.
	 */
	private void bindInsertStatementQEvent(SQLiteStatement statement, ContentValues values) {
		statement.clearBindings();
		int ii = 1;
		DatabaseUtils.bindString(statement, ii++, values.getAsString("Imei"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("DeviceSoftwareVersion"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("DeviceFirmwareVersion"));
		DatabaseUtils.bindLong(statement, ii++, values.getAsLong("QEventEpochUTC"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("Latitude"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("Longitude"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("MapLocX"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("MapLocY"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("MapLocZ"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("CellId"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("Speed"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("Heading"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("Altitude"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("NavigationDistance"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("Temperature"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("MotionX"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("MotionY"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("MotionZ"));
		DatabaseUtils.bindBoolean(statement, ii++, values.getAsBoolean("GpsFix"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("GpsSatellitesCount"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("GpsDop"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("GsmSignalStrength"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("BatPowerPerc"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("Rfid"));
		DatabaseUtils.bindBoolean(statement, ii++, values.getAsBoolean("DataDigitalO1"));
		DatabaseUtils.bindBoolean(statement, ii++, values.getAsBoolean("DataDigitalO2"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("DataTxtIO1"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("DataTxtIO2"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("Notes"));
		DatabaseUtils.bindLong(statement, ii++, values.getAsLong("CommServerEpochUTC"));
		DatabaseUtils.bindLong(statement, ii++, values.getAsLong("CommLastTryEpochUTC"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("CommLastErrorMessage"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("RawEventNumber"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("ProcessorUsage"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("LocationType"));
		DatabaseUtils.bindByteArray(statement, ii++, values.getAsByteArray("ApplicationData"));
		DatabaseUtils.bindLong(statement, ii++, values.getAsLong("ApplicationDataSize"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("NumberOfErrors"));
	}
	/**
	 * Repeats the insert binding for indexes 1 to 38 and binds _id last at 39 for the WHERE
	 * clause. This binder and the insert binder must change together.
	 */
	private void bindUpdateStatementQEvent(SQLiteStatement statement, ContentValues values) {
		statement.clearBindings();
		int ii = 1;
		DatabaseUtils.bindString(statement, ii++, values.getAsString("Imei"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("DeviceSoftwareVersion"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("DeviceFirmwareVersion"));
		DatabaseUtils.bindLong(statement, ii++, values.getAsLong("QEventEpochUTC"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("Latitude"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("Longitude"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("MapLocX"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("MapLocY"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("MapLocZ"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("CellId"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("Speed"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("Heading"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("Altitude"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("NavigationDistance"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("Temperature"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("MotionX"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("MotionY"));
		DatabaseUtils.bindDouble(statement, ii++, values.getAsDouble("MotionZ"));
		DatabaseUtils.bindBoolean(statement, ii++, values.getAsBoolean("GpsFix"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("GpsSatellitesCount"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("GpsDop"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("GsmSignalStrength"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("BatPowerPerc"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("Rfid"));
		DatabaseUtils.bindBoolean(statement, ii++, values.getAsBoolean("DataDigitalO1"));
		DatabaseUtils.bindBoolean(statement, ii++, values.getAsBoolean("DataDigitalO2"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("DataTxtIO1"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("DataTxtIO2"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("Notes"));
		DatabaseUtils.bindLong(statement, ii++, values.getAsLong("CommServerEpochUTC"));
		DatabaseUtils.bindLong(statement, ii++, values.getAsLong("CommLastTryEpochUTC"));
		DatabaseUtils.bindString(statement, ii++, values.getAsString("CommLastErrorMessage"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("RawEventNumber"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("ProcessorUsage"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("LocationType"));
		DatabaseUtils.bindByteArray(statement, ii++, values.getAsByteArray("ApplicationData"));
		DatabaseUtils.bindLong(statement, ii++, values.getAsLong("ApplicationDataSize"));
		DatabaseUtils.bindInteger(statement, ii++, values.getAsInteger("NumberOfErrors"));
		DatabaseUtils.bindLong(statement, ii++, values.getAsLong(BaseColumns._ID));
	}

}
