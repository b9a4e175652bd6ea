/*
 * Maps event objects to rows of the QEvents content provider and back, and runs the queue's
 * queries. Reads build a selection in getWhere with its arguments in placeholder order, open a
 * cursor, and turn each row into an event with fromCursor. Writes turn events into values with
 * toValues and send them through add, bulkInsert or update. A write can pass the delayed extra
 * through getUri. Reads can skip the application data blob to keep rows light; in that case the
 * blob must be loaded with loadApplicationData before an event is written back, and toValues does
 * this itself for existing rows.
 */
package com.dornevan.eventsqueuer.database.helper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dornevan.database.helper.QMXMainDataHelper;
import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.eventsqueuer.EQConstants;
import com.dornevan.eventsqueuer.database.DBConstants;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads and writes the QEvents table through the content provider, always via the application
 * context. An event counts as sent once it has a server time (CommServerEpochUTC); events that
 * failed to upload carry an error count and are left to the retry pass.
 */
public class EQEventHelper extends QMXMainDataHelper {

    /**
     * Every column but the application data blob, for reads that leave the blob in the database.
     */
    private static final String[] PROJECTION_WITHOUT_APPLICATION_DATA = new String[]{
            DBConstants.EQMainData.QEvents.KEY_ROW_ID,
            DBConstants.EQMainData.QEvents.KEY_IMEI,
            DBConstants.EQMainData.QEvents.KEY_DEVICE_SOFTWARE_VERSION,
            DBConstants.EQMainData.QEvents.KEY_DEVICE_FIRMWARE_VERSION,
            DBConstants.EQMainData.QEvents.KEY_QEVENT_EPOCH_UTC,
            DBConstants.EQMainData.QEvents.KEY_LATITUDE,
            DBConstants.EQMainData.QEvents.KEY_LONGITUDE,
            DBConstants.EQMainData.QEvents.KEY_MAP_LOCK_X,
            DBConstants.EQMainData.QEvents.KEY_MAP_LOCK_Y,
            DBConstants.EQMainData.QEvents.KEY_MAP_LOCK_Z,
            DBConstants.EQMainData.QEvents.KEY_CELL_ID,
            DBConstants.EQMainData.QEvents.KEY_SPEED,
            DBConstants.EQMainData.QEvents.KEY_HEADING,
            DBConstants.EQMainData.QEvents.KEY_ALTITUDE,
            DBConstants.EQMainData.QEvents.KEY_NAVIGATION_DISTANCE,
            DBConstants.EQMainData.QEvents.KEY_TEMPERATURE,
            DBConstants.EQMainData.QEvents.KEY_MOTION_X,
            DBConstants.EQMainData.QEvents.KEY_MOTION_Y,
            DBConstants.EQMainData.QEvents.KEY_MOTION_Z,
            DBConstants.EQMainData.QEvents.KEY_GPS_FIX,
            DBConstants.EQMainData.QEvents.KEY_GPS_SATELLITES_COUNT,
            DBConstants.EQMainData.QEvents.KEY_GPS_DOP,
            DBConstants.EQMainData.QEvents.KEY_GSM_SIGNAL_STRENGTH,
            DBConstants.EQMainData.QEvents.KEY_BAT_POWER_PERC,
            DBConstants.EQMainData.QEvents.KEY_RFID,
            DBConstants.EQMainData.QEvents.KEY_DATA_DIGITAL_O1,
            DBConstants.EQMainData.QEvents.KEY_DATA_DIGITAL_O2,
            DBConstants.EQMainData.QEvents.KEY_DATA_TXT_IO1,
            DBConstants.EQMainData.QEvents.KEY_DATA_TXT_IO2,
            DBConstants.EQMainData.QEvents.KEY_NOTES,
            DBConstants.EQMainData.QEvents.KEY_COMM_SERVER_EPOCH_UTC,
            DBConstants.EQMainData.QEvents.KEY_COMM_LAST_TRY_EPOCH_UTC,
            DBConstants.EQMainData.QEvents.KEY_COMM_LAST_ERROR_MESSAGE,
            DBConstants.EQMainData.QEvents.KEY_RAW_EVENT_NUMBER,
            DBConstants.EQMainData.QEvents.KEY_PROCESSOR_USAGE,
            DBConstants.EQMainData.QEvents.KEY_LOCATION_TYPE,
            DBConstants.EQMainData.QEvents.KEY_APPLICATION_DATA_SIZE,
            DBConstants.EQMainData.QEvents.KEY_NUMBER_OF_ERRORS
    };

