/*
 * Stores queued message operations as rows behind a content provider and converts them to and from
 * entity objects. Each call fetches the application context and content resolver fresh, so the
 * class holds no state between calls. Write paths turn entities into ContentValues with toValues.
 * Read paths rebuild entities with fromCursor, either in the looping helpers from and getAllMap or
 * row by row in a caller's own loop. The isDelayed flag chooses between the plain table URI and
 * one carrying a "delayed" extra; the query, loader and deleteAll methods use only the plain URI.
 */
package com.dornevan.database.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.database.DatabaseConstants;
import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QOSDMessageOperationAsyncHelper {


    /**
     * Resolved through the application singleton on every call, so the static methods need no
     * context argument.
     */
    private static Context getContext() {
        return QuatenusBaseApplication.get().getApplicationContext();
    }

    private static Uri getUri() {
        return getUri(false);
    }

    /**
     * Builds the URI through UriUtils.buildUriWithExtras, passing a set that holds "delayed" when
     * isDelayed is true and an empty set otherwise.
     */
    private static Uri getUri(boolean isDelayed) {
        Set<String> queryExtras = new HashSet<>();
        if(isDelayed) {
            queryExtras.add("delayed");
        }
        return UriUtils.buildUriWithExtras(DatabaseConstants.QMXMainData.Provider.QOSDMessageOperationAsync.getContentUri(getContext()), queryExtras);
    }

    private static ContentResolver getResolver() {
        return getContext().getContentResolver();
    }

    /**
     * Wraps the single entity in a one-item list and reports success only when the bulk insert
     * counts more than zero rows.
     */
    public static boolean add(QOSDMessageOperationAsync qosdMessageOperationAsync, boolean isDelayed){
        List<QOSDMessageOperationAsync> list = new ArrayList<>();
        list.add(qosdMessageOperationAsync);
        return add(list, isDelayed) > 0;
    }

    /**
     * An empty list returns 0 without touching the resolver; otherwise every entity is converted
     * and sent in one bulkInsert call, and its row count is returned.
     */
    public static int add(List<QOSDMessageOperationAsync> qosdMessageOperationAsyncList, boolean isDelayed){
        int rowsAffected = 0;
        if (!qosdMessageOperationAsyncList.isEmpty()) {
            List<ContentValues> valuesList = new ArrayList<>();
            for(int i = 0; i < qosdMessageOperationAsyncList.size(); i++) {
                valuesList.add(toValues(qosdMessageOperationAsyncList.get(i)));
            }
            rowsAffected = getResolver().bulkInsert(getUri(isDelayed), valuesList.toArray(new ContentValues[]{}));
        }
        return rowsAffected;
    }

    /**
     * Resets matching rows to the no-error state: sendError becomes null and sendCount 0, so they
     * stop matching getAllWithErrorsCursorLoader. An empty set returns 0 without a resolver call.
     */
    public static int clearErrors(Set<Long> rowIds, boolean isDelayed) {
        int rowsAffected = 0;
        if (!rowIds.isEmpty()) {

            ContentValues cv = new ContentValues();
            cv.putNull("sendError");
            cv.put("sendCount", 0);

            // The ids are joined with "," into the IN list, so a set of 3 and 7 yields a selection
            // like _id IN( 3,7 ); the order follows the set's iteration.
            String idsString = ArrayUtils.join(",", ArrayUtils.toLongArray(rowIds));

            rowsAffected = getContext().getContentResolver().update(
                    getUri(isDelayed),
                    cv,
                    BaseColumns._ID + " IN( " + idsString + " )",
                    null
            );
        }
        return rowsAffected;
    }

    /**
     * Deletes by the provider's _ID row id. deleteIn matches the message "id" column instead, so
     * the two methods take different kinds of key.
     */
    public static int deleteRowIdIn(Set<Long> rowIds, boolean isDelayed) {
        int rowsAffected = 0;
        if (!rowIds.isEmpty()) {
            String idsString = ArrayUtils.join(",", ArrayUtils.toLongArray(rowIds));

            List<String> selectionArgs = new ArrayList<>();
            rowsAffected = getContext().getContentResolver().delete(
                    getUri(isDelayed),
                    BaseColumns._ID + " IN( " + idsString + " )",
                    selectionArgs.toArray(new String[]{})
            );
        }
        return rowsAffected;
    }

    /**
     * Deletes every row whose message id is in the set; several rows can share one message id, so
     * the count may exceed the set size.
     */
    public static int deleteIn(Set<Long> ids, boolean isDelayed) {
        int rowsAffected = 0;
        if (!ids.isEmpty()) {
            String idsString = ArrayUtils.join(",", ArrayUtils.toLongArray(ids));

            List<String> selectionArgs = new ArrayList<>();
            rowsAffected = getContext().getContentResolver().delete(
                    getUri(isDelayed),
                    "id IN( " + idsString + " )",
                    selectionArgs.toArray(new String[]{})
            );
        }
        return rowsAffected;
    }

    /**
     * Always matches the message id through a bound argument, and when operation strings are given
     * it also requires the row's operation to be one of them.
     */
    public static int delete(long id,  boolean isDelayed,  String... excludeOperations) {
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(id));

        StringBuilder sb = new StringBuilder();
        sb.append("id");
        sb.append(" = ? ");
        // A null or empty varargs array leaves the selection as the id test alone.
        if (excludeOperations != null && excludeOperations.length > 0) {
            sb.append(" AND ");
            sb.append("operation");
            sb.append(" IN( ");
            sb.append("?");
            selectionArgs.add(String.valueOf(excludeOperations[0]));
            for (String str : excludeOperations) {
                sb.append(",?");
                selectionArgs.add(String.valueOf(str));
            }
            sb.append(")");
        }

        return getContext().getContentResolver().delete(
                getUri(isDelayed),
                sb.toString(),
                selectionArgs.toArray(new String[]{})
        );
    }

    /**
     * Collects row ids into a set, so entities that repeat a row id produce one IN entry, then
     * deletes by _ID. An empty list returns 0.
     */
    public static int delete(List<QOSDMessageOperationAsync> qosdMessageOperationAsyncList, boolean isDelayed) {
        int rowsAffected = 0;
        if (!qosdMessageOperationAsyncList.isEmpty()) {
            Set<Long> rowIdsSet = new HashSet<>();
            for(QOSDMessageOperationAsync messageOperation : qosdMessageOperationAsyncList) {
                rowIdsSet.add(messageOperation.getRowId());
            }
            String idsString = ArrayUtils.join(",", ArrayUtils.toLongArray(rowIdsSet));

            List<String> selectionArgs = new ArrayList<>();
            rowsAffected = getContext().getContentResolver().delete(
                    getUri(isDelayed),
                    BaseColumns._ID + " IN( " + idsString + " )",
                    selectionArgs.toArray(new String[]{})
            );
        }
        return rowsAffected;
    }

    /**
     * A null selection removes every row under the plain URI; rows under the delayed URI are not
     * targeted by this call.
     */
    public static int deleteAll() {
        return getContext().getContentResolver().delete(
                getUri(),
                null,
                null
        );
    }

    /**
     * Reads every row from the first onward and always closes the cursor in finally, so the caller
     * must not use it afterwards. A null cursor gives an empty list.
     */
    public static List<QOSDMessageOperationAsync> from(Cursor cursor) {
        List<QOSDMessageOperationAsync> result = new ArrayList<>();
        if (cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    do {
                        result.add(QOSDMessageOperationAsyncHelper.fromCursor(cursor));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns entities keyed by message id. When several rows share a message id, the one read
     * last replaces the earlier ones, and with no sort order that choice depends on the provider's
     * row order.
     */
    public static Map<Long, QOSDMessageOperationAsync> getAllMap(String... excludeOperations) {
        Map<Long, QOSDMessageOperationAsync> result = new HashMap<>();

        List<String> selectionArgs = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // With operation strings given, the selection limits rows to those operations, using one
        // placeholder per value; for "a" and "b" it becomes operation IN(?,?) with args a, b.
        if (excludeOperations != null && excludeOperations.length > 0) {
            sb.append("operation");
            sb.append(" IN(");
            sb.append("?");
            selectionArgs.add(String.valueOf(excludeOperations[0]));
            for(int i = 1 ; i < excludeOperations.length; i++) {
                sb.append(",?");
                selectionArgs.add(String.valueOf(excludeOperations[i]));
            }
            sb.append(")");
        }
        Cursor cursor = getAllCursor(null, sb.toString(), selectionArgs.toArray(new String[]{}), null);
        if (cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    do {
                        QOSDMessageOperationAsync qosdMessageOperationAsync = QOSDMessageOperationAsyncHelper.fromCursor(cursor);
                        result.put(qosdMessageOperationAsync.getMessageId(), qosdMessageOperationAsync);
                    } while (cursor.moveToNext());
                }
            } finally {
                // The cursor is closed here even when fromCursor throws, since the loop owns it.
                cursor.close();
            }
        }

        return result;
    }

    public static List<QOSDMessageOperationAsync> getAll(){
        return from(getAllCursor());
    }

    public static Cursor getAllCursor() {
        return getAllCursor(null, null, null, null);
    }

    /**
     * Always queries the plain, non-delayed URI whatever the arguments are.
     */
    public static Cursor getAllCursor(
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder
    ) {
        return getContext().getContentResolver().query(
                getUri(),
                projection,
                selection,
                selectionArgs,
                sortOrder);
    }

    /**
     * Selects rows that have recorded an error and at least one send attempt; a row with sendCount
     * 0 is left out even if sendError is set.
     */
    public static Loader<Cursor> getAllWithErrorsCursorLoader() {

        StringBuilder where = new StringBuilder();
        where.append("sendError")
                .append(" IS NOT NULL AND ")
                .append("sendCount")
                .append(" > 0 ");

        return getAllCursorLoader(
                null,
                where.toString(),
                null,
                null
        );
    }

    public static Loader<Cursor> getAllCursorLoader() {
        return getAllCursorLoader(
                null,
                null,
                null,
                null
        );
    }

    /**
     * The loader is bound to the application context and the plain URI, so it outlives any single
     * screen that starts it.
     */
    public static Loader<Cursor> getAllCursorLoader(
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder
    ) {
        return new CursorLoader(
                getContext(),
                getUri(),
                projection,
                selection,
                selectionArgs,
                sortOrder
        );
    }

    /**
     * The row id is written into _ID, so inserted rows keep the ids their entities already carry;
     * column names here must match those read back in fromCursor.
     */
    private static ContentValues toValues(QOSDMessageOperationAsync qosdMessageOperationAsync) {
        ContentValues cv = new ContentValues();
        cv.put(BaseColumns._ID,
                qosdMessageOperationAsync.getRowId());
        cv.put("operation",
                qosdMessageOperationAsync.getOperationType());
        cv.put("id",
                qosdMessageOperationAsync.getMessageId());
        cv.put("companyId",
                qosdMessageOperationAsync.getCompanyId());
        cv.put("type",
                qosdMessageOperationAsync.getMessageType());
        cv.put("priority",
                qosdMessageOperationAsync.getMessagePriority());
        cv.put("subject",
                qosdMessageOperationAsync.getSubject());
        cv.put("text",
                qosdMessageOperationAsync.getText());
        cv.put("recipients",
                qosdMessageOperationAsync.getRecipients());

        cv.put("sendCount",
                qosdMessageOperationAsync.getSendCount());
        cv.put("sendError",
                qosdMessageOperationAsync.getLastSendError());
        cv.put("encrypted",
                qosdMessageOperationAsync.isEncrypted());
        cv.put("userId",
                qosdMessageOperationAsync.getUserId());
        cv.put("deviceId",
                qosdMessageOperationAsync.getDeviceId());
        cv.put("name",
                qosdMessageOperationAsync.getName());
        cv.put("dateEpoch",
                qosdMessageOperationAsync.getEpoch());

        cv.put("isSystemQOSD",
                qosdMessageOperationAsync.isSystemQOSD());

        cv.put("originalMessageId",
                qosdMessageOperationAsync.getOriginalMessageId());

        return cv;
    }


    /**
     * Reads the row at the cursor's current position without moving or closing the cursor, so
     * callers drive iteration themselves.
     */
    public static QOSDMessageOperationAsync fromCursor(Cursor cursor) {
        int columnIndex_ROW_ID = cursor.getColumnIndex(BaseColumns._ID);
        int columnIndex_OPERATION_TYPE = cursor.getColumnIndex("operation");
        int columnIndex_ID = cursor.getColumnIndex("id");
        int columnIndex_COMPANY_ID = cursor.getColumnIndex("companyId");
        int columnIndex_TYPE = cursor.getColumnIndex("type");
        int columnIndex_PRIORITY = cursor.getColumnIndex("priority");
        int columnIndex_SUBJECT = cursor.getColumnIndex("subject");
        int columnIndex_TEXT = cursor.getColumnIndex("text");
        int columnIndex_RECIPIENTS = cursor.getColumnIndex("recipients");
        int columnIndex_SEND_COUNT = cursor.getColumnIndex("sendCount");
        int columnIndex_Error = cursor.getColumnIndex("sendError");
        int columnIndex_ENCRYPTED = cursor.getColumnIndex("encrypted");
        int columnIndex_USER_ID = cursor.getColumnIndex("userId");
        int columnIndex_DEVICE_ID = cursor.getColumnIndex("deviceId");
        int columnIndex_NAME = cursor.getColumnIndex("name");
        int columnIndex_DATE_EPOCH = cursor.getColumnIndex("dateEpoch");
        int columnIndex_QOSD_SYSTEM_QOSD = cursor.getColumnIndex("isSystemQOSD");
        int columnIndex_QOSD_ORIGINAL_MESSAGE_ID = cursor.getColumnIndex("originalMessageId");

        long rowId = cursor.getLong(columnIndex_ROW_ID);
        String operationType = cursor.getString(columnIndex_OPERATION_TYPE);
        long id = cursor.getLong(columnIndex_ID);
        int companyId = cursor.getInt(columnIndex_COMPANY_ID);
        String type = cursor.getString(columnIndex_TYPE);
        String priority = cursor.getString(columnIndex_PRIORITY);
        String subject = cursor.getString(columnIndex_SUBJECT);
        String text = cursor.getString(columnIndex_TEXT);
        String recipients = cursor.getString(columnIndex_RECIPIENTS);
        int sendCount = cursor.getInt(columnIndex_SEND_COUNT);
        String error = cursor.getString(columnIndex_Error);
        boolean isEncrypted = false;
        // Only encrypted, userId, deviceId and isSystemQOSD tolerate an absent (-1) or null
        // column; every other column is read directly. A stored 1 gives true, any other integer
        // false.
        if(columnIndex_ENCRYPTED != -1 && !cursor.isNull(columnIndex_ENCRYPTED)) {
            isEncrypted = (cursor.getInt(columnIndex_ENCRYPTED) == 1);
        }
        // Kept as Integer so a missing or null column stays null instead of becoming 0.
        Integer userId = null;
        if(columnIndex_USER_ID != -1 && !cursor.isNull(columnIndex_USER_ID)) {
            userId = cursor.getInt(columnIndex_USER_ID);
        }
        Integer deviceId = null;
        if(columnIndex_DEVICE_ID != -1 && !cursor.isNull(columnIndex_DEVICE_ID)) {
            deviceId = cursor.getInt(columnIndex_DEVICE_ID);
        }
        String name = cursor.getString(columnIndex_NAME);
        long dateEpoch = cursor.getLong(columnIndex_DATE_EPOCH);

        boolean isSustemQOSD = false;
        if(columnIndex_QOSD_SYSTEM_QOSD != -1 && !cursor.isNull(columnIndex_QOSD_SYSTEM_QOSD)) {
            isSustemQOSD = (cursor.getInt(columnIndex_QOSD_SYSTEM_QOSD) == 1);
        }
        long originalMessageId = cursor.getLong(columnIndex_QOSD_ORIGINAL_MESSAGE_ID);

        return new QOSDMessageOperationAsync(
                rowId,
                operationType,
                id,
                companyId,
                type,
                priority,
                subject,
                text,
                recipients,
                sendCount,
                error,
                isEncrypted,
                userId,
                deviceId,
                name,
                dateEpoch,
                isSustemQOSD,
                originalMessageId);
    }

}
