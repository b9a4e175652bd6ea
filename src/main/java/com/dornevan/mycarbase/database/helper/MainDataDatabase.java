/*
 * Creates and migrates the SQLite file main_data.db at schema version 9, which holds four tables:
 * the device table built in onCreate, mosaicEvents, newUserStates and vehicles. A fresh install
 * runs onCreate. It builds the device table with every column up front, then calls the same
 * executeV3, executeV7 and executeV9 builders that onUpgrade uses, so both paths end with the same
 * set of columns. onUpgrade walks numbered steps in ascending order, each guarded by oldVersion,
 * and later steps rely on tables made by earlier ones.
 */
package com.dornevan.mycarbase.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MainDataDatabase extends SQLiteOpenHelper {

    public MainDataDatabase(Context context) {
        // SQLiteOpenHelper compares 9 with the version stored in the file. A lower stored number
        // triggers onUpgrade with that number as oldVersion, and a new file triggers onCreate
        // only. The null argument selects the default cursor factory.
        super(context, "main_data.db", null, 9);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns added by the version 2 and 6 upgrade steps already appear here, so a fresh
        // file needs no ALTER. In upgraded files those columns sit at the end of the table
        // instead, so column positions differ between the two paths.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                + "quatenus_container_type_device"
                + "(" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "containerId" + " INTEGER,"
                + "parentId" + " INTEGER,"
                + "name" + " TEXT,"
                + "nameNormalized" + " TEXT,"
                + "childsCount" + " INTEGER,"
                + "deviceId" + " INTEGER,"
                + "deviceCode" + " TEXT,"
                + "deviceCodeNormalized" + " TEXT,"
                + "deviceDescription" + " TEXT,"
                + "deviceDescriptionNormalized" + " TEXT,"
                + "encrypted" + " INTEGER,"
                + "eventTypeId" + " INTEGER,"
                + "eventId" + " INTEGER,"
                + "eventDescription" + " TEXT,"
                + "eventDescriptionNormalized" + " TEXT,"
                + "totalMileage" + " REAL,"
                + "totalDrivingTimeInHours" + " REAL,"
                + "locationSpeed" + " REAL,"
                + "userName" + " TEXT,"
                + "userNameNormalized" + " TEXT,"
                + "locationAddress" + " TEXT,"
                + "locationAddress_Normalized" + " TEXT,"
                + "geoAreaName" + " TEXT,"
                + "geoAreaNameNormalized" + " TEXT,"
                + "geoObjectName" + " TEXT,"
                + "geoObjectNameNormalized" + " TEXT,"
                + "locationDateEpoch" + " INTEGER,"
                + "ignitionOn" + " INTEGER,"
                + "fuelLevel" + " DOUBLE,"
                + "fuelLevelPercentage" + " DOUBLE,"
                + "locationId" + " TEXT)"
                );
        executeV3(db);
        // false builds newUserStates in its final shape, with internal_notes, because onUpgrade is
        // not called after onCreate.
        executeV7(db, false);
        executeV9(db, false);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each guard tests oldVersion only, so every step above the stored version runs, in this
        // order. For example, upgrading from 6 to 9 skips the first three blocks and runs the
        // version 7, 8 and 9 steps. No block tests for versions 4 or 5.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE "
                + "quatenus_container_type_device"
                + " ADD COLUMN " + "totalDrivingTimeInHours"
                + " REAL ");
        }
        if (oldVersion < 3) {
            executeV3(db);
        }
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE "
                + "quatenus_container_type_device"
                + " ADD COLUMN " + "fuelLevel"
                + " DOUBLE ");
            db.execSQL("ALTER TABLE "
                + "quatenus_container_type_device"
                + " ADD COLUMN " + "fuelLevelPercentage"
                + " DOUBLE ");
            db.execSQL("ALTER TABLE "
                + "quatenus_container_type_device"
                + " ADD COLUMN " + "locationId"
                + " TEXT ");
        }

        if (oldVersion < 7) {
            executeV7(db, true);
        }
        // This ALTER needs newUserStates to exist, which the version 7 step just above provides
        // for any oldVersion below 7. An ALTER that adds a column the table already has fails.
        if (oldVersion < 8) {
            db.execSQL("ALTER TABLE "
                + "newUserStates"
                + " ADD COLUMN " + "internal_notes"
                + " TEXT ");
        }
        if (oldVersion < 9) {
            executeV9(db, true);
        }
    }

    /**
     * Builds the vehicles table, one row per device. IF NOT EXISTS leaves an existing vehicles
     * table as it is, whatever its columns.
     */
    private void executeV9(SQLiteDatabase db, boolean isUpdate) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("vehicles");
        sb.append(" (");
        sb.append("_id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // The REPLACE clause binds to NOT NULL only; UNIQUE keeps the default abort, so a second
        // insert with the same deviceId fails. bulkInsert therefore updates a vehicle by deviceId
        // before it inserts one.
        sb.append("deviceId" + " INTEGER UNIQUE NOT NULL ON CONFLICT REPLACE, ");
        sb.append("deviceCode" + " TEXT, ");
        sb.append("deviceCodeNormalized" + " TEXT, ");
        sb.append("deviceDescription" + " TEXT, ");
        sb.append("deviceDescriptionNormalized" + " TEXT, ");
        sb.append("vehicleId" + " INTEGER, ");
        // These three columns hold the JSON array text written by VehiclesDataHelper.toValues.
        sb.append("authorizedGeoObjectIds" + " TEXT, ");
        sb.append("authorizedGeoObjectNames" + " TEXT, ");
        sb.append("vehicleTypeIds" + " TEXT, ");
        sb.append("containerId" + " INTEGER, ");
        sb.append("isEnabled" + " INTEGER ");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    /**
     * mosaicEvents keeps one row per locationId. The table-level UNIQUE carries ON CONFLICT
     * REPLACE, so inserting an existing locationId deletes the old row and stores the new one
     * under a new _id. Inserts that leave locationId, deviceId, heading, hasPhoto or
     * locationDateEpoch null abort under the default conflict rule.
     */
    private void executeV3(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "mosaicEvents"
                + " (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "locationId" + " INTEGER not null, "
                + "deviceId" + " INTEGER not null, "
                + "rawEventNumber" + " INTEGER, "
                + "naturalDate" + " TEXT, "
                + "locationDateAsString" + " TEXT, "
                + "latitude" + " REAL, "
                + "longitude" + " REAL, "
                + "deviceName" + " TEXT, "
                + "geoObjectId" + " INTEGER, "
                + "geoAreaId" + " INTEGER, "
                + "eventTypeId" + " INTEGER, "
                + "eventTypeDescription" + " TEXT, "
                + "eventId" + " INTEGER, "
                + "eventDescription" + " TEXT, "
                + "username" + " TEXT, "
                + "deviceTrackedObjectType" + " TEXT, "
                + "nearestGeoObjectName" + " TEXT, "
                + "cityAddress" + " TEXT, "
                + "locationAddress" + " TEXT, "
                + "heading" + " REAL not null, "
                + "speed" + " REAL, "
                + "hasPhoto" + " BOOLEAN not null, "
                + "geoObjectPhoto" + " INTEGER, "
                + "googleStaticMapUrl" + " TEXT, "
                + "googleStaticStreetViewUrl" + " TEXT, "
                + "locationDateEpoch" + " INTEGER not null, "
                + " UNIQUE ( " + "locationId"
                + ") ON CONFLICT REPLACE)");
    }

    /**
     * Builds newUserStates; isUpdate only decides whether internal_notes is part of the CREATE
     * statement.
     */
    private void executeV7(SQLiteDatabase db, boolean isUpdate) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("newUserStates").append(" ");
        sb.append("(");
        sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append("user_id").append(" INTEGER, ");
        sb.append("user_state_configuration_id").append(" INTEGER, ");
        sb.append("user_state_history_id").append(" INTEGER, ");
        sb.append("user_state_start_date_epoch").append(" INTEGER, ");
        sb.append("user_state_finish_date_epoch").append(" INTEGER, ");
        sb.append("notes").append(" TEXT, ");
        // latitude and longitude are INTEGER columns, and NewUserStatesHelper reads them back with
        // getInt.
        sb.append("latitude").append(" INTEGER, ");
        sb.append("longitude").append(" INTEGER, ");
        sb.append("application_tag").append(" TEXT, ");
        sb.append("error_epoch").append(" INTEGER, ");
        // On upgrade, internal_notes is added afterwards by the version 8 step
        if (isUpdate) {
            sb.append("error_text").append(" TEXT ");
        } else {
            sb.append("error_text").append(" TEXT, ");
            sb.append("internal_notes").append(" TEXT ");
        }

        sb.append(")");
        db.execSQL(sb.toString());
    }

}