    /**
     * Stores a new event and returns its row id, or -1 when the insert failed. With isDelayed the
     * observers are told after the provider's notification delay.
     */
    public static long add(EQEvent event, boolean isDelayed) {
        // Every entry point looks up the application context itself, so callers need no Context.
        Context context = EQApplication.get().getApplicationContext();
        // toValues leaves out the row id when it is 0 or less, so a new event gets a fresh id.
        return add(context, getUri(context, isDelayed), toValues(event));
    }

    /**
     * Writes the events back in one bulk call: a row whose _id exists is updated, any other is
     * inserted. Returns the number of rows written.
     */
    public static int add(List<EQEvent> list, boolean isDelayed) {
        Context context = EQApplication.get().getApplicationContext();
        int rowsWritten = 0;
        // An empty list makes no provider call and returns 0.
        if (!list.isEmpty()) {
            ContentValues[] contentValues = new ContentValues[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // The values keep the list's order, so row i comes from event i.
                contentValues[i] = toValues(list.get(i));
            }
            rowsWritten = bulkInsert(context, getUri(context, isDelayed), contentValues);
        }
        return rowsWritten;
    }

    /**
     * Reads the application data blob of the event's row into the event.
     */
    public static void loadApplicationData(EQEvent event) {
        Context context = EQApplication.get().getApplicationContext();
        // The row is addressed by appending the event's row id to the content URI, so no selection
        // is needed.
        Uri uri = ContentUris.withAppendedId(DBConstants.EQMainData.Provider.QEvent.getContentUri(context), event.getRowId());
        Cursor cursor = getCursor(context, uri, new String[]{DBConstants.EQMainData.QEvents.KEY_APPLICATION_DATA}, null, null);
        // A null cursor or an empty result leaves the event's data as it was.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Only the blob column was requested, so this reads a single value per row.
                    event.setApplicationData(DatabaseUtils.getValidBlobOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_APPLICATION_DATA));
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Clears the error count and the last error of the given rows, so the normal sync sends them
     * again.
     */
    public static int cleanErrors(long[] rowIds, boolean isDelayed) {
        // Null or empty input returns 0 without calling the provider.
        if (rowIds == null || rowIds.length == 0) {
            return 0;
        }
        Context context = EQApplication.get().getApplicationContext();
        StringBuilder where = new StringBuilder(DBConstants.EQMainData.QEvents.KEY_ROW_ID + " IN (");
        String[] args = new String[rowIds.length];
        for (int i = 0; i < rowIds.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(rowIds[i]);
        }
        where.append(")");
        ContentValues values = new ContentValues();
        // Setting the count to 0 puts the rows back under the IFNULL(count, 0) = 0 branch of
        // getWhere.
        values.put(DBConstants.EQMainData.QEvents.KEY_NUMBER_OF_ERRORS, 0);
        values.putNull(DBConstants.EQMainData.QEvents.KEY_COMM_LAST_ERROR_MESSAGE);
        // The result is the provider's count of updated rows. Ids with no row add nothing.
        return update(context, getUri(context, isDelayed), values, where.toString(), args);
    }

    /**
     * Deletes the sent events beyond the newest EQConstants.EVENTS_HISTORY_SIZE ones; events not
     * sent yet are never purged.
     */
    public static int purgeHistoryEvents() {
        Context context = EQApplication.get().getApplicationContext();
        // The subquery picks the ids of the newest sent rows, highest id first, up to the history
        // size. The outer clause deletes every other sent row. With a size of 100 and 150 sent
        // rows, the 50 lowest ids go. Rows with a null server time match neither part and stay.
        String where = DBConstants.EQMainData.QEvents.KEY_COMM_SERVER_EPOCH_UTC + " IS NOT NULL AND "
                + DBConstants.EQMainData.QEvents.KEY_ROW_ID + " NOT IN (SELECT " + DBConstants.EQMainData.QEvents.KEY_ROW_ID
                + " FROM " + DBConstants.EQMainData.QEvents.TABLE_NAME
                + " WHERE " + DBConstants.EQMainData.QEvents.KEY_COMM_SERVER_EPOCH_UTC + " IS NOT NULL"
                + " ORDER BY " + DBConstants.EQMainData.QEvents.KEY_ROW_ID + " DESC LIMIT ?)";
        // Uses the plain content URI, so the delete carries no delayed extra. The single argument
        // binds the LIMIT placeholder.
        return delete(context, DBConstants.EQMainData.Provider.QEvent.getContentUri(context), where,
                new String[]{String.valueOf(EQConstants.EVENTS_HISTORY_SIZE)});
    }

