/*
 * Maps QOSDMessageAsync objects to and from rows of one content-provider table, reached through
 * the application's global context. Most reads are limited to the user id held in
 * ApplicationPreferences, while several deletes and lookups by id are not. Writes and deletes
 * choose between a plain URI and one tagged "delayed" through getUri(delay), while every read uses
 * the plain one. toValues and fromCursor share the same column names, so a new column has to be
 * added to both. Query helpers return open cursors or loaders, while the list and map builders
 * close the cursor they consume.
 */
package com.dornevan.database.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.database.DatabaseConstants;
import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QOSDMessageAsyncHelper {

    /**
     * Every call goes through the application context, so no helper needs a Context argument or
     * keeps one between calls.
     */
    private static Context getContext() {
        return QuatenusBaseApplication.get().getApplicationContext();
    }

    private static Uri getUri() {
        return getUri(false);
    }

    /**
     * Adds the "delayed" tag to the extras given to UriUtils.buildUriWithExtras only when
     * delayedInsert is true; otherwise the extras set is empty.
     */
    private static Uri getUri(boolean delayedInsert) {
        Set<String> uriExtras = new HashSet<>();
        if (delayedInsert)
            uriExtras.add("delayed");

        return UriUtils.buildUriWithExtras(
                DatabaseConstants.QMXMainData.Provider.QOSDMessageAsync.getContentUri(getContext()), uriExtras);
    }

    private static ContentResolver getResolver() {
        return getContext().getContentResolver();
    }

    /**
     * Counts the current user's rows with a COUNT(*) projection; yields 0 if the cursor is null,
     * empty or lacks that column, and closes the cursor in finally.
     */
    public static int getCount() {
        int userId = ApplicationPreferences.getInstance().getUserId();
        final String whereClause = "userId" + " = ? ";

        int numRows = 0;
        String[] projection = new String[]{"COUNT(*)"};
        Cursor cursor = getResolver().query(getUri(), projection, whereClause,
                new String[]{String.valueOf(userId)}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final int column = cursor.getColumnIndex("COUNT(*)");
                    if (column != -1)
                        numRows = cursor.getInt(column);
                }
            } finally {
                cursor.close();
            }
        }

        return numRows;
    }

    /**
     * Wraps the single message in a list so it follows the bulk path; true means the provider
     * reported at least one row inserted.
     */
    public static boolean add(QOSDMessageAsync message, boolean delay) {
        List<QOSDMessageAsync> messages = new ArrayList<>();
        messages.add(message);
        int rowCount = add(messages, delay);
        return rowCount > 0;
    }

    /**
     * An empty list returns 0 without contacting the provider.
     */
    public static int add(List<QOSDMessageAsync> messages, boolean delay) {
        int rowCount = 0;
        if (!messages.isEmpty()) {

            List<ContentValues> contentValuesList = new ArrayList<>();
            int messagesSize = messages.size();

            for (int iter = 0; iter < messagesSize; iter++) {
                QOSDMessageAsync message = messages.get(iter);
                contentValuesList.add(toValues(message));
            }

            // All rows go to the provider in one bulkInsert call on the plain or delayed URI, and
            // the result is whatever count the provider reports for that batch.
            rowCount = getResolver().bulkInsert(getUri(delay), contentValuesList.toArray(new ContentValues[]{}));
        }

        return rowCount;
    }

    /**
     * Takes hash codes of decimal id strings and returns those whose row has priority exactly
     * "High". Example: id 42 becomes "42", whose String hash is 52*31+50 = 1662; if 1662 is in the
     * input and that row's priority is "High", 1662 is in the result.
     */
    public static Set<Integer> getHighPriorityMessageIdsHashCodeIn(Set<Integer> messageIdsHashCode) {
        Set<Integer> messageIdsHashCodeIn = new HashSet<>();
        Cursor cursor = null;
        try {

            // Only id and priority are fetched, so each row is read column by column instead of
            // through fromCursor.
            String[] projection = new String[]{
                    "id",
                    "priority",
            };

            String sortBy = null;
            String whereClause = null;
            String[] selectionArgs = null;

            // The null selection means rows of every user are scanned, not only the current
            // user's.
            cursor = getAllCursor(projection, whereClause, selectionArgs, sortBy);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {

                        String idString = String.valueOf(cursor.getLong(cursor.getColumnIndex("id")));
                        int idHashCode = idString.hashCode();
                        if (messageIdsHashCode.contains(idHashCode)) {
                            String priority = cursor.getString(cursor.getColumnIndex("priority"));
                            if ("High".equals(priority)) {
                                messageIdsHashCodeIn.add(idHashCode);
                            }
                        }

                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return messageIdsHashCodeIn;
    }

    /**
     * An empty set returns 0 and deletes nothing, rather than matching every row.
     */
    public static int deleteNotIn(Set<Long> messageIds, boolean delay) {
        int rowsDeleted = 0;

        if (!messageIds.isEmpty()) {
            // The ids are written into the SQL, e.g. {5, 9} gives "id NOT IN( 5,9 )" in whatever
            // order the set iterates, so the argument array passed below is empty.
            String whereClause = "id" + " NOT IN( " + ArrayUtils.join(",", ArrayUtils.toLongArray(messageIds)) + " )";
            List<String> whereArgs = new ArrayList<>();
            rowsDeleted = getContext().getContentResolver().delete(getUri(delay), whereClause, whereArgs.toArray(new String[]{}));
        }

        return rowsDeleted;
    }

    /**
     * Same shape as deleteNotIn, but only the listed ids are deleted; an empty set returns 0
     * without a provider call.
     */
    public static int deleteIn(Set<Long> messageIds, boolean delay) {
        int rowsDeleted = 0;

        if (!messageIds.isEmpty()) {
            String whereClause = "id" + " IN( " + ArrayUtils.join(",", ArrayUtils.toLongArray(messageIds)) + " )";
            List<String> whereArgs = new ArrayList<>();
            rowsDeleted = getContext().getContentResolver().delete(getUri(delay), whereClause, whereArgs.toArray(new String[]{}));
        }

        return rowsDeleted;
    }

    public static int delete(QOSDMessageAsync message, boolean delay) {
        List<QOSDMessageAsync> messages = new ArrayList<>();
        messages.add(message);
        return delete(messages, delay);
    }

    /**
     * Message ids are collected into a set, so duplicate messages in the list produce each id once
     * in the IN clause.
     */
    public static int delete(List<QOSDMessageAsync> messages, boolean delay) {
        int rowsDeleted = 0;

        if (!messages.isEmpty()) {
            Set<Long> messageIds = new HashSet<>();

            for (QOSDMessageAsync m : messages) {
                messageIds.add(m.getMessageId());
            }

            String whereClause = "id" + " IN( " + ArrayUtils.join(",", ArrayUtils.toLongArray(messageIds)) + " )";
            List<String> whereArgs = new ArrayList<>();
            rowsDeleted = getContext().getContentResolver().delete(getUri(delay), whereClause, whereArgs.toArray(new String[]{}));
        }

        return rowsDeleted;
    }

    /**
     * No selection is given, so rows of every user are deleted through the plain URI.
     */
    public static int deleteAll() {
        int rowsDeleted = getContext().getContentResolver().delete(getUri(), null, null);
        return rowsDeleted;
    }

    /**
     * Deletes only rows for the given userId, which need not be the one stored in
     * ApplicationPreferences.
     */
    public static int deleteAll(int userId) {
        String whereClause = "userId" + " = ? ";
        int rowsDeleted = getContext().getContentResolver().delete(getUri(), whereClause, new String[]{String.valueOf(userId)});
        return rowsDeleted;
    }

    /**
     * Takes ownership of the cursor: it is read from the first row and closed in finally, so
     * callers must not reuse it afterwards. A null or empty cursor yields an empty list.
     */
    public static List<QOSDMessageAsync> from(Cursor cursor) {
        List<QOSDMessageAsync> messages = new ArrayList<>();
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        QOSDMessageAsync message = fromCursor(cursor);
                        messages.add(message);
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return messages;
    }

    /**
     * Keys each message by its id, so a later row with the same id replaces the earlier entry. The
     * ids are written into the IN clause, and no user filter is applied.
     */
    public static Map<Long, QOSDMessageAsync> getAllInMap(Set<Long> ids) {
        Map<Long, QOSDMessageAsync> messageMap = new HashMap<>();
        Cursor cursor = null;
        try {

            String[] projection = null;
            String sortBy = null;
            String whereClause = "id" + " IN( " + ArrayUtils.join(",", ArrayUtils.toLongArray(ids)) + " )";
            String[] selectionArgs = null;

            cursor = getAllCursor(projection, whereClause, selectionArgs, sortBy);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        QOSDMessageAsync message = fromCursor(cursor);
                        messageMap.put(message.getMessageId(), message);
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return messageMap;
    }

    /**
     * Builds a full message for each of the current user's rows only to take its id; the set drops
     * repeats.
     */
    public static Set<Long> getAllMessageIds() {
        Set<Long> messageIds = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = getAllCursor();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        QOSDMessageAsync message = fromCursor(cursor);
                        messageIds.add(message.getMessageId());
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return messageIds;
    }

    /**
     * Walks the rows the same way as getAllMessageIds but keeps each whole message keyed by its
     * id, so the last row seen for an id wins.
     */
    public static Map<Long, QOSDMessageAsync> getAllMap() {
        Map<Long, QOSDMessageAsync> messages = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = getAllCursor();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        QOSDMessageAsync message = fromCursor(cursor);
                        messages.put(message.getMessageId(), message);
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return messages;
    }

    /**
     * Returns the message built from the first matching row, or null when the cursor is null or
     * nothing matches; the lookup is not limited to the current user.
     */
    public static QOSDMessageAsync get(long messageId) {
        QOSDMessageAsync message = null;
        String whereClause = "";
        whereClause += "id" + " = ? ";
        List<String> whereArgs = new ArrayList<>();
        whereArgs.add(String.valueOf(messageId));

        Cursor cursor = getAllCursor(null, whereClause, whereArgs.toArray(new String[]{}), null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    message = fromCursor(cursor);
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return message;
    }

    /**
     * Selects the current user's system-command rows whose readDate is NULL.
     */
    public static List<QOSDMessageAsync> getAllUnreadSystemCommandsMessages() {
        String whereClause = "isSystemCommand" + " = 1 AND ";
        whereClause += "readDate" + " IS NULL AND ";
        whereClause += "userId" + " = ? ";
        int userId = ApplicationPreferences.getInstance().getUserId();
        String[] whereArgs = new String[]{String.valueOf(userId)};
        return from(getAllCursor(null, whereClause, whereArgs, null));
    }

    /**
     * Selects the current user's non-command rows that either have messageAction, messageServer,
     * procStartDate and procEndtDate all NULL, or have isTextComplete = 0.
     */
    public static List<QOSDMessageAsync> getAllToReadMessage() {
        String whereClause = "( (";
        whereClause += "messageAction" + " IS NULL AND ";
        whereClause += "messageServer" + " IS NULL AND ";
        whereClause += "procStartDate" + " IS NULL AND ";
        whereClause += "procEndtDate" + " IS NULL ) OR (";
        whereClause += "isTextComplete" + " = 0) ) AND ";
        whereClause += "isSystemCommand" + " = 0 AND ";
        whereClause += "userId" + " = ? ";
        int userId = ApplicationPreferences.getInstance().getUserId();
        String[] whereArgs = new String[]{String.valueOf(userId)};
        // Sorting isTextComplete ascending puts rows stored as 0 ahead of rows stored as 1.
        return from(getAllCursor(null, whereClause, whereArgs, "isTextComplete" + " ASC"));
    }

    /**
     * The 'High' literal is written into the SQL text, and only the user id is a bound argument.
     */
    public static List<QOSDMessageAsync> getAllUnreadHighPriority() {
        String whereClause = "priority" + " = '" + "High" + "' and ";
        whereClause += "readDate" + " IS NULL AND ";
        whereClause += "userId" + " = ? ";
        int userId = ApplicationPreferences.getInstance().getUserId();
        String[] whereArgs = new String[]{String.valueOf(userId)};
        return from(getAllCursor(null, whereClause, whereArgs, null));
    }

    public static List<QOSDMessageAsync> getAll() {
        return from(getAllCursor());
    }

    /**
     * The caller owns the returned cursor and must close it; unlike getAllCursorLoader, it
     * includes system-command rows.
     */
    public static Cursor getAllCursor() {
        int userId = ApplicationPreferences.getInstance().getUserId();
        final String whereClause = "userId" + " = ? ";
        return getAllCursor(null, whereClause, new String[]{String.valueOf(userId)}, null);
    }

    /**
     * Always queries the plain URI, never the delayed one, whatever the other arguments are.
     */
    public static Cursor getAllCursor(String[] projection, String whereClause, String[] whereArgs, String sortBy) {
        return getContext().getContentResolver().query(getUri(), projection, whereClause, whereArgs, sortBy);
    }

    public static Loader<Cursor> getAllCursorLoader() {
        // The user id is read once here and fixed in the loader's arguments, so a loader built
        // before a user change keeps filtering by the old id.
        int userId = ApplicationPreferences.getInstance().getUserId();
        String whereClause = "userId" + " = ? AND ";
        whereClause += "isSystemCommand" + " = 0 ";
        return getAllCursorLoader(null, whereClause, new String[]{String.valueOf(userId)}, null);
    }

    public static Loader<Cursor> getAllCursorLoader(String[] projection, String whereClause, String[] whereArgs, String sortBy) {
        // Queries the plain URI with the caller's projection, selection, arguments and sort order
        // passed through unchanged.
        return new CursorLoader(getContext(), getUri(), projection, whereClause, whereArgs, sortBy);
    }

    /**
     * These keys must match the ones fromCursor reads; the three boolean values are read back
     * there as integers equal to 1.
     */
    private static ContentValues toValues(QOSDMessageAsync inBox) {
        ContentValues cv = new ContentValues();
        cv.put("id", inBox.getMessageId());

        cv.put("companyId", inBox.getCompanyId());
        cv.put("type", inBox.getMessageType());
        cv.put("priority", inBox.getMessagePriority());
        cv.put("date", inBox.getMessageDate());
        cv.put("epochUTC", inBox.getMessageDateEpochUTC());
        cv.put("fromUserId", inBox.getFromUserId());
        cv.put("fromUserNAME", inBox.getFromUserName());
        cv.put("fromDeviceId", inBox.getFromDeviceId());
        cv.put("fromDesviceCode", inBox.getFromDeviceCode());
        cv.put("subject", inBox.getSubject());
        cv.put("text", inBox.getText());
        cv.put("readDate", inBox.getReadDate());
        cv.put("isSystemQOSD", inBox.isSystemQOSD());
        cv.put("messageTo", inBox.getMessageTo());
        cv.put("messageClass", inBox.getMessageClass());
        cv.put("messageAction", inBox.getMessageAction());
        cv.put("procStartDate", inBox.getProcDateStarted());
        cv.put("procEndtDate", inBox.getProcDateFinished());
        cv.put("messageServer", inBox.getServerName());
        cv.put("serverDate", inBox.getServerDate());
        cv.put("serverEpochUTC", inBox.getServerDateEpochUTC());
        cv.put("userId", inBox.getUserId());
        cv.put("isSystemCommand", inBox.isSystemCommand());
        cv.put("isTextComplete", inBox.isTextComplete());

        return cv;
    }

    /**
     * Reads one row at the cursor's current position without moving it. Only fromUserId,
     * fromDeviceId and userId check for a missing column or SQL NULL and become null. Every other
     * column is read directly, so the cursor needs the full column set, which all callers in this
     * class supply through a null projection.
     */
    public static QOSDMessageAsync fromCursor(Cursor cursor) {

        QOSDMessageAsync message;

        int idColumn = cursor.getColumnIndex("id");
        int companyIdColumn = cursor.getColumnIndex("companyId");
        int typeColumn = cursor.getColumnIndex("type");
        int priorityColumn = cursor.getColumnIndex("priority");
        int dateColumn = cursor.getColumnIndex("date");
        int epochUTCColumn = cursor.getColumnIndex("epochUTC");
        int fromUserIdColumn = cursor.getColumnIndex("fromUserId");
        int fromUserNameColumn = cursor.getColumnIndex("fromUserNAME");
        int fromDeviceIdColumn = cursor.getColumnIndex("fromDeviceId");
        int fromDeviceCodeColumn = cursor.getColumnIndex("fromDesviceCode");
        int messageBodyColumn = cursor.getColumnIndex("subject");
        int messageTextColumn = cursor.getColumnIndex("text");
        int readDateColumn = cursor.getColumnIndex("readDate");
        int isSystemMessageColumn = cursor.getColumnIndex("isSystemQOSD");
        int messageToColumn = cursor.getColumnIndex("messageTo");
        int messageClassColumn = cursor.getColumnIndex("messageClass");
        int messageActionColumn = cursor.getColumnIndex("messageAction");
        int procDateStartedColumn = cursor.getColumnIndex("procStartDate");
        int procDateFinishedColumn = cursor.getColumnIndex("procEndtDate");
        int serverNameColumn = cursor.getColumnIndex("messageServer");
        int serverDateColumn = cursor.getColumnIndex("serverDate");
        int serverEpochUTCColumn = cursor.getColumnIndex("serverEpochUTC");
        int userIdColumn = cursor.getColumnIndex("userId");
        int isSystemCommandColumn = cursor.getColumnIndex("isSystemCommand");
        int isTextCompleteColumn = cursor.getColumnIndex("isTextComplete");


        long messageId = cursor.getLong(idColumn);
        int companyId = cursor.getInt(companyIdColumn);
        String messageType = cursor.getString(typeColumn);
        String messagePriority = cursor.getString(priorityColumn);
        String messageDate = cursor.getString(dateColumn);
        long messageDateEpochUTC = cursor.getLong(epochUTCColumn);
        Integer fromUserId = fromUserIdColumn != -1 && !cursor.isNull(fromUserIdColumn) ? cursor.getInt(fromUserIdColumn) : null;
        String fromUserName = cursor.getString(fromUserNameColumn);
        Integer fromDeviceId = fromDeviceIdColumn != -1 && !cursor.isNull(fromDeviceIdColumn) ? cursor.getInt(fromDeviceIdColumn) : null;
        String fromDeviceCode = cursor.getString(fromDeviceCodeColumn);
        String messageSubject = cursor.getString(messageBodyColumn);
        String messageText = cursor.getString(messageTextColumn);
        String readDate = cursor.getString(readDateColumn);
        // Any stored value other than 1, including 0, reads as false here and for the two flags
        // below.
        boolean isSystemMessage = cursor.getInt(isSystemMessageColumn) == 1;
        boolean isSystemCommand = cursor.getInt(isSystemCommandColumn) == 1;
        boolean isTextComplete = cursor.getInt(isTextCompleteColumn) == 1;
        String messageTo = cursor.getString(messageToColumn);
        String messageClass = cursor.getString(messageClassColumn);
        String messageAction = cursor.getString(messageActionColumn);
        String procDateStarted = cursor.getString(procDateStartedColumn);
        String procDateFinished = cursor.getString(procDateFinishedColumn);
        String serverName = cursor.getString(serverNameColumn);
        String serverDate = cursor.getString(serverDateColumn);
        long serverDateEpochUTC = cursor.getLong(serverEpochUTCColumn);
        Integer userId = userIdColumn != -1 && !cursor.isNull(userIdColumn) ? cursor.getInt(userIdColumn) : null;

        message = new QOSDMessageAsync(
                messageId,
                companyId,
                messageType,
                messagePriority,
                messageDate,
                messageDateEpochUTC,
                fromUserId,
                fromUserName,
                fromDeviceId,
                fromDeviceCode,
                messageSubject,
                messageText,
                readDate,
                isSystemMessage,
                messageTo,
                messageClass,
                messageAction,
                procDateStarted,
                procDateFinished,
                serverName,
                serverDate,
                serverDateEpochUTC,
                userId,
                isSystemCommand,
                isTextComplete
        );

        return message;
    }
}
