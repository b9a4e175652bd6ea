/*
 * Reads and writes user state records in the newUserStates table through a content provider URI,
 * mapping rows to NewUserState objects and back. Writes go through toValues, and reads go through
 * getColumns and currentFromCursor. update and delete find a row by five values rather than by
 * _id: user id, configuration id, history id, start epoch and finish epoch. add, update and delete
 * tag the URI with the caller's userId via UriUtils. Every method takes its context from
 * QuatenusBaseApplication.
 */
package com.dornevan.mycarbase.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.mycarbase.database.MyCarLibDatabaseConstants;
import com.dornevan.system.Logger;
import com.dornevan.userstate.dataobj.NewUserState;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewUserStatesHelper {

    /**
     * Private, so the class is used only through its static methods.
     */
    private NewUserStatesHelper() {

    }

    public static Cursor getAllCursor() {
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        return MainDataHelper.getCursor(context, MyCarLibDatabaseConstants.DBMainData.Provider.NewUserStates.getContentUri(context), null, null);
    }

    /**
     * Sorted with the newest start first. CursorLoader runs the query off the main thread under a
     * LoaderManager, while getAllCursor queries at once with no order.
     */
    public static Loader<Cursor> getAllCursorLoader(){
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        return new CursorLoader(context, MyCarLibDatabaseConstants.DBMainData.Provider.NewUserStates.getContentUri(context),
                null, null, null, "user_state_start_date_epoch" + " DESC");
    }

    /**
     * Oldest start first, so records come out in the order they began.
     */
    public static Cursor getAllCursorToUpload() {
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        return MainDataHelper.getCursor(context, MyCarLibDatabaseConstants.DBMainData.Provider.NewUserStates.getContentUri(context), null,
                null, null, "user_state_start_date_epoch" + " ASC");
    }

    /**
     * The list is built by fromCursor, which closes the cursor.
     */
    public static List<NewUserState> getAllToUpload() {
        return fromCursor(getAllCursorToUpload());
    }

    public static int deleteAll() {
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        return MainDataHelper.deleteAll(context, MyCarLibDatabaseConstants.DBMainData.Provider.NewUserStates.getContentUri(context));
    }

    /**
     * userId travels only in the URI extras, while the row's own user_id column comes from
     * newUserState. No _id is put, so the table's AUTOINCREMENT assigns one. Returns whatever
     * MainDataHelper.add returns.
     */
    public static long add(NewUserState newUserState, int userId) {
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        return MainDataHelper.add(context, UriUtils.buildUriWithExtras(
                MyCarLibDatabaseConstants.DBMainData.Provider.NewUserStates.getContentUri(context), userId), toValues(newUserState));
    }

    /**
     * Advances with moveToNext from the cursor's current position. A fresh cursor at position -1
     * yields every row, but a cursor already moved yields only the rows after it. Any exception is
     * logged and ends the loop, and the rows read so far are returned. A null or already closed
     * cursor gives an empty list; any other cursor is closed before returning.
     */
    public static List<NewUserState> fromCursor(Cursor cur) {
        List<NewUserState> l = new ArrayList<>();
        if (cur == null || cur.isClosed()) return l;

        try {
            while (cur.moveToNext()) {
                l.add(currentFromCursor(cur));
            }
        } catch (Exception e) {
            Logger.Log(e, 5);
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return l;
    }

    public static int getAllCount(){
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        return MainDataHelper.getCount(context, MyCarLibDatabaseConstants.DBMainData.Provider.NewUserStates.getContentUri(context),
                null, null, null);
    }

    /**
     * Matches on all five key columns with bound ? arguments. For example, user 7, configuration
     * 3, history 11, start 1000 and finish 2000 give five equality conditions joined by AND, with
     * arguments "7", "3", "11", "1000", "2000". All twelve columns from toValues are then written,
     * and the key columns get the values they were matched on. Returns the number of rows changed;
     * 0 means no match or a logged SQLiteException, and other exceptions propagate.
     */
    public static int update(NewUserState newUserState, int userId) {
        Context context = QuatenusBaseApplication.get().getApplicationContext();

        String where;
        List<String> args = new ArrayList<>();
        StringBuilder whereSb = new StringBuilder();
        whereSb.append("user_id" + " = ? ");
        args.add(String.valueOf(newUserState.getUserId()));
        whereSb.append(" AND ");
        whereSb.append("user_state_configuration_id" + " = ? ");
        args.add(String.valueOf(newUserState.getUserStateConfigurationId()));
        whereSb.append(" AND ");
        whereSb.append("user_state_history_id" + " = ? ");
        args.add(String.valueOf(newUserState.getUserStateHistoryId()));
        whereSb.append(" AND ");
        whereSb.append("user_state_start_date_epoch" + " = ? ");
        args.add(String.valueOf(newUserState.getUserStateStartDateEpoch()));
        whereSb.append(" AND ");
        whereSb.append("user_state_finish_date_epoch" + " = ? ");
        args.add(String.valueOf(newUserState.getUserStateFinishDateEpoch()));
        where = whereSb.toString();
        // The userId argument only sets the URI extras. The WHERE uses newUserState.getUserId(),
        // and the two need not be equal.
        Uri uri = UriUtils.buildUriWithExtras(MyCarLibDatabaseConstants.DBMainData.Provider.NewUserStates.getContentUri(context), userId);


        int actualRowsUpdated = 0;
        try {
            actualRowsUpdated = context.getContentResolver().update(uri,
                    toValues(newUserState),
                    where,
                    args.toArray(new String[args.size()]));
        } catch (SQLiteException sqlex) {
            LogUtils.printException(sqlex);
        }

        return actualRowsUpdated;
    }

    /**
     * Uses the same five-column match as update. A record whose start or finish epoch has changed
     * since it was stored is not found and gives 0, and a logged SQLiteException also gives 0.
     */
    public static int delete(NewUserState newUserState, int userId) {

        Context context = QuatenusBaseApplication.get().getApplicationContext();

        String where;
        List<String> args = new ArrayList<>();
        StringBuilder whereSb = new StringBuilder();

        whereSb.append("user_id" + " = ? ");
        args.add(String.valueOf(newUserState.getUserId()));
        whereSb.append(" AND ");
        whereSb.append("user_state_configuration_id" + " = ? ");
        args.add(String.valueOf(newUserState.getUserStateConfigurationId()));
        whereSb.append(" AND ");
        whereSb.append("user_state_history_id" + " = ? ");
        args.add(String.valueOf(newUserState.getUserStateHistoryId()));
        whereSb.append(" AND ");
        whereSb.append("user_state_start_date_epoch" + " = ? ");
        args.add(String.valueOf(newUserState.getUserStateStartDateEpoch()));
        whereSb.append(" AND ");
        whereSb.append("user_state_finish_date_epoch" + " = ? ");
        args.add(String.valueOf(newUserState.getUserStateFinishDateEpoch()));
        where = whereSb.toString();

        Uri uri = UriUtils.buildUriWithExtras(MyCarLibDatabaseConstants.DBMainData.Provider.NewUserStates.getContentUri(context), userId);


        int actualRowsDeleted = 0;
        try {
            actualRowsDeleted = context.getContentResolver().delete(uri,
                    where,
                    args.toArray(new String[args.size()]));
        } catch (SQLiteException sqlex) {
            LogUtils.printException(sqlex);
        }

        return actualRowsDeleted;

    }

    /**
     * Puts every column except _id, internal_notes included, so the target table needs the version
     * 8 column.
     */
    private static ContentValues toValues(NewUserState newUserState) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", newUserState.getUserId());
        cv.put("user_state_configuration_id", newUserState.getUserStateConfigurationId());
        cv.put("user_state_history_id", newUserState.getUserStateHistoryId());
        cv.put("user_state_start_date_epoch", newUserState.getUserStateStartDateEpoch());
        cv.put("user_state_finish_date_epoch", newUserState.getUserStateFinishDateEpoch());
        cv.put("notes", newUserState.getNotes());
        cv.put("latitude", newUserState.getLatitude());
        cv.put("longitude", newUserState.getLongitude());
        cv.put("application_tag", newUserState.getApplicationTag());
        cv.put("error_epoch", newUserState.getErrorEpoch());
        cv.put("error_text", newUserState.getErrorText());
        cv.put("internal_notes", newUserState.getInternalNotes());
        return cv;
    }

    /**
     * Indexes are looked up by name, so they hold whatever the column order in the table or
     * projection. A name missing from the cursor maps to -1.
     */
    public static Map<String, Integer> getColumns(Cursor cur) {
        HashMap<String, Integer> columns = new HashMap<>();
        columns.put("user_id", cur.getColumnIndex("user_id"));
        columns.put("user_state_configuration_id", cur.getColumnIndex("user_state_configuration_id"));
        columns.put("user_state_history_id", cur.getColumnIndex("user_state_history_id"));
        columns.put("user_state_start_date_epoch", cur.getColumnIndex("user_state_start_date_epoch"));
        columns.put("user_state_finish_date_epoch", cur.getColumnIndex("user_state_finish_date_epoch"));
        columns.put("notes", cur.getColumnIndex("notes"));
        columns.put("latitude", cur.getColumnIndex("latitude"));
        columns.put("longitude", cur.getColumnIndex("longitude"));
        columns.put("application_tag", cur.getColumnIndex("application_tag"));
        columns.put("internal_notes", cur.getColumnIndex("internal_notes"));
        columns.put("error_epoch", cur.getColumnIndex("error_epoch"));
        columns.put("error_text", cur.getColumnIndex("error_text"));
        return columns;
    }

    /**
     * Reads only the current row and does not move the cursor; a null or closed cursor returns
     * null. The column map is rebuilt on every call, so fromCursor repeats the lookups for each
     * row.
     */
    public static NewUserState currentFromCursor(Cursor cur) {
        if (cur == null || cur.isClosed()) return null;

        NewUserState newUserState = new NewUserState();

        Map<String, Integer> columns = getColumns(cur);

        newUserState.setUserId(cur.getInt(columns.get("user_id")));
        newUserState.setUserStateConfigurationId(cur.getInt(columns.get("user_state_configuration_id")));
        newUserState.setUserStateHistoryId(cur.getInt(columns.get("user_state_history_id")));
        newUserState.setUserStateStartDateEpoch(cur.getLong(columns.get("user_state_start_date_epoch")));
        newUserState.setUserStateFinishDateEpoch(cur.getLong(columns.get("user_state_finish_date_epoch")));
        newUserState.setNotes(cur.getString(columns.get("notes")));
        // latitude and longitude are read as int, matching how the INTEGER columns store them.
        newUserState.setLatitude(cur.getInt(columns.get("latitude")));
        newUserState.setLongitude(cur.getInt(columns.get("longitude")));
        newUserState.setApplicationTag(cur.getString(columns.get("application_tag")));
        newUserState.setInternalNotes(cur.getString(columns.get("internal_notes")));
        newUserState.setErrorEpoch(cur.getLong(columns.get("error_epoch")));
        newUserState.setErrorText(cur.getString(columns.get("error_text")));

        return newUserState;
    }

}