    /**
     * The events not sent yet, oldest first, errors included. The caller owns the cursor.
     */
    public static Cursor getAllCursor(boolean withApplicationData) {
        Context context = EQApplication.get().getApplicationContext();
        // A null projection returns every column, the blob included. The error count is not
        // checked, so failed events come back too.
        return getCursor(context, DBConstants.EQMainData.Provider.QEvent.getContentUri(context),
                withApplicationData ? null : PROJECTION_WITHOUT_APPLICATION_DATA,
                DBConstants.EQMainData.QEvents.KEY_COMM_SERVER_EPOCH_UTC + " IS NULL", null);
    }

    public static int getNotSentCount() {
        Context context = EQApplication.get().getApplicationContext();
        // Counts all unsent rows whatever their error count.
        return getCount(context, DBConstants.EQMainData.Provider.QEvent.getContentUri(context),
                DBConstants.EQMainData.QEvents.KEY_COMM_SERVER_EPOCH_UTC + " IS NULL", null, null);
    }

    /**
     * Counts the events to send: without errors, or (withErrors) those that failed before.
     */
    public static int getAllCount(boolean withErrors, boolean withSent) {
        Context context = EQApplication.get().getApplicationContext();
        // getWhere fills args as it adds placeholders. Passing them in the same order keeps each
        // value with its "?".
        List<String> args = new ArrayList<>();
        // No imei and no maxErrors, so the count covers all devices. With errors, it counts every
        // error level.
        String where = getWhere(null, withErrors, null, withSent, args);
        return getCount(context, DBConstants.EQMainData.Provider.QEvent.getContentUri(context), where, args.toArray(new String[0]), null);
    }

    public static Set<String> getAllImeis(boolean withErrors, boolean withSent) {
        // The null cap means failed events are counted at every error level.
        return getAllImeis(withErrors, null, withSent);
    }

    /**
     * With errors, only the events whose error count is at most maxErrors are looked at.
     */
    public static Set<String> getAllImeis(boolean withErrors, int maxErrors, boolean withSent) {
        // Boxing the int lets the private overload tell "no cap" (null) apart from a given cap.
        return getAllImeis(withErrors, Integer.valueOf(maxErrors), withSent);
    }

    public static List<EQEvent> getAll(String imei, boolean withApplicationData, boolean withErrors, boolean withSent) {
        // Passes no error cap, so with errors every failed event is returned.
        return getAll(imei, withApplicationData, withErrors, null, withSent);
    }

    /**
     * The device's events, oldest first. With errors, only those whose error count is at most
     * maxErrors.
     */
    public static List<EQEvent> getAll(String imei, boolean withApplicationData, boolean withErrors, int maxErrors, boolean withSent) {
        // maxErrors is ignored unless withErrors is true, because getWhere only reads it in that
        // branch.
        return getAll(imei, withApplicationData, withErrors, Integer.valueOf(maxErrors), withSent);
    }

