/*
 * Serves the app's main SQLite data through a content provider: mosaic events, new user states,
 * vehicles and a combined container-or-device table. Each call matches its uri against the route
 * codes registered in onCreate, picks a table and, for id uris, an _id filter, then runs the read
 * or change through the MainDataDatabase helper. Changes that touch at least one row end in
 * sendNotification with a delay flag that is set when the uri's custom flags contain "delayed" or
 * while a batch is being applied. bulkInsert runs in one transaction and, row by row, updates
 * mosaic events by _id and vehicles by deviceId, inserting when nothing matched, while
 * container/device rows are only inserted. applyBatch tracks nesting on a stack and flushes
 * pending notifications once the batch succeeds.
 */
package com.dornevan.mycarbase.database.provider;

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

import com.dornevan.mycarbase.database.MyCarLibDatabaseConstants;
import com.dornevan.mycarbase.database.helper.MainDataDatabase;
import com.dornevan.sync.BaseContentProvider;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Provides access to the main data database: containers and devices, mosaic events,
 * user states and vehicles.
 */
public class MainDataProvider extends BaseContentProvider
{

	private static final int QUATENUS_CONTAINER_DEVICE_LIST = 13;
	private static final int QUATENUS_CONTAINER_DEVICE_ID = 14;
	private static final int MOSAIC_LIST = 20;
	private static final int MOSAIC_ID = 21;
	private static final int MOSAIC_LIST_CUSTOM = 22;
	private static final int MOSAIC_ID_CUSTOM = 23;
	private static final int NEW_USER_STATE_LIST = 30;
	private static final int NEW_USER_STATE_ID = 31;
	private static final int NEW_USER_STATE_LIST_CUSTOM = 32;
	private static final int NEW_USER_STATE_ID_CUSTOM = 33;
	private static final int VEHICLE_LIST = 34;
	private static final int VEHICLE_ID = 35;
	private static final int VEHICLE_LIST_CUSTOM = 36;
	private static final int VEHICLE_ID_CUSTOM = 37;
	
	// tracks nested applyBatch calls; notifications are delayed while not empty
	private Stack<Boolean> applyingBatchStack;
	/**
	 * Built in onCreate; each query, insert, delete, update and bulkInsert asks it for a readable
	 * or writable database on every call instead of caching one.
	 */
	private MainDataDatabase mMainDataDatabase = null;

