/*
 * Keeps a local SQLite store of geo areas and tracks each row's sending state through two columns,
 * sent_date and error_status. insert writes neither column, markGeoAreaAsSent stamps sent_date,
 * markGeoAreaAsUnsent records error_status, and the ready-to-send methods clear both so the row is
 * picked up again. Methods that take a SQLiteDatabase leave opening and closing it to the caller
 * and return cursors the caller must close. The other methods open the writable database, run one
 * transaction and close it. getMobileGeoArea(Cursor) turns each selected row into a MobileGeoArea
 * by column position.
 */
package com.galratec.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedDate;
import com.galratec.dal.GeoArea;
import com.galratec.dal.MobileGeoArea;
import com.galratec.dal.MobileGeoAreaWriteResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MobileGeoAreaHelper extends SQLiteOpenHelper {

    /**
     * Opens the file named by SQLConstants.DATABASE_NAME_GA at SCHEMA_VERSION_GA; raising that
     * version makes onUpgrade run the next time the database is opened.
     */
    public MobileGeoAreaHelper(Context context) {
        super(context, SQLConstants.DATABASE_NAME_GA, null, SQLConstants.SCHEMA_VERSION_GA);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DDL_GA.createTables(db, 0, SQLConstants.SCHEMA_VERSION_GA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.beginTransaction();
        // Drop and create run in one transaction, and endTransaction commits them only after
        // setTransactionSuccessful has been reached.
        DDL_GA.dropTables(db, oldVersion, newVersion);
        DDL_GA.createTables(db, oldVersion, newVersion);
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    public void insert(MobileGeoArea geoArea) {
        ContentValues values = new ContentValues();
        // geo_area_id holds the id from getQuatenusGeoAreaId, which is separate from the local _id
        // column that updates, deletes and marks match on.
        values.put("geo_area_id", geoArea.getQuatenusGeoAreaId());
        values.put("company_id", geoArea.getCompanyId());
        values.put("name", geoArea.getName());
        values.put("visibility", geoArea.getVisibility());
        values.put("notes", geoArea.getNotes());
        values.put("color", geoArea.getColor());
        values.put("container_id", geoArea.getContainerId());
        values.put("type_id", geoArea.getType());
        values.put("points", geoArea.getPointsInXmlFormat());
        values.put("street_address", geoArea.getStreetAddress());
        values.put("state_address", geoArea.getStateAddress());
        values.put("city_address", geoArea.getCityAddress());
        values.put("postal_code_address", geoArea.getPostalCodeAddress());
        values.put("points", geoArea.getPointsInXmlFormat());
        // Booleans are stored as 1 or 0; getMobileGeoArea reads any nonzero value back as true.
        values.put("closed", (geoArea.isClosed()? 1: 0));
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            // sent_date and error_status are not put, so the new row takes their table defaults;
            // the second argument only matters when values is empty, which cannot happen here.
            db.insertOrThrow("geo_area_local", "sent_date, error_status", values);
            // last_insert_rowid() is per connection, so inside this transaction it returns the _id
            // of the row just inserted; setGeoAreaId hands it back so the caller can later update
            // or mark this row.
            c = db.rawQuery("select last_insert_rowid()", null);
            if (c.moveToFirst())
                geoArea.setGeoAreaId(c.getInt(0));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            com.dornevan.system.Logger.Log("MobileGeoAreaHelper", "insert", e.toString(), e,
                    Logger.LogType.ERROR);
        } finally {
            // The cursor is closed before the transaction ends and the database closes.
            if (c != null && !c.isClosed())
                c.close();
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Overwrites the row whose _id equals getGeoAreaId(). company_id keeps the value written at
     * insert, sent_date and error_status are left unchanged, and a missing row just updates
     * nothing.
     */
    public void update(MobileGeoArea geoArea) {

        ContentValues values = new ContentValues();
        String[] selectionArgs = new String[]{Integer.toString(geoArea
                .getGeoAreaId())};
        values.put("geo_area_id", geoArea.getQuatenusGeoAreaId());
        values.put("name", geoArea.getName());
        values.put("notes", geoArea.getNotes());
        values.put("color", geoArea.getColor());
        values.put("visibility", geoArea.getVisibility());
        values.put("container_id", geoArea.getContainerId());
        values.put("type_id", geoArea.getType());
        values.put("street_address", geoArea.getStreetAddress());
        values.put("state_address", geoArea.getStateAddress());
        values.put("city_address", geoArea.getCityAddress());
        values.put("postal_code_address", geoArea.getPostalCodeAddress());
        values.put("points", geoArea.getPointsInXmlFormat());
        values.put("closed",(geoArea.isClosed()?1:0));
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            try {

                db.update("geo_area_local", values, "_id=?", selectionArgs);
                db.setTransactionSuccessful();

            } catch (Exception e) {
                // An error inside the transaction is logged at DEBUG, and endTransaction then
                // rolls the update back.
                com.dornevan.system.Logger.Log("Quatenus Error",
                        "MobileGeoAreaHelper::update", e.toString(), e,
                        Logger.LogType.DEBUG);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            com.dornevan.system.Logger.Log("MobileGeoAreaHelper", "insert", e.toString(), e,
                    Logger.LogType.ERROR);
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Removes every row regardless of state; exceptions are silently dropped, so callers get no
     * signal of failure.
     */
    public void deleteAll() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            try {
                db.beginTransaction();
                db.delete("geo_area_local", null, null);
                db.setTransactionSuccessful();
            } catch (Exception e) {

            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
        } finally {
            if (db != null)
                db.close();
        }
    }

    public boolean deleteMobileGeoArea(int geoAreaId) {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = getWritableDatabase();
            try {
                // result becomes true only when delete reports exactly one row removed for this
                // _id; for example, an id with no row gives 0 and false.
                if (db.delete("geo_area_local",
                        "_id =?", new String[]{Integer.toString(geoAreaId)}) == 1)
                    result = true;
                db.setTransactionSuccessful();
            } catch (Exception e) {

            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
        } finally {
            if (db != null)
                db.close();
        }
        return result;
    }

    /**
     * Deletes the rows that have a sent_date, meaning those marked by markGeoAreaAsSent, and
     * leaves rows without one in place.
     */
    public void deleteUnsent() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            try {
                db.beginTransaction();
                db.delete("geo_area_local", "sent_date is not null ", null);
                db.setTransactionSuccessful();
            } catch (Exception e) {

            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Returns every row with the highest geo_area_id first, or null when db is null or the query
     * throws; the caller owns both db and the returned cursor.
     */
    public Cursor getAll(SQLiteDatabase db) {
        Cursor c = null;
        if (db != null)
            try {

                c = db.rawQuery(
                        "select * from geo_area_local order by geo_area_id desc", null);

            } catch (Exception e) {

            }
        return c;

    }

    /**
     * Returns only rows that carry a sent_date, or null on a null db or failed query.
     */
    public Cursor getAllSent(SQLiteDatabase db) {
        Cursor c = null;
        if (db != null)
            try {
                c = db
                        .rawQuery(
                                "select * from geo_area_local where sent_date is not null order by geo_area_id desc",
                                null);
            } catch (Exception e) {
            }
        return c;
    }

    /**
     * Pending rows have no sent_date and no error_status, so rows marked by markGeoAreaAsUnsent
     * stay out until markGeoAreaAsReadyToSend clears them.
     */
    public Cursor getAllUnsent(SQLiteDatabase db) {
        Cursor c = null;
        if (db != null)
            try {
                c = db
                        .rawQuery(
                                "select * from geo_area_local where sent_date is null and error_status is null order by geo_area_id desc",
                                null);

            } catch (Exception e) {
            }
        return c;
    }

    /**
     * Unlike the cursor overload, this filter ignores error_status, so rows with an error are
     * appended too; each row is mapped and wrapped in a GeoArea in the caller's list.
     */
    public void getAllUnsent(SQLiteDatabase db, ArrayList<GeoArea> geoAreaList) {
        if (db != null)
            try {
                Cursor c = db
                        .rawQuery(
                                "select * from geo_area_local where sent_date is null order by geo_area_id desc",
                                null);
                // Rows added before an exception stay in the list, and the exception itself is
                // swallowed.
                while (c.moveToNext()) {
                    geoAreaList.add(new GeoArea(getMobileGeoArea(c)));
                }
                c.close();
            } catch (Exception e) {

            }

    }

    /**
     * Maps by position, so it relies on select * returning _id, geo_area_id, name, visibility,
     * container_id, notes, type_id, color, company_id, points, closed, the four address columns,
     * sent_date and error_status in that order. Reordering the table's columns would silently mix
     * up the fields.
     */
    public MobileGeoArea getMobileGeoArea(Cursor c) {
        MobileGeoArea geoArea = new MobileGeoArea();
        geoArea.setGeoAreaId(c.getInt(0));
        geoArea.setQuatenusGeoAreaId(c.getInt(1));
        geoArea.setName(c.getString(2));
        geoArea.setVisibility(c.getInt(3));
        geoArea.setContainerId(c.getInt(4));
        geoArea.setNotes(c.getString(5));
        geoArea.setType(c.getInt(6));
        geoArea.setColor(c.getString(7));
        geoArea.setCompanyId(c.getInt(8));
        geoArea.setPointsInXmlFormat(c.getString(9));
        geoArea.setIsClosed(c.getInt(10)==0 ? false : true);
        geoArea.setStreetAddress(c.getString(11));
        geoArea.setStateAddress(c.getString(12));
        geoArea.setCityAddress(c.getString(13));
        geoArea.setPostalCodeAddress(c.getString(14));
        // A sent_date that fails to parse is logged and leaves the sent date unset, rather than
        // aborting the whole mapping.
        try {
            if (c.getString(15) != null)
                geoArea.setSentDate(LocalizedDate.getInstance()
                        .sqlLiteDateTimeParse(c.getString(15)));
        } catch (Exception e) {
            Logger.Log("MobileGeoObjectHelper", "getSupply", e.toString(), e,
                    Logger.LogType.INFO);
        }
        geoArea.setErrorStatus(c.getString(16));
        return geoArea;
    }

    /**
     * Uses the caller's open db, stamps sent_date with the current time in LocalizedDate's SQLite
     * format, and stores the id from getQuatenusGeoAreaId. It returns true only when exactly one
     * row with the local _id changed, and the row then appears in getAllSent.
     */
    public boolean markGeoAreaAsSent(SQLiteDatabase db, MobileGeoArea geoArea) {

        boolean result = false;
        ContentValues values = new ContentValues();
        String[] selectionArgs = new String[]{Integer.toString(geoArea.getGeoAreaId())};
        values.put("sent_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(
                Calendar.getInstance().getTime()));
        values.put("geo_area_id", geoArea.getQuatenusGeoAreaId());

        try {
            // Android lets this transaction nest inside one the caller already opened; the caller
            // must keep db open until this method returns.
            db.beginTransaction();
            try {
                int rows = db.update("geo_area_local", values, "_id=?",
                        selectionArgs);
                if (rows == 1) {
                    result = true;
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                com.dornevan.system.Logger.Log("Quatenus Error",
                        "MobileGeoAreaHelper::markGeoAreaAsSent", e.toString(), e,
                        Logger.LogType.DEBUG);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            com.dornevan.system.Logger
                    .Log("MobileGeoAreaHelper", "maskGeoAreaAsSent", e.toString(), e,
                            4);
        }
        return result;
    }

    /**
     * Stores result.getDetails() in error_status and leaves sent_date alone, so a row without a
     * sent_date moves from getAllUnsent(Cursor) to getAllWithErrors; it returns true only for
     * exactly one updated row.
     */
    public boolean markGeoAreaAsUnsent(SQLiteDatabase db, MobileGeoArea geoArea, MobileGeoAreaWriteResult result) {
        boolean status = false;
        ContentValues values = new ContentValues();
        String[] selectionArgs = new String[]{Integer.toString(geoArea.getGeoAreaId())};
        values.put("error_status", result.getDetails());
        values.put("geo_area_id", geoArea.getQuatenusGeoAreaId());

        try {
            db.beginTransaction();
            try {
                int rows = db.update("geo_area_local", values, "_id=?",
                        selectionArgs);
                if (rows == 1) {
                    status = true;
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                com.dornevan.system.Logger.Log("Quatenus Error",
                        "MobileGeoAreaHelper::markGeoAreaAsUnsent", e.toString(), e,
                        Logger.LogType.DEBUG);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            com.dornevan.system.Logger
                    .Log("MobileGeoAreaHelper", "markGeoAreaAsUnsent", e.toString(), e,
                            4);
        }
        return status;
    }

    /**
     * Opens its own database and reads the first matching row before closing the cursor and the
     * database. It returns null when no row has this _id; exceptions here are not caught.
     */
    public MobileGeoArea getMobileGeoArea(int geoAreaId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = getMobileGeoAreaCursor(db, geoAreaId);
        MobileGeoArea geoArea = null;
        if (c.moveToFirst())
            geoArea = getMobileGeoArea(c);
        c.close();
        db.close();
        return geoArea;
    }

    /**
     * Returns the rows whose local _id matches; the caller must close the cursor.
     */
    public Cursor getMobileGeoAreaCursor(SQLiteDatabase db, int geoAreaId) {
        String query = "select * from geo_area_local where _id = ? order by geo_area_id desc";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(geoAreaId)});
        return c;
    }


    /**
     * Lists rows that have an error_status but no sent_date; markGeoAreaAsReadyToSend returns one
     * of them to the pending set.
     */
    public void getAllWithErrors(SQLiteDatabase db, ArrayList<GeoArea> withErrorsGeoAreasList) {
        if (db != null)
            try {
                Cursor c = db
                        .rawQuery(
                                "select * from geo_area_local where sent_date is null and error_status is not null order by geo_area_id desc",
                                null);
                while (c.moveToNext()) {
                    withErrorsGeoAreasList.add(new GeoArea(getMobileGeoArea(c)));
                }
                c.close();
            } catch (Exception e) {

            }
    }

    /**
     * Clears both state columns for the row with this _id. result is true whenever the statement
     * runs, even if no row matched, because execSQL reports no row count.
     */
    public boolean markGeoAreaAsReadyToSend(int geoprojectExpenseId) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            try {
                String value = "UPDATE geo_area_local " +
                        "SET error_status = NULL" +
                        ", sent_date=NULL " +
                        "WHERE _id = %d";
                // Locale.US keeps %d in ASCII digits whatever the device locale, so the statement
                // stays valid SQL; for example, 42 gives WHERE _id = 42.
                db.execSQL(String.format(Locale.US, value, geoprojectExpenseId));
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                com.dornevan.system.Logger.Log("Quatenus Error",
                        "MobileGeoAreaHelper::markGeoAreaAsReadyToSend", e.toString(), e,
                        Logger.LogType.DEBUG);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            com.dornevan.system.Logger
                    .Log("MobileGeoAreaHelper", "markGeoAreaAsReadyToSend", e.toString(), e,
                            4);
        } finally {
            if (db != null)
                db.close();
        }
        return result;

    }

    /**
     * Resets every row that has an error_status back to pending, including rows that also have a
     * sent_date; it returns false only when an exception was caught.
     */
    public boolean markAllGeoAreaAsReadyToSend() {
        boolean result = true;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            try {
                String value = "UPDATE geo_area_local " +
                        "SET error_status = NULL" +
                        ", sent_date=NULL " +
                        "WHERE error_status is not null ";
                // The string has no format specifiers, so String.format returns it unchanged.
                db.execSQL(String.format(value));
                db.setTransactionSuccessful();
            } catch (Exception e) {
                com.dornevan.system.Logger.Log("Quatenus Error",
                        "MobileGeoAreaHelper::markAllGeoAreaAsReadyToSend", e.toString(), e,
                        Logger.LogType.DEBUG);
                result = false;
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            com.dornevan.system.Logger
                    .Log("MobileGeoAreaHelper", "markAllGeoAreaAsReadyToSend", e.toString(), e,
                            4);
            result = false;
        } finally {
            if (db != null)
                db.close();
        }
        return result;

    }

    /**
     * Returns false only when an exception was caught; the number of deleted rows is not reported.
     */
    public boolean deleteAllGeoAreaWithErrors() {
        boolean result = true;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            try {
                // Matches the rows listed by getAllWithErrors: an error mark and no sent_date.
                String value = "DELETE FROM geo_area_local " +
                        "WHERE error_status is not null and sent_date is null";
                db.execSQL(String.format(value));
                db.setTransactionSuccessful();
            } catch (Exception e) {
                com.dornevan.system.Logger.Log("Quatenus Error",
                        "MobileGeoAreaHelper::markAllGeoAreaAsReadyToSend", e.toString(), e,
                        Logger.LogType.DEBUG);
                result = false;
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            com.dornevan.system.Logger
                    .Log("MobileGeoAreaHelper", "markAllGeoAreaAsReadyToSend", e.toString(), e,
                            4);
            result = false;
        } finally {
            if (db != null)
                db.close();
        }
        return result;
    }
}
