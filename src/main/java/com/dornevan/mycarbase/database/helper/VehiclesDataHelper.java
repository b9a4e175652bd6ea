/*
 * Converts VehicleForMobile.Vehicle objects to rows of the vehicles table and back, and builds
 * search loaders over those rows. toValues stores each vehicle with lower-case, accent-free copies
 * of its code and description, and writes its array fields as Gson JSON text, which
 * getCurrentFromCursor parses back. getWhere turns search terms into LIKE conditions on the
 * normalized copies, and getCursorLoader hands them to MainDataHelper. add and delete tag the
 * content URI from getUri with the caller's userId.
 */
package com.dornevan.mycarbase.database.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.util.Pair;
import androidx.loader.content.CursorLoader;

import com.google.gson.Gson;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.mycarbase.database.MyCarLibDatabaseConstants;
import com.dornevan.utils.UriUtils;
import com.dornevan.web.json.contract.response.VehicleForMobile;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static access to the vehicles table. Rows are keyed by deviceId, and a duplicate deviceId is
 * updated in place by bulkInsert.
 */
public class VehiclesDataHelper {

    /**
     * Resolved on every call from the application context.
     */
    private static Uri getUri() {
        return MyCarLibDatabaseConstants.DBMainData.Provider.Vehicles.getContentUri(QuatenusBaseApplication.get().getApplicationContext());
    }

    /**
     * Reads every row and closes the cursor through fromCursor.
     */
    public static List<VehicleForMobile.Vehicle> getAll() {
        getUri();
        return fromCursor(getAllCursor());
    }

    public static Cursor getAllCursor() {
        return MainDataHelper.getCursor(getUri(), null, null);
    }

    public static CursorLoader getCursorLoader(String[] filters) {
        Uri uri = getUri();
        Pair<String, String[]> whereExpression = getWhere(filters);
        return MainDataHelper.getCursorLoader(uri, null, whereExpression.first, whereExpression.second, null);
    }


    /**
     * Each term must appear in the code or the description, and every term must match. For
     * example, filters ab and cd give two parenthesized OR groups joined by AND, with arguments
     * %ab%, %ab%, %cd%, %cd%. Terms are wrapped in % but not normalized, so they match only the
     * lower-case, accent-free form that toValues stores, and a % or _ inside a term acts as a LIKE
     * wildcard. Null or empty filters give an empty selection and no arguments.
     */
    private static Pair<String, String[]> getWhere(String[] filters) {

        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<String>();

        if (filters != null && filters.length > 0) {
            if (sb.length() > 0) sb.append(" AND ");
            sb.append(" ( ");
            sb.append(" ( ");
            sb.append("deviceCodeNormalized").append(" LIKE ? ");
            args.add("%" + filters[0] + "%");
            sb.append(" OR ");
            sb.append("deviceDescriptionNormalized").append(" LIKE ? ");
            args.add("%" + filters[0] + "%");
            sb.append(")");
            for (int i = 1, l = filters.length; i < l; i++) {
                sb.append(" AND ");
                sb.append(" ( ");
                sb.append("deviceCodeNormalized").append(" LIKE ? ");
                args.add("%" + filters[i] + "%");
                sb.append(" OR ");
                sb.append("deviceDescriptionNormalized").append(" LIKE ? ");
                args.add("%" + filters[i] + "%");
                sb.append(")");
            }
            sb.append(" ) ");
        }

        return new Pair<>(sb.toString(), args.toArray(new String[args.size()]));
    }

    /**
     * Returns 0 without touching the database for a null or empty list. Because bulkInsert updates
     * by deviceId first, re-adding a vehicle overwrites its row.
     */
    public static int add(List<VehicleForMobile.Vehicle> vehicleForMobiles, int userId) {
        Uri uri = UriUtils.buildUriWithExtras(getUri(), userId);
        int result = 0;
        if (vehicleForMobiles != null && !vehicleForMobiles.isEmpty()) {
            List<ContentValues> values = new ArrayList<ContentValues>();
            for (VehicleForMobile.Vehicle vehicleForMobile : vehicleForMobiles) {
                values.add(toValues(vehicleForMobile));
            }
            // All rows go in a single bulkInsert call, and its return value is passed back
            // unchanged.
            result = MainDataHelper.bulkInsert(uri, values.toArray(new ContentValues[values.size()]));
        }
        return result;
    }

    public static int deleteAll() {
        return MainDataHelper.deleteAll(getUri());
    }

    public static long delete(VehicleForMobile.Vehicle vehicle, int userId) {
        Uri uri = UriUtils.buildUriWithExtras(getUri(), userId);
        // Removes the row whose deviceId matches; no other field of vehicle is consulted.
        return MainDataHelper.delete(uri, "deviceId" + " = ? ",
                new String[]{String.valueOf(vehicle.getDeviceId())});
    }

