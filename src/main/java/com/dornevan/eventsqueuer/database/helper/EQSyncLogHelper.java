/*
 * Reads and writes sync log entries (EQSyncLog) through the app's content provider, using the
 * application context from EQApplication so callers never pass a Context. The write methods build
 * the table's content URI and, when the retry flag is set, add the extra "delayed" to it; the read
 * methods query the plain URI. toValues and fromCursor are the two halves of the column mapping,
 * and every insert and every object read goes through them, so a new column has to be added to
 * both. Methods that turn a cursor into objects close it in a finally block, while getAllCursor
 * and getAllCursorLoader hand the cursor or loader to the caller.
 */
package com.dornevan.eventsqueuer.database.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dornevan.database.helper.QMXMainDataHelper;
import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.eventsqueuer.database.DBConstants;
import com.dornevan.eventsqueuer.database.contract.EQSyncLog;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Only static helpers; getCursor, getCount and bulkInsert are inherited from QMXMainDataHelper and
 * do the actual provider calls.
 */
public class EQSyncLogHelper extends QMXMainDataHelper{

    /**
     * Deletes every row the provider matches for the URI, since no selection is passed, and
     * returns the count the ContentResolver reports; isRetry changes only the URI extras, not
     * which rows are selected.
     */
    public static int deleteAll(boolean isRetry){
        Context context= EQApplication.get().getApplicationContext();
        Set<String> extras=new HashSet<>();
        if(isRetry){
            extras.add("delayed");
        }
        Uri uri= UriUtils.buildUriWithExtras(DBConstants.EQMainData.Provider.EQSyncLog.getContentUri(context), extras);
        ContentResolver contentResolver=context.getContentResolver();
        return contentResolver.delete(uri, null, null);
    }

    /**
     * Inserts one entry and returns the row id parsed from the last segment of the item URI the
     * provider returns, e.g. a URI ending in /42 yields 42. isRetry here is only the URI extra,
     * separate from the entry's own IsRetry column written by toValues.
     */
    public static long add(EQSyncLog eqSyncLog, boolean isRetry){
        Context context= EQApplication.get().getApplicationContext();
        Set<String> extras=new HashSet<>();
        if(isRetry){
            extras.add("delayed");
        }
        Uri uri= UriUtils.buildUriWithExtras(DBConstants.EQMainData.Provider.EQSyncLog.getContentUri(context), extras);
        ContentResolver contentResolver=context.getContentResolver();
        Uri itemUri=contentResolver.insert(uri,toValues(eqSyncLog));
        return ContentUris.parseId(itemUri);
    }

    /**
     * Bulk form of add: an empty list returns 0 without calling the provider, otherwise each entry
     * is converted in list order and the count from bulkInsert is returned.
     */
    public static int add(List<EQSyncLog> list, boolean isRetry) {
        Context context = EQApplication.get().getApplicationContext();
        int rowsInserted=0;
        if(!list.isEmpty()){
            Set<String> extras = new HashSet<>();
            if(isRetry){
                extras.add("delayed");
            }
            Uri uri = UriUtils.buildUriWithExtras(DBConstants.EQMainData.Provider.EQSyncLog.getContentUri(context), extras);
            List<ContentValues> contentValuesList = new ArrayList<>();
            for (EQSyncLog eqSyncLog : list) {
                ContentValues contentValues = toValues(eqSyncLog);
                contentValuesList.add(contentValues);
            }
            ContentValues[] contentValues= contentValuesList.toArray(new ContentValues[contentValuesList.size()]);
            rowsInserted=bulkInsert(context, uri, contentValues);
        }
        return rowsInserted;
    }

    /**
     * Looks up one row by _id, passing the id as a bound argument; returns null when the cursor is
     * null or has no row.
     */
    public static EQSyncLog get(long id) {
        EQSyncLog item = null;
        Context context = EQApplication.get().getApplicationContext();
        String where = "_id" + " = ? ";
        List<String> paramList = new ArrayList<>();
        paramList.add(String.valueOf(id));
        Cursor cursor = getCursor(context, DBConstants.EQMainData.Provider.EQSyncLog.getContentUri(context), where, paramList.toArray(new String[paramList.size()]));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    item = fromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return item;
    }