	/**
	 * Helper to filter uri.
	 */
	private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		
	/**
	 * Registers every path pattern under the authority from the constants class and creates the
	 * batch stack and the database helper, so all of these exist before any other method runs.
	 */
	@Override
	public boolean onCreate()
	{
		super.onCreate();
		// The authority is read from the context, so the same patterns work for whatever authority
		// the host app declares.
		final String authority = MyCarLibDatabaseConstants.DBMainData.Provider.getAuthority(getContext());
		
		mUriMatcher.addURI(authority, "containerTypeOrDevice", QUATENUS_CONTAINER_DEVICE_LIST);
		mUriMatcher.addURI(authority, "containerTypeOrDevice" + "/#", QUATENUS_CONTAINER_DEVICE_ID);
		
		// The # pattern is added before the * pattern, so UriMatcher resolves a purely numeric
		// segment to the ID code: mosaicEvents/42 gives MOSAIC_ID, mosaicEvents/x gives
		// MOSAIC_LIST_CUSTOM and mosaicEvents/x/42 gives MOSAIC_ID_CUSTOM.
		mUriMatcher.addURI(authority, "mosaicEvents", MOSAIC_LIST);
		mUriMatcher.addURI(authority, "mosaicEvents" + "/#", MOSAIC_ID);
		mUriMatcher.addURI(authority, "mosaicEvents" + "/*", MOSAIC_LIST_CUSTOM);
		mUriMatcher.addURI(authority, "mosaicEvents" + "/*/#", MOSAIC_ID_CUSTOM);
		
		mUriMatcher.addURI(authority, "newUserStates", NEW_USER_STATE_LIST);
		mUriMatcher.addURI(authority, "newUserStates" + "/#", NEW_USER_STATE_ID);
		mUriMatcher.addURI(authority, "newUserStates" +  "/*", NEW_USER_STATE_LIST_CUSTOM);
		mUriMatcher.addURI(authority, "newUserStates" +  "/*/#", NEW_USER_STATE_ID_CUSTOM);
		
		mUriMatcher.addURI(authority, "vehicles", VEHICLE_LIST);
		mUriMatcher.addURI(authority, "vehicles" + "/#", VEHICLE_ID);
		mUriMatcher.addURI(authority, "vehicles" +  "/*", VEHICLE_LIST_CUSTOM);
		mUriMatcher.addURI(authority, "vehicles" +  "/*/#", VEHICLE_ID_CUSTOM);
		
		// Starts empty, so sendNotification passes the caller's delay flag through until
		// applyBatch pushes an entry.
		applyingBatchStack = new Stack<Boolean>();
		
		mMainDataDatabase = new MainDataDatabase(getContext());
		if (mMainDataDatabase != null)
			return true;
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		final SQLiteDatabase db = mMainDataDatabase.getReadableDatabase();
		final SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		// An unknown uri gives UriMatcher.NO_MATCH and reaches the default branch, which throws.
		int uriType = mUriMatcher.match(uri);
		
		switch (uriType)
		{

		// LIST and LIST_CUSTOM read the same whole table; the extra segment changes nothing here,
		// and the default order is only applied when the caller passes no sort order.
		case MOSAIC_LIST:
		case MOSAIC_LIST_CUSTOM:
			if (TextUtils.isEmpty(sortOrder)) {
				sortOrder = "locationDateEpoch ASC";
			}
			sqlBuilder.setTables("mosaicEvents");
			break;
		case NEW_USER_STATE_LIST:
		case NEW_USER_STATE_LIST_CUSTOM:
			if (TextUtils.isEmpty(sortOrder)) {
				sortOrder = "user_state_start_date_epoch DESC";
			}
			sqlBuilder.setTables("newUserStates");
			break;
		case VEHICLE_LIST:
		case VEHICLE_LIST_CUSTOM:
			if (TextUtils.isEmpty(sortOrder)) {
				sortOrder = "deviceCodeNormalized ASC";
			}
			sqlBuilder.setTables("vehicles");
			break;
		case MOSAIC_ID:
		case MOSAIC_ID_CUSTOM:
			sqlBuilder.setTables("mosaicEvents");
			// SQLiteQueryBuilder joins this fragment with the caller's selection using AND; the id
			// comes from the last segment, so mosaicEvents/x/42 filters on _id = 42.
			sqlBuilder.appendWhere("_id = " + uri.getLastPathSegment());
			break;
		case NEW_USER_STATE_ID:
		case NEW_USER_STATE_ID_CUSTOM:
			sqlBuilder.setTables("newUserStates");
			sqlBuilder.appendWhere("_id = " + uri.getLastPathSegment());
			break;
		case VEHICLE_ID:
		case VEHICLE_ID_CUSTOM:
			sqlBuilder.setTables("vehicles");
			sqlBuilder.appendWhere("_id = " + uri.getLastPathSegment());
			break;
		case QUATENUS_CONTAINER_DEVICE_LIST:
			sqlBuilder.setTables("quatenus_container_type_device");
			// Example of the default order: a row with containerId 5 gets key 0, a row with only
			// deviceId 9 gets key 1 and a row with neither gets 2; inside each group newer
			// locationDateEpoch comes first and ties fall back to nameNormalized.
			if (TextUtils.isEmpty(sortOrder)) {
				// containers first, then devices, then the rest
				sortOrder = "CASE WHEN (containerId IS NOT NULL) THEN 0 WHEN (deviceId IS NOT NULL) THEN 1 ELSE 2 END"
						+ ",locationDateEpoch DESC"
						+ ", nameNormalized ASC ";
			}	
			break;
		case QUATENUS_CONTAINER_DEVICE_ID:
			sqlBuilder.setTables("quatenus_container_type_device");
			sqlBuilder.appendWhere("_id = " + uri.getLastPathSegment());
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		// No GROUP BY or HAVING is used; the sort order is either the caller's or the per-table
		// default chosen above.
		Cursor cursor = sqlBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Registers the cursor on the request uri so observers learn of changes when
		// sendNotification later fires for that uri.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		final SQLiteDatabase db = mMainDataDatabase.getWritableDatabase();
		// Only LIST and LIST_CUSTOM codes are accepted; any id uri falls to the default branch and
		// throws.
		final int match = mUriMatcher.match(uri);
		String tableName = "";
		boolean isDelayed = false;
		switch (match) 
		{
			case QUATENUS_CONTAINER_DEVICE_LIST:
				tableName = "quatenus_container_type_device";
				break;
			case MOSAIC_LIST:
				tableName = "mosaicEvents";
				break;
			// For custom uris only the "delayed" flag matters; without it the insert notifies
			// immediately, as for the plain list uri.
			case MOSAIC_LIST_CUSTOM:
				tableName = "mosaicEvents";
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				}
				break;
			case NEW_USER_STATE_LIST_CUSTOM:
				tableName = "newUserStates";
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				}
				break;
			case NEW_USER_STATE_LIST:
				tableName = "newUserStates";
				break;
			// Has no break, so it continues into VEHICLE_LIST to get the table name; the mosaic
			// and user-state custom cases set their own name and break instead.
			case VEHICLE_LIST_CUSTOM:
				// delayed stuff for vehicles
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				}
			case VEHICLE_LIST:
				tableName = "vehicles";
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
		}
		
		// SQLiteDatabase.insert reports failure by returning -1 rather than throwing; getUriForId
		// decides from that value whether to notify.
		final long id = db.insert(tableName, null, values);
		return getUriForId(id, uri, values, isDelayed);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		final SQLiteDatabase db = mMainDataDatabase.getWritableDatabase();
		int delCount = 0;
		int uriType = mUriMatcher.match(uri);
		// Set only by the CUSTOM cases below; every other case keeps the immediate notification.
		boolean isDelayed = false;
		switch (uriType)
		{
			// Each CUSTOM case sets the delay flag and then falls through into its plain case,
			// which does the actual delete, so both share one table and where clause.
			case MOSAIC_ID_CUSTOM:
				// delayed stuff
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				}
			case MOSAIC_ID:
				String idWhere = "_id = " + uri.getLastPathSegment();
				// Example: vehicles/7 with selection "isEnabled = ?" becomes "_id = 7 AND
				// isEnabled = ?"; selectionArgs fill only the placeholders of the caller's part.
				idWhere = TextUtils.isEmpty(selection) ? idWhere : idWhere + " AND " + selection;
				delCount = db.delete("mosaicEvents", idWhere, selectionArgs);
				break;
			case MOSAIC_LIST_CUSTOM:

				// delayed stuff
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				}
			case MOSAIC_LIST:
				
				// With an empty selection this removes every row of the table.
				delCount = db.delete("mosaicEvents", selection, selectionArgs);
				break;
			case NEW_USER_STATE_ID_CUSTOM:
				// delayed stuff
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				}
			case NEW_USER_STATE_ID:
				String idWhere1 = "_id = " + uri.getLastPathSegment();
				idWhere1 = TextUtils.isEmpty(selection) ? idWhere1 : idWhere1 + " AND " + selection;
				delCount = db.delete("newUserStates", idWhere1, selectionArgs);
				break;
			case NEW_USER_STATE_LIST_CUSTOM:
				// delayed stuff
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				}
			case NEW_USER_STATE_LIST:
				delCount = db.delete("newUserStates", selection, selectionArgs);
				break;
			case VEHICLE_LIST_CUSTOM:
				// delayed stuff
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				}
			case VEHICLE_LIST:
				delCount = db.delete("vehicles", selection, selectionArgs);
				break;
			case VEHICLE_ID_CUSTOM:
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				}
			case VEHICLE_ID:
				String idWhereVehicle = "_id = " + uri.getLastPathSegment();
				idWhereVehicle = TextUtils.isEmpty(selection) ? idWhereVehicle : idWhereVehicle + " AND " + selection;
				delCount = db.delete("vehicles", idWhereVehicle, selectionArgs);
				break;
			case QUATENUS_CONTAINER_DEVICE_LIST:
				delCount = db.delete("quatenus_container_type_device", selection, selectionArgs);
				break;
			case QUATENUS_CONTAINER_DEVICE_ID:
				// set table and where for an item if the ID exists
				String idWhere2 = "_id = " + uri.getLastPathSegment();
				idWhere2 = TextUtils.isEmpty(selection) ? idWhere2 : idWhere2 + " AND " + selection;
				delCount = db.delete("quatenus_container_type_device", idWhere2, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		
		// Nothing is sent when no row was removed, so observers are not woken for a delete that
		// matched nothing.
		if (delCount > 0) {
			sendNotification(uri, isDelayed);
		}
		return delCount;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		// Stays 0 when neither the update nor the fallback insert below changes a row, and then no
		// notification is sent.
		int rows = 0;
		String dbTableName = "";
		// set flag to delay content notification for custom uris
		int uriType = mUriMatcher.match(uri);
		boolean isDelayed = false;
		switch (uriType)
		{
			// Same fall-through pattern as in delete: the CUSTOM case only settles the delay flag
			// and its plain case builds the where clause and table name.
			case MOSAIC_ID_CUSTOM:
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				} else {
					isDelayed = false;
				}
			case MOSAIC_ID:
				String idWhere = "_id = " + uri.getLastPathSegment();
				idWhere = TextUtils.isEmpty(selection) ? idWhere : idWhere + " AND " + selection;
				// The merged clause replaces selection so the single update call after the switch
				// serves both list and id uris.
				selection = idWhere;
				dbTableName = "mosaicEvents";
				break;
			case MOSAIC_LIST_CUSTOM:
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				}
				else {
					isDelayed = false;
				}
			case MOSAIC_LIST:
				dbTableName = "mosaicEvents";
				break;
			case NEW_USER_STATE_ID_CUSTOM:
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				}
				else {
					isDelayed = false;
				}
			case NEW_USER_STATE_ID:
				dbTableName = "newUserStates";
				String idWhere1 = "_id = " + uri.getLastPathSegment();
				idWhere1 = TextUtils.isEmpty(selection) ? idWhere1 : idWhere1 + " AND " + selection;
				selection = idWhere1;
				break;
			case NEW_USER_STATE_LIST_CUSTOM:
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				}
				else {
					isDelayed = false;
				}
			case NEW_USER_STATE_LIST:
				dbTableName = "newUserStates";
				break;
			case VEHICLE_LIST_CUSTOM:
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				}
				else {
					isDelayed = false;
				}
			case VEHICLE_LIST:
				dbTableName = "vehicles";
				break;
			case VEHICLE_ID_CUSTOM:
				if (UriUtils.getCustomFlags(uri).contains("delayed")) {
					isDelayed = true;
				}
				else {
					isDelayed = false;
				}
			case VEHICLE_ID:
				String idWhereVehicle = "_id = " + uri.getLastPathSegment();
				idWhereVehicle = TextUtils.isEmpty(selection) ? idWhereVehicle : idWhereVehicle + " AND "
						 + selection;
				selection = idWhereVehicle;
				dbTableName = "vehicles";
				break;
			case QUATENUS_CONTAINER_DEVICE_LIST:
				dbTableName = "quatenus_container_type_device";
				break;
			case QUATENUS_CONTAINER_DEVICE_ID:
				dbTableName = "quatenus_container_type_device";
				String idWhere2 = "_id = " + uri.getLastPathSegment();
				idWhere2 = TextUtils.isEmpty(selection) ? idWhere2 : idWhere2 + " AND " + selection;
				selection = idWhere2;
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		if (!TextUtils.isEmpty(dbTableName))
		{
			final SQLiteDatabase db = mMainDataDatabase.getWritableDatabase();
			// Runs the update with the selection built above; for list uris that is exactly the
			// caller's selection.
			rows = db.update(dbTableName, values, selection, selectionArgs);
			// in case a new entry was to be inserted
				if (rows == 0) {
				// When no row matched, the values are inserted as a new row, so update behaves as
				// update-or-insert; the new row's _id comes from values or from SQLite, not from
				// the uri. Example: update on vehicles/7 that matches nothing adds a row and
				// returns 1, or 0 if the insert returns -1.
				long _id = db.insert(dbTableName, null, values);
				if (_id != -1)
					rows++;
			}
		}
		// Counts both updated rows and the one inserted fallback row.
		if (rows > 0)
		{
			// send notification, delayed if requested by the uri
			sendNotification(uri, isDelayed);
		}
		return rows;
	}
	
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values)
	{
		// Only the mosaic, vehicle and container/device list uris are accepted; user-state uris
		// and every id uri throw before any transaction starts.
		if (!(((mUriMatcher.match(uri) == VEHICLE_LIST_CUSTOM) 
				|| (mUriMatcher.match(uri) == MOSAIC_LIST) 
				|| (mUriMatcher.match(uri) == MOSAIC_LIST_CUSTOM)
				|| (mUriMatcher.match(uri) == VEHICLE_LIST)
				|| (mUriMatcher.match(uri) == QUATENUS_CONTAINER_DEVICE_LIST))))
		{
			throw new IllegalArgumentException("Unsupported URI for bulk insertion: " + uri);
		}

		// All rows go through one transaction, so either the whole batch is committed or, after a
		// caught SQLiteException, none of it.
		final SQLiteDatabase db = mMainDataDatabase.getWritableDatabase();
		int numInserted = 0;
		boolean isDelayed = false;
		
		try
		{
			db.beginTransaction();
			int uriType = mUriMatcher.match(uri);
			// Container/device rows are only inserted, never matched against existing rows, and
			// their notification is never delayed.
			if (uriType == QUATENUS_CONTAINER_DEVICE_LIST)
			{
				isDelayed = false;
				// The statement is compiled once and rebound per row, which avoids parsing the
				// same SQL for every element of values.
				SQLiteStatement sqlInsertStatement = getQuatenusContainerTypeOrDeviceInsertStatement(db);
				
                int length = values.length;
                for (int i = 0; i < length; ++i) {
                    bindInsertStatementQuatenusContainerTypeOrDevice(sqlInsertStatement, values[i]);
                    // Rows for which executeInsert returns -1 are left out of the count.
                    if (sqlInsertStatement.executeInsert() != -1) {
                        ++numInserted;
                    }
                }
				
                // Marks the transaction for commit only after every row was handled; if an
                // exception leaves the loop early, endTransaction in finally rolls back.
                db.setTransactionSuccessful();
                
				sqlInsertStatement.close();
				
			}
			else
			{
				// Picks the delay flag: plain list uris notify at once, custom ones only delay
				// when their flags contain "delayed".
				if (uriType == MOSAIC_LIST)
				{
					// notify without delay
					isDelayed = false;
				}
				else if (uriType == MOSAIC_LIST_CUSTOM)
				{
					// delay notification only if explicitly requested
					if (UriUtils.getCustomFlags(uri).contains("delayed"))
						isDelayed = true;					
				}
				else if (uriType == VEHICLE_LIST)
				{
					// notify without delay
					isDelayed = false;
				}
				else if (uriType == VEHICLE_LIST_CUSTOM)
				{
					// delay notification only if explicitly requested
					if (UriUtils.getCustomFlags(uri).contains("delayed"))
						isDelayed = true;
				}
				
				
				// Mosaic uris are handled here; every other uri that reached this branch is a
				// vehicle list uri and goes to the else part.
				if ((uriType == MOSAIC_LIST_CUSTOM) 
						|| (uriType == MOSAIC_LIST))
				{
					SQLiteStatement sqlInsertStatement = getMosaicEventsInsertStatement(db);
					SQLiteStatement sqlUpdateStatement = getMosaicEventsUpdateStatement(db);
					
	                int l = values.length;
	                for (int i = 0; i < l; ++i) {
	                	ContentValues row = values[i];
	                	// Update first, keyed by the row's _id; only when that matches nothing is
	                	// the row inserted.
	                	bindUpdateStatementMosaicEvents(sqlUpdateStatement, row);
	                	int updateCount = sqlUpdateStatement.executeUpdateDelete();
	                	// Example: for three rows where two match an existing _id and one does
	                	// not, two updates and one insert run and numInserted ends at 3, since
	                	// updated rows count too.
	                	if (updateCount == 0)
	                	{
		                	bindInsertStatementMosaicEvents(sqlInsertStatement, row);
		                    if (sqlInsertStatement.executeInsert() != -1) {
		                        ++numInserted;
		                    }
	                	}
	                	else
	                	{
	                		++numInserted;
	                	}
	                }
					
	                db.setTransactionSuccessful();
	                
					sqlInsertStatement.close();
					sqlUpdateStatement.close();
				}
				else
				{
					// Vehicles use the same update-then-insert scheme, but the update is keyed by
					// deviceId instead of _id.
					SQLiteStatement sqlInsertStatement = getVehiclesInsertStatement(db);
					SQLiteStatement sqlUpdateStatement = getVehiclesUpdateStatement(db);
					
	                int j = values.length;
	                for (int i = 0; i < j; ++i) {
	                	ContentValues row = values[i];
	                	bindUpdateStatementVehicles(sqlUpdateStatement, row);
	                	int updateCount = sqlUpdateStatement.executeUpdateDelete();
	                	if (updateCount == 0)
	                	{
		                	// The insert statement carries deviceId, so a later bulk insert of the
		                	// same device updates this row instead of adding a second one.
		                	bindInsertStatementVehicles(sqlInsertStatement, row);
		                    if (sqlInsertStatement.executeInsert() != -1) {
		                        ++numInserted;
		                    }
	                	}
	                	else
	                	{
	                		++numInserted;
	                	}
	                }
					
	                db.setTransactionSuccessful();
	                
					sqlInsertStatement.close();
					sqlUpdateStatement.close();
				}
			}
		}
		catch (SQLiteException ex) {
			// A failure anywhere in the loop is logged and not rethrown; the caller only sees a
			// return value of 0.
			LogUtils.printException(ex);
			numInserted = 0;
		}
		finally
		{
			try
			{
				// Runs on success and failure alike, committing when setTransactionSuccessful was
				// reached and rolling back otherwise.
				db.endTransaction();
			}
			catch (IllegalStateException e)
			{
				// An IllegalStateException from endTransaction is logged and swallowed, so the
				// method still returns its count.
				LogUtils.printException(e);
			}
		}

		// numInserted is reset when a rollback happens, so a failed batch returns 0 and sends no
		// notification.
		if (numInserted > 0) {
			sendNotification(uri, isDelayed);
		}
		
		return numInserted;
	}
	
	/**
	 * Builds the uri returned by insert and sends the notification for a successful insert.
	 */
	private Uri getUriForId(long id, Uri uri, ContentValues values, boolean isDelayed) {

		// The id is appended even when it is -1, so a failed insert returns the request uri ending
		// in /-1.
		Uri itemUri = ContentUris.withAppendedId(uri, id);
		// Notification goes out on the request uri, not on the item uri, and only after a
		// successful insert.
		if (id != -1)
			sendNotification(uri, isDelayed);
		else {
			try {
				// The SQLException is thrown and caught at once only to log its text; the caller
				// gets no exception.
				throw new SQLException("Problem while inserting into uri: " + uri + ", values: " + values.toString());
			} catch (SQLException e) {
				LogUtils.d(getClass().toString(), e.toString());
			}
		}
		return itemUri;
	}
	
	/**
	 * Returns a directory MIME type for both list and id uris of mosaic events, vehicles and the
	 * container/device table; user-state uris and unknown uris return null.
	 */
	@Override
	public String getType(Uri uri) {
		String mimeType=null;
		switch (mUriMatcher.match(uri)) {
			case MOSAIC_LIST:
			case MOSAIC_LIST_CUSTOM:
			case MOSAIC_ID:
			case MOSAIC_ID_CUSTOM:
				mimeType="vnd.android.cursor.dir/com.dornevan.dal.MosaicEvent";
				break;
			case VEHICLE_LIST:
			case VEHICLE_LIST_CUSTOM:
			case VEHICLE_ID:
			case VEHICLE_ID_CUSTOM:
				mimeType="vnd.android.cursor.dir/com.dornevan.web.dal.VehicleStatusForMobileContract";
				break;
			case QUATENUS_CONTAINER_DEVICE_LIST:
			case QUATENUS_CONTAINER_DEVICE_ID:
				mimeType = "vnd.android.cursor.dir/com.dornevan.dal.QuatenusContainerTypeOrDevice";
				break;
		}
		return mimeType;
	}
	
	/**
	 * Runs the operations through the base class while the stack is non-empty, so every
	 * notification they trigger is delayed and then sent together at the end.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		// Pushed before the batch starts so sendNotification sees a non-empty stack during every
		// operation; a nested applyBatch adds another entry.
		applyingBatchStack.push(true);
		ContentProviderResult[] results;
		try{
			results = super.applyBatch(operations);
		}
		catch (OperationApplicationException oae) {
			// Rethrown unchanged; the finally block still pops the stack, so a failed batch does
			// not leave notifications forced to delay.
			throw oae;
		}
		finally {
			// Popping in finally keeps the stack depth equal to the number of applyBatch calls
			// still running.
			applyingBatchStack.pop();
		}
		// Reached only when the batch succeeded; a thrown exception skips this flush.
		super.sendAllNotification();
		return results;
	}	
	
	/**
	 * Forces the delayed path whenever applyBatch is running, whatever the caller asked for;
	 * outside a batch the caller's flag is passed on unchanged.
	 */
	@Override
	protected void sendNotification(Uri uri, boolean isDelayed) {
		// if we are applying a batch, enable notification delaying
		super.sendNotification(uri, applyingBatchStack.empty() ? isDelayed : true);
	}
	
	/**
	 * Guards against starting the base class timer a second time when several delayed
	 * notifications arrive before it fires.
	 */
	@Override
	protected void startTimer() {
		// only start the timer if it is not already running
		if (!isTimerRunning())
			super.startTimer();
	}

	/**
	 * Column order here fixes the parameter indices used by
	 * bindInsertStatementQuatenusContainerTypeOrDevice; adding or moving a column means
	 * renumbering every bind call.
	 */
	private SQLiteStatement getQuatenusContainerTypeOrDeviceInsertStatement(SQLiteDatabase db) {
		return db.compileStatement("INSERT INTO quatenus_container_type_device(containerId, parentId, name, nameNormalized, childsCount, deviceId, deviceCode, deviceCodeNormalized, deviceDescription, deviceDescriptionNormalized, encrypted, eventTypeId, eventId, eventDescription, eventDescriptionNormalized, totalMileage, locationSpeed, userName, userNameNormalized, locationAddress, locationAddress_Normalized, geoAreaName, geoAreaNameNormalized, geoObjectName, geoObjectNameNormalized, locationDateEpoch, ignitionOn) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
	}
	
	/**
	 * Binds one row's values to the 27 parameters in the column order of the compiled insert
	 * statement.
	 */
	private void bindInsertStatementQuatenusContainerTypeOrDevice(
			SQLiteStatement insertStatement, ContentValues values)
	{
		// Clears the previous row's values first, because the statement is reused for every row of
		// the bulk insert.
		insertStatement.clearBindings();
		DatabaseUtils.bindInteger(insertStatement, 1, values.getAsInteger("containerId"));
		DatabaseUtils.bindInteger(insertStatement, 2, values.getAsInteger("parentId"));
		DatabaseUtils.bindString(insertStatement, 3, values.getAsString("name"));
		DatabaseUtils.bindString(insertStatement, 4, values.getAsString("nameNormalized"));
		DatabaseUtils.bindInteger(insertStatement, 5, values.getAsInteger("childsCount"));
		DatabaseUtils.bindInteger(insertStatement, 6, values.getAsInteger("deviceId"));
		DatabaseUtils.bindString(insertStatement, 7, values.getAsString("deviceCode"));
		DatabaseUtils.bindString(insertStatement, 8, values.getAsString("deviceCodeNormalized"));
		DatabaseUtils.bindString(insertStatement, 9, values.getAsString("deviceDescription"));
		DatabaseUtils.bindString(insertStatement, 10, values.getAsString("deviceDescriptionNormalized"));
		DatabaseUtils.bindBoolean(insertStatement, 11, values.getAsBoolean("encrypted"));
		DatabaseUtils.bindInteger(insertStatement, 12, values.getAsInteger("eventTypeId"));
		DatabaseUtils.bindInteger(insertStatement, 13, values.getAsInteger("eventId"));
		DatabaseUtils.bindString(insertStatement, 14, values.getAsString("eventDescription"));
		DatabaseUtils.bindString(insertStatement, 15, values.getAsString("eventDescriptionNormalized"));
		DatabaseUtils.bindDouble(insertStatement, 16, values.getAsDouble("totalMileage"));
		DatabaseUtils.bindDouble(insertStatement, 17, values.getAsDouble("locationSpeed"));
		DatabaseUtils.bindString(insertStatement, 18, values.getAsString("userName"));
		DatabaseUtils.bindString(insertStatement, 19, values.getAsString("userNameNormalized"));
		DatabaseUtils.bindString(insertStatement, 20, values.getAsString("locationAddress"));
		DatabaseUtils.bindString(insertStatement, 21, values.getAsString("locationAddress_Normalized"));
		DatabaseUtils.bindString(insertStatement, 22, values.getAsString("geoAreaName"));
		DatabaseUtils.bindString(insertStatement, 23, values.getAsString("geoAreaNameNormalized"));
		DatabaseUtils.bindString(insertStatement, 24, values.getAsString("geoObjectName"));
		DatabaseUtils.bindString(insertStatement, 25, values.getAsString("geoObjectNameNormalized"));
		DatabaseUtils.bindLong(insertStatement, 26, values.getAsLong("locationDateEpoch"));
		DatabaseUtils.bindBoolean(insertStatement, 27, values.getAsBoolean("ignitionOn"));
	}
	
	/**
	 * Has no _id column, so every inserted mosaic event gets its row id from SQLite.
	 */
	private SQLiteStatement getMosaicEventsInsertStatement(final SQLiteDatabase db) {
		return db.compileStatement("INSERT INTO mosaicEvents(locationId, deviceId, rawEventNumber, naturalDate, locationDateAsString, latitude, longitude, deviceName, geoObjectId, geoAreaId, eventTypeId, eventTypeDescription, eventId, eventDescription, username, deviceTrackedObjectType, nearestGeoObjectName, cityAddress, locationAddress, heading, speed, hasPhoto, geoObjectPhoto, googleStaticMapUrl, googleStaticStreetViewUrl, locationDateEpoch) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
	}
	
	/**
	 * Sets the same 26 columns as the insert, in the same order, and adds the row's _id as
	 * parameter 27 in the WHERE clause.
	 */
	private SQLiteStatement getMosaicEventsUpdateStatement(final SQLiteDatabase db) {
		return db.compileStatement("UPDATE mosaicEvents SET locationId = ?, deviceId = ?, rawEventNumber = ?, naturalDate = ?, locationDateAsString = ?, latitude = ?, longitude = ?, deviceName = ?, geoObjectId = ?, geoAreaId = ?, eventTypeId = ?, eventTypeDescription = ?, eventId = ?, eventDescription = ?, username = ?, deviceTrackedObjectType = ?, nearestGeoObjectName = ?, cityAddress = ?, locationAddress = ?, heading = ?, speed = ?, hasPhoto = ?, geoObjectPhoto = ?, googleStaticMapUrl = ?, googleStaticStreetViewUrl = ?, locationDateEpoch = ?  WHERE (_id = ? )");
	}
	
	/**
	 * Binds the 26 insert parameters in the column order of getMosaicEventsInsertStatement.
	 */
	private void bindInsertStatementMosaicEvents(
			SQLiteStatement insertStatement, ContentValues values)
	{
		insertStatement.clearBindings();
		DatabaseUtils.bindLong(insertStatement, 1, values.getAsLong("locationId"));
		DatabaseUtils.bindInteger(insertStatement, 2, values.getAsInteger("deviceId"));
		DatabaseUtils.bindInteger(insertStatement, 3, values.getAsInteger("rawEventNumber"));
		DatabaseUtils.bindString(insertStatement, 4, values.getAsString("naturalDate"));
		DatabaseUtils.bindString(insertStatement, 5, values.getAsString("locationDateAsString"));
		DatabaseUtils.bindDouble(insertStatement, 6, values.getAsDouble("latitude"));
		DatabaseUtils.bindDouble(insertStatement, 7, values.getAsDouble("longitude"));
		DatabaseUtils.bindString(insertStatement, 8, values.getAsString("deviceName"));
		DatabaseUtils.bindInteger(insertStatement, 9, values.getAsInteger("geoObjectId"));
		DatabaseUtils.bindInteger(insertStatement, 10, values.getAsInteger("geoAreaId"));
		DatabaseUtils.bindInteger(insertStatement, 11, values.getAsInteger("eventTypeId"));
		DatabaseUtils.bindString(insertStatement, 12, values.getAsString("eventTypeDescription"));
		DatabaseUtils.bindInteger(insertStatement, 13, values.getAsInteger("eventId"));
		DatabaseUtils.bindString(insertStatement, 14, values.getAsString("eventDescription"));
		DatabaseUtils.bindString(insertStatement, 15, values.getAsString("username"));
		DatabaseUtils.bindString(insertStatement, 16, values.getAsString("deviceTrackedObjectType"));
		DatabaseUtils.bindString(insertStatement, 17, values.getAsString("nearestGeoObjectName"));
		DatabaseUtils.bindString(insertStatement, 18, values.getAsString("cityAddress"));
		DatabaseUtils.bindString(insertStatement, 19, values.getAsString("locationAddress"));
		DatabaseUtils.bindDouble(insertStatement, 20, values.getAsDouble("heading"));
		DatabaseUtils.bindDouble(insertStatement, 21, values.getAsDouble("speed"));
		DatabaseUtils.bindBoolean(insertStatement, 22, values.getAsBoolean("hasPhoto"));
		DatabaseUtils.bindLong(insertStatement, 23, values.getAsLong("geoObjectPhoto"));
		DatabaseUtils.bindString(insertStatement, 24, values.getAsString("googleStaticMapUrl"));
		DatabaseUtils.bindString(insertStatement, 25, values.getAsString("googleStaticStreetViewUrl"));
		DatabaseUtils.bindLong(insertStatement, 26, values.getAsLong("locationDateEpoch"));
	}
	
	/**
	 * Binds indices 1 to 26 exactly as the insert does, so the two statements stay interchangeable
	 * for one row.
	 */
	private void bindUpdateStatementMosaicEvents(
			SQLiteStatement updateStatement, ContentValues values)
	{
		updateStatement.clearBindings();
		DatabaseUtils.bindLong(updateStatement, 1, values.getAsLong("locationId"));
		DatabaseUtils.bindInteger(updateStatement, 2, values.getAsInteger("deviceId"));
		DatabaseUtils.bindInteger(updateStatement, 3, values.getAsInteger("rawEventNumber"));
		DatabaseUtils.bindString(updateStatement, 4, values.getAsString("naturalDate"));
		DatabaseUtils.bindString(updateStatement, 5, values.getAsString("locationDateAsString"));
		DatabaseUtils.bindDouble(updateStatement, 6, values.getAsDouble("latitude"));
		DatabaseUtils.bindDouble(updateStatement, 7, values.getAsDouble("longitude"));
		DatabaseUtils.bindString(updateStatement, 8, values.getAsString("deviceName"));
		DatabaseUtils.bindInteger(updateStatement, 9, values.getAsInteger("geoObjectId"));
		DatabaseUtils.bindInteger(updateStatement, 10, values.getAsInteger("geoAreaId"));
		DatabaseUtils.bindInteger(updateStatement, 11, values.getAsInteger("eventTypeId"));
		DatabaseUtils.bindString(updateStatement, 12, values.getAsString("eventTypeDescription"));
		DatabaseUtils.bindInteger(updateStatement, 13, values.getAsInteger("eventId"));
		DatabaseUtils.bindString(updateStatement, 14, values.getAsString("eventDescription"));
		DatabaseUtils.bindString(updateStatement, 15, values.getAsString("username"));
		DatabaseUtils.bindString(updateStatement, 16, values.getAsString("deviceTrackedObjectType"));
		DatabaseUtils.bindString(updateStatement, 17, values.getAsString("nearestGeoObjectName"));
		DatabaseUtils.bindString(updateStatement, 18, values.getAsString("cityAddress"));
		DatabaseUtils.bindString(updateStatement, 19, values.getAsString("locationAddress"));
		DatabaseUtils.bindDouble(updateStatement, 20, values.getAsDouble("heading"));
		DatabaseUtils.bindDouble(updateStatement, 21, values.getAsDouble("speed"));
		DatabaseUtils.bindBoolean(updateStatement, 22, values.getAsBoolean("hasPhoto"));
		DatabaseUtils.bindLong(updateStatement, 23, values.getAsLong("geoObjectPhoto"));
		DatabaseUtils.bindString(updateStatement, 24, values.getAsString("googleStaticMapUrl"));
		DatabaseUtils.bindString(updateStatement, 25, values.getAsString("googleStaticStreetViewUrl"));
		DatabaseUtils.bindLong(updateStatement, 26, values.getAsLong("locationDateEpoch"));
		// Parameter 27 is the WHERE key; a row whose _id matches nothing updates no row, and
		// bulkInsert then inserts it.
		DatabaseUtils.bindInteger(updateStatement, 27, values.getAsInteger("_id"));
	}
	
	/**
	 * deviceId is the first column here; it is the key the vehicles update statement matches on.
	 */
	private SQLiteStatement getVehiclesInsertStatement(final SQLiteDatabase db)
	{
		return db.compileStatement(
		            "INSERT INTO " +
		            "vehicles" + "("
		            + "deviceId" + ", "
		            + "deviceCode" + ", "
		            + "deviceCodeNormalized" + ", "
					+ "deviceDescription" + ", "
					+ "deviceDescriptionNormalized" + ", "
		            + "vehicleId" + ", "
		            + "authorizedGeoObjectIds" + ", "
					+ "authorizedGeoObjectNames" + ", "
					+ "vehicleTypeIds" + ", "
		            + "containerId" + ", "
		            + "isEnabled" + ")"
		            + " VALUES (?,?,?,?,?,?,?,?,?,?,?)");
	}
	
	/**
	 * deviceId is not in the SET list, only in the WHERE clause, so it never changes on update and
	 * acts as the match key.
	 */
	private SQLiteStatement getVehiclesUpdateStatement(final SQLiteDatabase db)
	{
		return db.compileStatement(
				"UPDATE "
		            + "vehicles" 
		            + " SET " 
		            + "deviceCode" + " = ?, "
		            + "deviceCodeNormalized" + " = ?, "
		            + "deviceDescription" + " = ?, "
		            + "deviceDescriptionNormalized" + " = ?, "
		            + "vehicleId" + " = ?, "
		            + "authorizedGeoObjectIds" + " = ?, "
		            + "authorizedGeoObjectNames" + " = ?, "
		            + "vehicleTypeIds" + " = ?, "
		            + "containerId" + " = ?, "
		            + "isEnabled" + " = ? " + 
		            " WHERE (" + "deviceId" + " = ? " + ")");
	}
	
	/**
	 * Binds the 11 insert parameters in the column order of getVehiclesInsertStatement, starting
	 * with deviceId.
	 */
	private void bindInsertStatementVehicles(
			SQLiteStatement insertStatement, ContentValues values)
	{
		insertStatement.clearBindings();
		DatabaseUtils.bindInteger(insertStatement, 1, values.getAsInteger("deviceId"));
		DatabaseUtils.bindString(insertStatement, 2, values.getAsString("deviceCode"));
		DatabaseUtils.bindString(insertStatement, 3, values.getAsString("deviceCodeNormalized"));
		DatabaseUtils.bindString(insertStatement, 4, values.getAsString("deviceDescription"));
		DatabaseUtils.bindString(insertStatement, 5, values.getAsString("deviceDescriptionNormalized"));
		DatabaseUtils.bindInteger(insertStatement, 6, values.getAsInteger("vehicleId"));
		DatabaseUtils.bindString(insertStatement, 7, values.getAsString("authorizedGeoObjectIds"));
		DatabaseUtils.bindString(insertStatement, 8, values.getAsString("authorizedGeoObjectNames"));
		DatabaseUtils.bindString(insertStatement, 9, values.getAsString("vehicleTypeIds"));
		DatabaseUtils.bindInteger(insertStatement, 10, values.getAsInteger("containerId"));
		DatabaseUtils.bindBoolean(insertStatement, 11, values.getAsBoolean("isEnabled"));
	}
	
	/**
	 * The order differs from the insert: the ten SET columns come first and deviceId is bound
	 * last.
	 */
	private void bindUpdateStatementVehicles(
			SQLiteStatement updateStatement, ContentValues values)
	{
		updateStatement.clearBindings();
		DatabaseUtils.bindString(updateStatement, 1, values.getAsString("deviceCode"));
		DatabaseUtils.bindString(updateStatement, 2, values.getAsString("deviceCodeNormalized"));
		DatabaseUtils.bindString(updateStatement, 3, values.getAsString("deviceDescription"));
		DatabaseUtils.bindString(updateStatement, 4, values.getAsString("deviceDescriptionNormalized"));
		DatabaseUtils.bindInteger(updateStatement, 5, values.getAsInteger("vehicleId"));
		DatabaseUtils.bindString(updateStatement, 6, values.getAsString("authorizedGeoObjectIds"));
		DatabaseUtils.bindString(updateStatement, 7, values.getAsString("authorizedGeoObjectNames"));
		DatabaseUtils.bindString(updateStatement, 8, values.getAsString("vehicleTypeIds"));
		DatabaseUtils.bindInteger(updateStatement, 9, values.getAsInteger("containerId"));
		DatabaseUtils.bindBoolean(updateStatement, 10, values.getAsBoolean("isEnabled"));
		// Parameter 11 is the WHERE key; it must stay last as long as the update statement lists
		// it after the SET columns.
		DatabaseUtils.bindInteger(updateStatement, 11, values.getAsInteger("deviceId"));
	}

	/**
	 * Reports 2000 milliseconds to the base class as this provider's notification delay.
	 */
	@Override
	protected long getContentProviderNotificationDelayMS() {
		return 2000;
	}
}
