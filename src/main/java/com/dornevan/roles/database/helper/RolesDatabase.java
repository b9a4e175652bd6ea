/*
 * Opens the roles SQLite database at schema version 3 and defines two tables, deviceRoles and
 * deviceRoleServices, each with a unique key whose conflicts replace the old row. onCreate builds
 * the current layout directly. onUpgrade moves older databases forward step by step, so a version
 * 1 database runs both the table rebuild and the userId column additions.
 */
package com.dornevan.roles.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RolesDatabase extends SQLiteOpenHelper {

    /**
     * Calling getWritableDatabase here opens the file during construction, so onCreate or
     * onUpgrade runs before the constructor returns and any schema error surfaces at that point.
     */
    public RolesDatabase(Context context) {
        super(context, "roles2018.db", null, 3);
        getWritableDatabase();
    }

    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // IF NOT EXISTS keeps this from failing when the table is already there. With ON CONFLICT
        // REPLACE, inserting a row with an existing roleId and code removes the old row instead of
        // raising an error.
        final String SQL_CREATE_ROLES_TABLE = "CREATE TABLE IF NOT EXISTS " + "deviceRoles"
                + " (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +

                "roleId" + " INTEGER NOT NULL, " +

                "code" + " TEXT NOT NULL, " +

                "description" + " TEXT, " +

                "isEnabled" + " BOOLEAN NOT NULL, " +

                "validFromEpochUtc" + " INTEGER, " +

                "validToEpochUtc" + " INTEGER, " +

                "roleType" + " TEXT NOT NULL, " +

                "action" + " TEXT NOT NULL, " +

                "userId" + " INTEGER, " +

                " UNIQUE ( " + "roleId" + ", " +
                "code" + ") " +
                "ON CONFLICT REPLACE" +
                ")";
        sqLiteDatabase.execSQL(SQL_CREATE_ROLES_TABLE);


        // The unique key spans roleId, roleServiceId and code together, so one role may hold
        // several services that share a code, as long as their service ids differ.
        final String SQL_CREATE_ROLE_SERVICES_TABLE = "CREATE TABLE IF NOT EXISTS " + "deviceRoleServices"
                + " (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +

                "roleId" + " INTEGER NOT NULL, " +

                "roleServiceId" + " INTEGER NOT NULL, " +

                "code" + " TEXT NOT NULL, " +

                "description" + " TEXT, " +

                "isEnabled" + " BOOLEAN NOT NULL, " +

                "validFromEpochUtc" + " INTEGER, " +

                "validToEpochUtc" + " INTEGER, " +

                "roleServiceType" + " TEXT NOT NULL, " +

                "roleServiceContentType" + " TEXT NOT NULL, " +

                "extraParams" + " TEXT, " +

                "userId" + " INTEGER, " +

                " UNIQUE ( " + "roleId" + ", " +
                "roleServiceId" + ", " +
                "code" + ") " +
                "ON CONFLICT REPLACE" +
                ")";

        sqLiteDatabase.execSQL(SQL_CREATE_ROLE_SERVICES_TABLE);
    }

    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Rebuilds deviceRoleServices by copy, drop and rename, so that its definition matches the
        // temp table, including the three-column unique key. The temp table has no userId column;
        // the next step adds it.
        if (oldVersion < 2) {
            final String SQL_CREATE_ROLE_SERVICES_TEMP_TABLE = "CREATE TABLE IF NOT EXISTS " + "deviceRoleServices_temp"
                    + " (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +

                    "roleId" + " INTEGER NOT NULL, " +

                    "roleServiceId" + " INTEGER NOT NULL, " +

                    "code" + " TEXT NOT NULL, " +

                    "description" + " TEXT, " +

                    "isEnabled" + " BOOLEAN NOT NULL, " +

                    "validFromEpochUtc" + " INTEGER, " +

                    "validToEpochUtc" + " INTEGER, " +

                    "roleServiceType" + " TEXT NOT NULL, " +

                    "roleServiceContentType" + " TEXT NOT NULL, " +

                    "extraParams" + " TEXT, " +

                    " UNIQUE ( " + "roleId" + ", " +
                    "roleServiceId" + ", " +
                    "code" + ") " +
                    "ON CONFLICT REPLACE" +
                    ")";
            sqLiteDatabase.execSQL(SQL_CREATE_ROLE_SERVICES_TEMP_TABLE);

            // SELECT * copies by column position, including _id, so the old table must have the
            // same eleven columns in the same order. Rows that clash on the unique key collapse
            // into the last one copied.
            final String SQL_FILL_TEMP_TABLE = "INSERT INTO " + "deviceRoleServices_temp" + " SELECT * FROM " + "deviceRoleServices";
            sqLiteDatabase.execSQL(SQL_FILL_TEMP_TABLE);
            final String SQL_DROP_ROLES_SERVICES = "DROP TABLE " + "deviceRoleServices";
            sqLiteDatabase.execSQL(SQL_DROP_ROLES_SERVICES);
            final String SQL_RENAME_TEMP_TO_ROLES_SERVICES = "ALTER TABLE " + "deviceRoleServices_temp" + " RENAME TO " + "deviceRoleServices";
            sqLiteDatabase.execSQL(SQL_RENAME_TEMP_TO_ROLES_SERVICES);
        }
        // Also runs after the rebuild for databases older than version 2, so both tables end up
        // with the nullable userId column; existing rows get NULL there.
        if (oldVersion < 3) {
            final String SQL_ROLES_ADD_USER_ID = "ALTER TABLE " + "deviceRoles" + " ADD COLUMN userId INTEGER";
            sqLiteDatabase.execSQL(SQL_ROLES_ADD_USER_ID);
            final String SQL_ROLE_SERVICES_ADD_USER_ID = "ALTER TABLE " + "deviceRoleServices" + " ADD COLUMN userId INTEGER";
            sqLiteDatabase.execSQL(SQL_ROLE_SERVICES_ADD_USER_ID);
        }
    }
}