    /**
     * Filters on the IsRetry column being 1 or 0, unlike the write methods, where the flag only
     * adds the "delayed" URI extra. No projection or sort order is given, so every column comes
     * back in the provider's default order.
     */
    public static Loader<Cursor> getAllCursorLoader(boolean isRetry){
        Context context= EQApplication.get().getApplicationContext();
        String where = "IsRetry" + " = " + (isRetry ? "1 " : "0 ");
        return new CursorLoader(context, DBConstants.EQMainData.Provider.EQSyncLog.getContentUri(context), null, where, null, null);
    }

    /**
     * Converts every row with fromCursor; the result is an empty list, not null, when the cursor
     * is null or empty.
     */
    public static List<EQSyncLog> getAll() {
        List<EQSyncLog> list = new ArrayList<>();
        Cursor cursor = getAllCursor();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        EQSyncLog nr = fromCursor(cursor);
                        list.add(nr);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Unfiltered cursor over the whole table; the caller must close it.
     */
    public static Cursor getAllCursor() {
        Context context= EQApplication.get().getApplicationContext();
        return getCursor(context, DBConstants.EQMainData.Provider.EQSyncLog.getContentUri(context), null, null, null);
    }


    /**
     * Counts retry and non-retry rows alike, since no selection is passed.
     */
    public static int getAllCount(){
        Context context= EQApplication.get().getApplicationContext();
        return getCount(context, DBConstants.EQMainData.Provider.EQSyncLog.getContentUri(context), null, null,null);
    }

    private static ContentValues toValues(EQSyncLog eqSyncLog) {
        ContentValues values = new ContentValues();
        // A row id of 0 or below marks an entry not yet stored, so _id is left out of the insert;
        // a positive id is written through as is.
        if (eqSyncLog.getRowId() > 0) {
            values.put("_id", eqSyncLog.getRowId());
        }
        values.put("LogEpochUTC", eqSyncLog.getLogEpochUTC());
        values.put("LogDescription", eqSyncLog.getLogDescription());
        values.put("LogSuccess", eqSyncLog.isSuccess());
        values.put("IsRetry", eqSyncLog.isRetry());
        values.put("LogEventEpochUTC", eqSyncLog.getQEventEpochUTC());
        values.put("LogEventRawEventNumber", eqSyncLog.getQEventRawEventNumber());
        return values;
    }

    /**
     * Columns are found by name, so column order in the cursor does not matter; getColumnIndex
     * returns -1 for a column the cursor lacks.
     */
    public static EQSyncLog fromCursor(Cursor cursor) {
        final int idIndex = cursor.getColumnIndex("_id");
        final int logEpochIndex = cursor.getColumnIndex("LogEpochUTC");
        final int logIndex = cursor.getColumnIndex("LogDescription");
        final int logSuccessIndex = cursor.getColumnIndex("LogSuccess");
        final int isRetryIndex = cursor.getColumnIndex("IsRetry");
        final int logEventEpochUTCIndex = cursor.getColumnIndex("LogEventEpochUTC");
        final int logEventRawEventNumberIndex = cursor.getColumnIndex("LogEventRawEventNumber");

        // Row id and log time fall back to the -1 default passed to DatabaseUtils, while the event
        // time and event number are held boxed and passed unchanged to the setters.
        long id = DatabaseUtils.getLong(cursor, idIndex, -1L);
        long logEpochUTC = DatabaseUtils.getLong(cursor, logEpochIndex, -1L);
        String log = cursor.getString(logIndex);
        boolean success = DatabaseUtils.getBoolean(cursor, logSuccessIndex);
        boolean isRetry = DatabaseUtils.getBoolean(cursor, isRetryIndex);
        Long logEventEpochUTC = DatabaseUtils.getLong(cursor, logEventEpochUTCIndex);
        Integer logEventRawEventNumber = DatabaseUtils.getInt(cursor, logEventRawEventNumberIndex);

        // The retry flag goes in through the constructor rather than a setter.
        EQSyncLog eqLogEntry=new EQSyncLog(isRetry);
        eqLogEntry.setRowId(id);
        eqLogEntry.setLogEpochUTC(logEpochUTC);
        eqLogEntry.setLogDescription(log);
        eqLogEntry.setSuccess(success);
        eqLogEntry.setQEventEpochUTC(logEventEpochUTC);
        eqLogEntry.setQEventRawEventNumber(logEventRawEventNumber);
        return eqLogEntry;
    }

}