    private static Set<String> getAllImeis(boolean withErrors, Integer maxErrors, boolean withSent) {
        Context context = EQApplication.get().getApplicationContext();
        // LinkedHashSet drops repeats and keeps the order in which the cursor first returns each
        // device.
        Set<String> imeis = new LinkedHashSet<>();
        List<String> args = new ArrayList<>();
        String where = getWhere(null, withErrors, maxErrors, withSent, args);
        Cursor cursor = getCursor(context, DBConstants.EQMainData.Provider.QEvent.getContentUri(context),
                new String[]{DBConstants.EQMainData.QEvents.KEY_IMEI}, where, args.toArray(new String[0]));
        if (cursor != null) {
            try {
                // The index is looked up once, since only the imei column is projected.
                final int imeiIndex = cursor.getColumnIndex(DBConstants.EQMainData.QEvents.KEY_IMEI);
                while (cursor.moveToNext()) {
                    // A null imei stays in the set as a single null entry.
                    imeis.add(cursor.getString(imeiIndex));
                }
            } finally {
                cursor.close();
            }
        }
        return imeis;
    }

    private static List<EQEvent> getAll(String imei, boolean withApplicationData, boolean withErrors, Integer maxErrors, boolean withSent) {
        Context context = EQApplication.get().getApplicationContext();
        List<EQEvent> list = new ArrayList<>();
        List<String> args = new ArrayList<>();
        // With a non-null imei, getWhere adds its placeholder last, after any error cap.
        String where = getWhere(imei, withErrors, maxErrors, withSent, args);
        Cursor cursor = getCursor(context, DBConstants.EQMainData.Provider.QEvent.getContentUri(context),
                withApplicationData ? null : PROJECTION_WITHOUT_APPLICATION_DATA, where, args.toArray(new String[0]));
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // fromCursor reads the blob only when withApplicationData is true.
                    list.add(fromCursor(cursor, withApplicationData));
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Builds the selection and fills args with its values in order.
     */
    private static String getWhere(String imei, boolean withErrors, Integer maxErrors, boolean withSent, List<String> args) {
        // The error clause always comes first, so each later part can begin with " AND ".
        StringBuilder where = new StringBuilder();
        if (withErrors) {
            where.append(DBConstants.EQMainData.QEvents.KEY_NUMBER_OF_ERRORS).append(" > 0");
            if (maxErrors != null) {
                where.append(" AND ").append(DBConstants.EQMainData.QEvents.KEY_NUMBER_OF_ERRORS).append(" <= ?");
                args.add(String.valueOf(maxErrors));
            }
        } else {
            where.append("IFNULL(").append(DBConstants.EQMainData.QEvents.KEY_NUMBER_OF_ERRORS).append(", 0) = 0");
        }
        // withSent true drops the server-time test, so sent rows are included as well.
        if (!withSent) {
            where.append(" AND ").append(DBConstants.EQMainData.QEvents.KEY_COMM_SERVER_EPOCH_UTC).append(" IS NULL");
        }
        if (imei != null) {
            where.append(" AND ").append(DBConstants.EQMainData.QEvents.KEY_IMEI).append(" = ?");
            args.add(imei);
        }
        return where.toString();
    }

    private static Uri getUri(Context context, boolean isDelayed) {
        Set<String> extras = new HashSet<>();
        if (isDelayed) {
            // With no extras, the URI passed on carries no delayed marker.
            extras.add("delayed");
        }
        // UriUtils adds the extras to the QEvent content URI that the provider receives.
        return UriUtils.buildUriWithExtras(DBConstants.EQMainData.Provider.QEvent.getContentUri(context), extras);
    }

    /**
     * A row id of 0 or less is left out so the database gives a new id. The blob is loaded first
     * when it is still in the database, so writing the event back keeps it.
     */
    private static ContentValues toValues(EQEvent event) {
        ContentValues values = new ContentValues();
        // Writing an existing id puts the event back onto its own row in add's bulk write.
        if (event.getRowId() > 0) {
            values.put(DBConstants.EQMainData.QEvents.KEY_ROW_ID, event.getRowId());
            // Without this, an event read with no blob would write null over the stored data.
            event.loadApplicationData();
        }
        values.put(DBConstants.EQMainData.QEvents.KEY_IMEI, event.getImei());
        values.put(DBConstants.EQMainData.QEvents.KEY_DEVICE_SOFTWARE_VERSION, event.getDeviceSoftwareVersion());
        values.put(DBConstants.EQMainData.QEvents.KEY_DEVICE_FIRMWARE_VERSION, event.getDeviceFirmwareVersion());
        // The event time goes in as given, and fromCursor reads it back with the non-null long
        // getter.
        values.put(DBConstants.EQMainData.QEvents.KEY_QEVENT_EPOCH_UTC, event.getQEventEpochUTC());
        values.put(DBConstants.EQMainData.QEvents.KEY_LATITUDE, event.getLatitude());
        values.put(DBConstants.EQMainData.QEvents.KEY_LONGITUDE, event.getLongitude());
        values.put(DBConstants.EQMainData.QEvents.KEY_MAP_LOCK_X, event.getMapLocX());
        values.put(DBConstants.EQMainData.QEvents.KEY_MAP_LOCK_Y, event.getMapLocY());
        values.put(DBConstants.EQMainData.QEvents.KEY_MAP_LOCK_Z, event.getMapLocZ());
        values.put(DBConstants.EQMainData.QEvents.KEY_CELL_ID, event.getCellId());
        values.put(DBConstants.EQMainData.QEvents.KEY_SPEED, event.getSpeed());
        values.put(DBConstants.EQMainData.QEvents.KEY_HEADING, event.getHeading());
        values.put(DBConstants.EQMainData.QEvents.KEY_ALTITUDE, event.getAltitude());
        values.put(DBConstants.EQMainData.QEvents.KEY_NAVIGATION_DISTANCE, event.getNavigationDistance());
        values.put(DBConstants.EQMainData.QEvents.KEY_TEMPERATURE, event.getTemperature());
        values.put(DBConstants.EQMainData.QEvents.KEY_MOTION_X, event.getMotionX());
        values.put(DBConstants.EQMainData.QEvents.KEY_MOTION_Y, event.getMotionY());
        values.put(DBConstants.EQMainData.QEvents.KEY_MOTION_Z, event.getMotionZ());
        values.put(DBConstants.EQMainData.QEvents.KEY_GPS_FIX, event.getGpsFix());
        values.put(DBConstants.EQMainData.QEvents.KEY_GPS_SATELLITES_COUNT, event.getGpsSatellitesCount());
        values.put(DBConstants.EQMainData.QEvents.KEY_GPS_DOP, event.getGpsDop());
        values.put(DBConstants.EQMainData.QEvents.KEY_GSM_SIGNAL_STRENGTH, event.getGsmSignalStrength());
        values.put(DBConstants.EQMainData.QEvents.KEY_BAT_POWER_PERC, event.getBatPowerPerc());
        values.put(DBConstants.EQMainData.QEvents.KEY_RFID, event.getRfid());
        values.put(DBConstants.EQMainData.QEvents.KEY_DATA_DIGITAL_O1, event.getDataDigitalIO1());
        values.put(DBConstants.EQMainData.QEvents.KEY_DATA_DIGITAL_O2, event.getDataDigitalIO2());
        values.put(DBConstants.EQMainData.QEvents.KEY_DATA_TXT_IO1, event.getDataTxtIO1());
        values.put(DBConstants.EQMainData.QEvents.KEY_DATA_TXT_IO2, event.getDataTxtIO2());
        values.put(DBConstants.EQMainData.QEvents.KEY_NOTES, event.getNotes());
        // A null server time keeps the row in the unsent queue, and a set time lets
        // purgeHistoryEvents remove it later.
        values.put(DBConstants.EQMainData.QEvents.KEY_COMM_SERVER_EPOCH_UTC, event.getCommServerEpochUTC());
        values.put(DBConstants.EQMainData.QEvents.KEY_COMM_LAST_TRY_EPOCH_UTC, event.getCommLastTryEpochUTC());
        values.put(DBConstants.EQMainData.QEvents.KEY_COMM_LAST_ERROR_MESSAGE, event.getCommLastErrorMessage());
        values.put(DBConstants.EQMainData.QEvents.KEY_RAW_EVENT_NUMBER, event.getRawEventNumber());
        values.put(DBConstants.EQMainData.QEvents.KEY_PROCESSOR_USAGE, event.getProcessorUsage());
        values.put(DBConstants.EQMainData.QEvents.KEY_LOCATION_TYPE, event.getLocationType());
        // The blob and its recorded size are written together, from the event's application data
        // and getBlobSize.
        values.put(DBConstants.EQMainData.QEvents.KEY_APPLICATION_DATA, event.getApplicationData());
        values.put(DBConstants.EQMainData.QEvents.KEY_APPLICATION_DATA_SIZE, event.getBlobSize());
        // Writing the event's own count means a write after a failed upload stores its new error
        // count.
        values.put(DBConstants.EQMainData.QEvents.KEY_NUMBER_OF_ERRORS, event.getNumberOfErrors());
        return values;
    }

    /**
     * Reads the event at the cursor's row; the blob only when withApplicationData and the cursor
     * holds that column, otherwise it stays in the database until loadApplicationData().
     */
    public static EQEvent fromCursor(Cursor cursor, boolean withApplicationData) {
        // Nullable integers are read first so each null case can be mapped before the constructor
        // call.
        Integer gpsSatellitesCount = DatabaseUtils.getValidIntegerOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_GPS_SATELLITES_COUNT);
        Integer gsmSignalStrength = DatabaseUtils.getValidIntegerOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_GSM_SIGNAL_STRENGTH);
        Integer batPowerPerc = DatabaseUtils.getValidIntegerOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_BAT_POWER_PERC);
        Integer processorUsage = DatabaseUtils.getValidIntegerOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_PROCESSOR_USAGE);
        Long blobSize = DatabaseUtils.getValidLongOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_APPLICATION_DATA_SIZE);
        Integer rawEventNumber = DatabaseUtils.getValidIntegerOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_RAW_EVENT_NUMBER);
        Integer locationType = DatabaseUtils.getValidIntegerOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_LOCATION_TYPE);
        Integer numberOfErrors = DatabaseUtils.getValidIntegerOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_NUMBER_OF_ERRORS);
        // The row id and event time use the non-null long getter, and the other columns use the
        // null-keeping getters.
        return new EQEvent(
                DatabaseUtils.getValidLongFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_ROW_ID),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_IMEI),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_DEVICE_SOFTWARE_VERSION),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_DEVICE_FIRMWARE_VERSION),
                DatabaseUtils.getValidLongFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_QEVENT_EPOCH_UTC),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_LATITUDE),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_LONGITUDE),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_MAP_LOCK_X),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_MAP_LOCK_Y),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_MAP_LOCK_Z),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_CELL_ID),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_SPEED),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_HEADING),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_ALTITUDE),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_NAVIGATION_DISTANCE),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_TEMPERATURE),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_MOTION_X),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_MOTION_Y),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_MOTION_Z),
                getBooleanOrNull(cursor, DBConstants.EQMainData.QEvents.KEY_GPS_FIX),
                gpsSatellitesCount == null ? null : gpsSatellitesCount.shortValue(),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_GPS_DOP),
                gsmSignalStrength == null ? null : gsmSignalStrength.shortValue(),
                batPowerPerc == null ? null : batPowerPerc.shortValue(),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_RFID),
                getBooleanOrNull(cursor, DBConstants.EQMainData.QEvents.KEY_DATA_DIGITAL_O1),
                getBooleanOrNull(cursor, DBConstants.EQMainData.QEvents.KEY_DATA_DIGITAL_O2),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_DATA_TXT_IO1),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_DATA_TXT_IO2),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_NOTES),
                DatabaseUtils.getValidLongOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_COMM_SERVER_EPOCH_UTC),
                DatabaseUtils.getValidLongOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_COMM_LAST_TRY_EPOCH_UTC),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_COMM_LAST_ERROR_MESSAGE),
                rawEventNumber == null ? 0 : rawEventNumber,
                processorUsage == null ? null : processorUsage.shortValue(),
                locationType == null ? 0 : locationType,
                numberOfErrors == null ? 0 : numberOfErrors,
                blobSize == null ? 0L : blobSize,
                withApplicationData ? DatabaseUtils.getValidBlobOrNullFromColumn(cursor, DBConstants.EQMainData.QEvents.KEY_APPLICATION_DATA) : null);
    }

    /**
     * Returns null when the cursor lacks the column, for example under a narrower projection than
     * PROJECTION_WITHOUT_APPLICATION_DATA.
     */
    private static Boolean getBooleanOrNull(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        // The index found here is passed on, so DatabaseUtils never gets -1.
        return index != -1 ? DatabaseUtils.getBooleanOrNull(cursor, index) : null;
    }
}