    public static Map<String, Integer> getColumns(Cursor cur) {
        HashMap<String, Integer> columns = new HashMap<>();
        columns.put("deviceId", cur.getColumnIndex("deviceId"));
        columns.put("deviceCode", cur.getColumnIndex("deviceCode"));
        columns.put("deviceCodeNormalized", cur.getColumnIndex("deviceCodeNormalized"));
        columns.put("deviceDescription", cur.getColumnIndex("deviceDescription"));
        columns.put("deviceDescriptionNormalized", cur.getColumnIndex("deviceDescriptionNormalized"));
        columns.put("vehicleId", cur.getColumnIndex("vehicleId"));
        columns.put("authorizedGeoObjectIds", cur.getColumnIndex("authorizedGeoObjectIds"));
        columns.put("authorizedGeoObjectNames", cur.getColumnIndex("authorizedGeoObjectNames"));
        columns.put("vehicleTypeIds", cur.getColumnIndex("vehicleTypeIds"));
        columns.put("containerId", cur.getColumnIndex("containerId"));
        columns.put("isEnabled", cur.getColumnIndex("isEnabled"));
        return columns;
    }

    /**
     * Takes a precomputed column map, so callers looping over rows look up the indexes once. Gson
     * turns a NULL JSON column into a null array. isEnabled is true only when the stored value is
     * exactly 1.
     */
    public static VehicleForMobile.Vehicle getCurrentFromCursor(Cursor cur, Map<String, Integer> columns) {
        Gson gson = new Gson();
        return new VehicleForMobile.Vehicle(
                cur.getInt(columns.get("deviceId")),
                cur.getString(columns.get("deviceCode")),
                cur.getString(columns.get("deviceDescription")),
                cur.getInt(columns.get("vehicleId")),
                gson.fromJson(cur.getString(columns.get("authorizedGeoObjectIds")), int[].class),
                gson.fromJson(cur.getString(columns.get("authorizedGeoObjectNames")), String[].class),
                gson.fromJson(cur.getString(columns.get("vehicleTypeIds")), int[].class),
                cur.getInt(columns.get("containerId")),
                cur.getInt(columns.get("isEnabled")) == 1);
    }

    /**
     * Builds the column map for this one call; inside loops, the two-argument form avoids
     * repeating the lookup.
     */
    public static VehicleForMobile.Vehicle getCurrentFromCursor(Cursor cur) {
        return getCurrentFromCursor(cur, getColumns(cur));
    }

    public static int getCountAll() {
        return MainDataHelper.getCountAll(getUri());
    }

    /**
     * moveToFirst makes it read all rows whatever the incoming position, and the column map is
     * built once. The cursor is closed in finally even when a row fails, and the exception then
     * propagates.
     */
    private static List<VehicleForMobile.Vehicle> fromCursor(Cursor cur) {
        List<VehicleForMobile.Vehicle> l = new ArrayList<>();
        if (cur == null) return l;

        try {
            if (cur.moveToFirst()) {
                Map<String, Integer> columns = getColumns(cur);
                do {
                    l.add(getCurrentFromCursor(cur, columns));
                } while (cur.moveToNext());
            }
        } finally {
            cur.close();
        }
        return l;
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, the regex drops the
     * marks, and toLowerCase uses the device locale. For example, Camião Azul becomes camiao azul.
     * A null code or description makes Normalizer throw NullPointerException.
     */
    private static ContentValues toValues(VehicleForMobile.Vehicle t) {
        ContentValues cv = new ContentValues();
        Gson gson = new Gson();
        // Accent-free, lower-case copies used by the LIKE search
        String deviceCodeNormalized = Normalizer
                .normalize(t.getDeviceCode(), Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .toLowerCase(Locale.getDefault());
        String deviceDescriptionNormalized = Normalizer
                .normalize(t.getDeviceDescription(), Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .toLowerCase(Locale.getDefault());
        cv.put("deviceId", t.getDeviceId());
        cv.put("deviceCode", t.getDeviceCode());
        cv.put("deviceCodeNormalized", deviceCodeNormalized);
        cv.put("deviceDescription", t.getDeviceDescription());
        cv.put("deviceDescriptionNormalized", deviceDescriptionNormalized);
        cv.put("vehicleId", t.getVehicleId());
        cv.put("authorizedGeoObjectIds", gson.toJson(t.getAuthorizedGeoObjectIds()));
        cv.put("authorizedGeoObjectNames", gson.toJson(t.getAuthorizedGeoObjectNames()));
        cv.put("vehicleTypeIds", gson.toJson(t.getVehicleTypeIds()));
        cv.put("containerId", t.getContainerId());
        // The boolean is stored as 1 or 0, which getCurrentFromCursor compares with 1.
        cv.put("isEnabled", t.isEnabled());
        return cv;
    }

    private VehiclesDataHelper() {

    }

}
