/*
 * Stores images linked to geo areas in a local SQLite table and tracks each one's upload and
 * association state. Rows are keyed by `_id` and point at a geo area either through `geo_area_id`
 * (remote) or `mobile_geo_area_id` (local), chosen by an image-type flag. Write methods take an
 * optional caller database and transaction flag. They open and close their own connection only
 * when given null, so several calls can share one connection and one outer transaction. The mark
 * methods need a caller-supplied open database and stamp sent, error or association state on one
 * row, reporting success only when exactly one row changed.
 */
package com.galratec.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevan.dal.QuatenusFileUploadResult;
import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedDate;
import com.galratec.dal.QuatenusGeoAreaImage;

import java.util.ArrayList;
import java.util.Calendar;

public class GeoAreaImageHelper extends SQLiteOpenHelper {
    /**
     * Kept only so `onUpgrade` can reach the content resolver after the schema is rebuilt.
     */
    private Context context = null;
    /**
     * Selects the `geo_area_id` column in the queries; any other value, including
     * `IMAGE_TYPE_LOCAL`, selects `mobile_geo_area_id`.
     */
    private static int IMAGE_TYPE_REMOTE = 0;
    private static int IMAGE_TYPE_LOCAL = 1;

    public GeoAreaImageHelper(Context context) {
        // Schema version 8; raising it makes SQLite call `onUpgrade` with the stored and new
        // versions on the next open.
        super(context, "quatenus_ga.db", null, 8);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Passes 0 as the old version, so a fresh database is handed the full range up to 8.
        DDL_GA.createTables(db, 0, 8);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop and recreate run in one transaction, so the table changes are committed together.
        db.beginTransaction();
        DDL_GA.dropTables(db, oldVersion, newVersion);
        DDL_GA.createTables(db, oldVersion, newVersion);

        db.setTransactionSuccessful();
        db.endTransaction();

        // After the tables are rebuilt, every row behind the geo areas URI is deleted through the
        // content resolver, so that data is cleared as well.
        this.context.getContentResolver().delete(PreferenceConstants.URI.getGeoAreasUri(this.context), null, null);
    }

    /**
     * Acts as an upsert. If a row with the image's `_id` exists it delegates to `update` on the
     * same connection; otherwise it inserts a new row. With `setTransaction` true and a row
     * present, `update` opens a nested transaction on the same connection, and both commit or roll
     * back together.
     */
    public void insert(QuatenusGeoAreaImage image, SQLiteDatabase db, boolean setTransaction) {
        // Only close a database this method opened itself
        boolean closeDb = (db == null);
        try {
            if (db == null)
                db = getWritableDatabase();

            if (setTransaction)
                db.beginTransaction();

            if (exists(db, image.getId())) {
                update(image, db, setTransaction);
            } else {
                ContentValues values = new ContentValues();
                values.put("quatenus_image_id", image.getQuatenusImageId());
                values.put("geo_area_id", image.getGeoAreaId());
                values.put("mobile_geo_area_id", image.getMobileGeoAreaId());
                values.put("image_name", image.getImageName());

                // The new row gets its `_id` from SQLite, not from `image.getId()`. `sent_date`,
                // `error_status` and `associated_date` are not set here.
                db.insertOrThrow("geo_area_image", "sent_date, error_status", values);

            }
            if (setTransaction)
                db.setTransactionSuccessful();

        } catch (Exception e) {
            // Errors are logged and swallowed, so callers cannot tell from the return whether the
            // row was written.
            Logger.Log("Quatenus Error", "GeoHelper::insert",
                    e.toString(), e, Logger.LogType.DEBUG);
        } finally {
            if (db != null && db.isOpen()) {
                // `inTransaction` guards against ending a transaction that `beginTransaction`
                // never started because an earlier step threw.
                if (setTransaction && db.inTransaction())
                    db.endTransaction();
                if (closeDb)
                    db.close();
            }
        }
    }

    /**
     * Overwrites the four identity columns of the row whose `_id` equals `image.getId()`. The
     * upload and association state columns are left alone. No matching row means zero rows change,
     * and no error is raised.
     */
    public void update(QuatenusGeoAreaImage image, SQLiteDatabase db, boolean setTransaction) {
        ContentValues values = new ContentValues();
        String[] whereArgs = new String[]{Integer.toString(image.getId())};
        values.put("quatenus_image_id", image.getQuatenusImageId());
        values.put("geo_area_id", image.getGeoAreaId());
        values.put("mobile_geo_area_id", image.getMobileGeoAreaId());
        values.put("image_name", image.getImageName());

        // Only close a database this method opened itself
        boolean closeDb = (db == null);
        try {
            if (db == null)
                db = getWritableDatabase();

            if (setTransaction)
                db.beginTransaction();

            // A parameterised `_id` keeps the id as a bound argument rather than concatenated SQL.
            db.update("geo_area_image", values, "_id=?", whereArgs);

            if (setTransaction)
                db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.Log("Quatenus Error",
                    "GeoImageHelper::update", e.toString(), e, Logger.LogType.DEBUG);
        } finally {
            if (db != null && db.isOpen()) {
                if (setTransaction && db.inTransaction())
                    db.endTransaction();
                if (closeDb)
                    db.close();
            }
        }
    }

    /**
     * Always uses its own connection, so it cannot join a caller's transaction, and the connection
     * is closed when done.
     */
    public void deleteAll() {
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            db.beginTransaction();
            db.delete("geo_area_image", null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.Log("Quatenus Error",
                    "GeoImageHelper::deleteAll", e.toString(), e, Logger.LogType.DEBUG);
        } finally {
            if (db != null && db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
    }

    /**
     * Returns true whenever the delete statement ran without throwing, even if no row had that id.
     * False means an exception was logged.
     */
    public boolean deleteGeoAreaImage(int id, SQLiteDatabase db, boolean setTransaction) {
        boolean result = false;
        // Only close a database this method opened itself
        boolean closeDb = (db == null);

        try {

            if (db == null)
                db = getWritableDatabase();

            if (setTransaction)
                db.beginTransaction();

            db.delete("geo_area_image", "_id =?",
                    new String[]{Integer.toString(id)});

            if (setTransaction)
                db.setTransactionSuccessful();

            result = true;

        } catch (Exception e) {
            Logger.Log("Quatenus Error",
                    "GeoHelperImage::deleteGeoImage", e.toString(), e, Logger.LogType.DEBUG);
        } finally {
            if (db != null && db.isOpen()) {
                if (setTransaction && db.inTransaction())
                    db.endTransaction();
                if (closeDb)
                    db.close();
            }
        }

        return result;
    }

    /**
     * Returns an open cursor the caller must close, ordered by `_id`. A null database yields a
     * null cursor. Only the column name is spliced into the SQL; the id stays a bound argument.
     */
    public Cursor getAll(SQLiteDatabase db, int geoAreaId, int imageType) {
        Cursor cur = null;
        if (db != null) {
            String[] selectionArgs = new String[]{String.valueOf(geoAreaId)};
            String sql = "select * from geo_area_image"
                    + " where " + (imageType == IMAGE_TYPE_REMOTE ? "geo_area_id" : "mobile_geo_area_id") + " = ? order by "
                    + "_id asc";
            cur = db.rawQuery(sql, selectionArgs);
        }
        return cur;
    }

    /**
     * Like `getAll` but keeps only rows with no `associated_date`. Once `markImageAsAssociated`
     * stamps a row, it drops out of this result.
     */
    public Cursor getAllUnassociated(SQLiteDatabase db, int geoAreaId, int imageType) {
        Cursor cur = null;
        if (db != null) {
            String[] selectionArgs = new String[]{String.valueOf(geoAreaId)};
            String sql = "select * from geo_area_image"
                    + " where " + (imageType == IMAGE_TYPE_REMOTE ? "geo_area_id" : "mobile_geo_area_id") + " = ? and associated_date is null order by "
                    + "_id asc";
            cur = db.rawQuery(sql, selectionArgs);
        }
        return cur;
    }

    /**
     * Selects every row with a null `sent_date` across all geo areas. It filters on sent state,
     * not on `associated_date`, so rows already marked sent are skipped.
     */
    public Cursor getAllUnassociated(SQLiteDatabase db) {
        Cursor cur = null;
        if (db != null) {
            String sql = "select * from geo_area_image"
                    + " where sent_date is null order by "
                    + "_id asc";
            cur = db.rawQuery(sql, null);
        }
        return cur;
    }

    /**
     * Filters by `geo_area_id`, e.g. geo area 12 yields the rows whose `geo_area_id` is 12.
     */
    public void getAllRemote(SQLiteDatabase db, int geoAreaId, ArrayList<QuatenusGeoAreaImage> images) {
        getAll(db, geoAreaId, images, IMAGE_TYPE_REMOTE);
    }

    /**
     * Filters by `mobile_geo_area_id` instead.
     */
    public void getAllLocal(SQLiteDatabase db, int geoAreaId, ArrayList<QuatenusGeoAreaImage> images) {
        getAll(db, geoAreaId, images, IMAGE_TYPE_LOCAL);
    }

    public void getAllRemoteUnassociated(SQLiteDatabase db, int geoAreaId, ArrayList<QuatenusGeoAreaImage> images) {
        getAllUnassociated(db, geoAreaId, images, IMAGE_TYPE_REMOTE);
    }

    public void getAllLocalUnassociated(SQLiteDatabase db, int geoAreaId, ArrayList<QuatenusGeoAreaImage> images) {
        getAllUnassociated(db, geoAreaId, images, IMAGE_TYPE_LOCAL);
    }

    /**
     * Replaces the list's contents with one object per matching row. If the cursor cannot be
     * obtained or read, the exception is logged and the list holds whatever rows were added before
     * it.
     */
    private void getAll(SQLiteDatabase db, int geoAreaId, ArrayList<QuatenusGeoAreaImage> images, int imageType) {
        // Clearing first means a failed query leaves an empty list rather than stale entries from
        // a previous call.
        images.clear();
        Cursor cur = null;
        try {
            cur = getAll(db, geoAreaId, imageType);

            while (cur.moveToNext()) {
                QuatenusGeoAreaImage geoAreaImage = getGeoAreaImage(cur);
                images.add(geoAreaImage);
            }
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "GeoHelper::getAll", e.toString(), e, Logger.LogType.DEBUG);
        } finally {
            // Closes the cursor on every path, since the cursor-returning overload leaves closing
            // to its caller.
            if (cur != null && !cur.isClosed())
                cur.close();
        }
    }

    private void getAllUnassociated(SQLiteDatabase db, int geoAreaId, ArrayList<QuatenusGeoAreaImage> images, int imageType) {
        images.clear();
        Cursor cur = null;
        try {
            cur = getAllUnassociated(db, geoAreaId, imageType);

            while (cur.moveToNext()) {
                QuatenusGeoAreaImage geoAreaImage = getGeoAreaImage(cur);
                images.add(geoAreaImage);
            }
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "GeoAreaImageHelper::getAll", e.toString(), e, Logger.LogType.DEBUG);
        } finally {
            if (cur != null && !cur.isClosed())
                cur.close();
        }
    }



    /**
     * Public list form of the sent-state query. The caller supplies an open database, which stays
     * open.
     */
    public void getAllUnassociated(SQLiteDatabase db, ArrayList<QuatenusGeoAreaImage> images) {
        images.clear();
        Cursor cur = null;
        try {
            cur = getAllUnassociated(db);

            while (cur.moveToNext()) {
                QuatenusGeoAreaImage geoAreaImage = getGeoAreaImage(cur);
                images.add(geoAreaImage);
            }
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "GeoAreaImageHelper::getAll", e.toString(), e, Logger.LogType.DEBUG);
        } finally {
            if (cur != null && !cur.isClosed())
                cur.close();
        }
    }

    /**
     * Maps the cursor's current row without moving it, so the caller positions the cursor first.
     * `associated_date` is not read into the object.
     */
    public QuatenusGeoAreaImage getGeoAreaImage(Cursor cur) {
        QuatenusGeoAreaImage geoAreaImage = new QuatenusGeoAreaImage();

        geoAreaImage.setId(cur.getInt(cur.getColumnIndex("_id")));
        geoAreaImage.setQuatenusImageId(cur.getInt(cur.getColumnIndex("quatenus_image_id")));
        geoAreaImage.setGeoAreaId(cur.getInt(cur.getColumnIndex("geo_area_id")));
        geoAreaImage.setMobileGeoAreaId(cur.getInt(cur.getColumnIndex("mobile_geo_area_id")));
        geoAreaImage.setImageName(cur.getString(cur.getColumnIndex("image_name")));
        // An unparsable `sent_date` is logged at INFO level and leaves the sent date unset, while
        // the remaining fields are still filled in.
        try {
            // A null `sent_date` marks a row not yet sent, so parsing is skipped and the object's
            // sent date keeps its default.
            if (cur.getString(cur.getColumnIndex("sent_date")) != null)
                geoAreaImage.setSentDate(LocalizedDate.getInstance().sqlLiteDateTimeParse(cur.getString(cur.getColumnIndex("sent_date"))));
        } catch (Exception ex) {
            Logger.Log("GeoAreaImageHelper", "getGeoAreaImage", ex.toString(), ex, Logger.LogType.INFO);
        }
        geoAreaImage.setErrorStatus(cur.getString(cur.getColumnIndex("error_status")));

        return geoAreaImage;
    }

    /**
     * Opens its own readable connection and always closes it. Returns null when no row has that id
     * or when the lookup throws.
     */
    public QuatenusGeoAreaImage getGeoAreaImage(int id) {
        QuatenusGeoAreaImage geoAreaImage = null;
        Cursor cur = null;
        SQLiteDatabase db = null;
        try {
            String[] selectionArgs = new String[]{String.valueOf(id)};
            db = getReadableDatabase();
            String sql = "select * from geo_area_image"
                    + " where _id = ? order by "
                    + "_id asc";
            cur = db.rawQuery(sql, selectionArgs);
            // Only the first row is used; `_id` matches at most one row.
            if (cur.moveToFirst())
                geoAreaImage = getGeoAreaImage(cur);

        } catch (Exception ex) {
            Logger.Log("Quatenus Error", "GeoAreaImageHelper::getGeoAreaImage", ex.toString(), ex, Logger.LogType.DEBUG);
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }


        return geoAreaImage;
    }

    /**
     * True when at least one row has the given id. The caller's connection must be open;
     * exceptions propagate to the caller, which in `insert` logs them.
     */
    private boolean exists(SQLiteDatabase db, int id) {
        String[] selectionArgs = new String[]{String.valueOf(id)};
        String sql = "select * from geo_area_image"
                + " where _id = ? order by "
                + "_id asc";
        Cursor cur = db.rawQuery(sql, selectionArgs);

        boolean exists = cur.moveToFirst();

        cur.close();

        return exists;
    }


    /**
     * Stamps `sent_date` with the current time in SQLite date-time form and stores the image's
     * `quatenus_image_id`. The caller's connection is left open. The nested transaction commits
     * into any outer transaction the caller holds.
     */
    public boolean markImageAsSent(SQLiteDatabase db, QuatenusGeoAreaImage geoAreaImage)
    {
        boolean result=false;

        ContentValues values = new ContentValues();
        String[] whereArgs = new String[]{Integer.toString(geoAreaImage.getId())};

        values.put("sent_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(Calendar.getInstance().getTime()));
        values.put("quatenus_image_id", geoAreaImage.getQuatenusImageId());

        try
        {
            db.beginTransaction();

            try {
                // Success requires exactly one changed row; zero rows means no row had this `_id`.
                if (db.update("geo_area_image", values, "_id=?", whereArgs) == 1)
                {
                    result=true;
                }
                db.setTransactionSuccessful();
            } catch (Exception e2) {
                Logger.Log("Quatenus Error",
                        "GeoAreaImageHelper::markImageAsSent", e2.toString(), e2,
                        Logger.LogType.DEBUG);
            } finally {
                // Ends the transaction even after a logged failure, so the connection is not left
                // inside an unfinished transaction.
                db.endTransaction();
            }
        } catch (Exception e) {
            // Catches failures outside the update itself, such as `beginTransaction` on a closed
            // or null database, and returns false.
            Logger.Log("GeoAreaImageHelper", "markImageAsSent", e.toString(), e, Logger.LogType.ERROR);
        }

        return result;
    }


    /**
     * Records the upload result's message in `error_status` for one row. `sent_date` is untouched,
     * so the row stays in the null-`sent_date` queries for another attempt.
     */
    public boolean markImageAsUnsent(SQLiteDatabase db, QuatenusGeoAreaImage geoAreaImage, QuatenusFileUploadResult result)
    {
        boolean success=false;

        ContentValues values = new ContentValues();
        String[] whereArgs = new String[]{Integer.toString(geoAreaImage.getId())};

        values.put("error_status", result.getMessage());

        try
        {
            db.beginTransaction();

            try {
                if (db.update("geo_area_image", values, "_id=?", whereArgs) == 1)
                {
                    success=true;
                }
                db.setTransactionSuccessful();
            } catch (Exception e2) {
                Logger.Log("Quatenus Error",
                        "GeoAreaImageHelper::markImageAsUnsent", e2.toString(), e2,
                        Logger.LogType.DEBUG);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Logger.Log("GeoAreaImageHelper", "markImageAsUnsent", e.toString(), e, Logger.LogType.ERROR);
        }

        return success;
    }

    /**
     * Stamps `associated_date` with the current time and stores `quatenus_image_id`. That removes
     * the row from the per-area unassociated queries; it returns true only when exactly one row
     * changed.
     */
    public boolean markImageAsAssociated(SQLiteDatabase db, QuatenusGeoAreaImage geoAreaImage)
    {
        boolean result=false;

        ContentValues values = new ContentValues();
        String[] whereArgs = new String[]{Integer.toString(geoAreaImage.getId())};

        values.put("associated_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(Calendar.getInstance().getTime()));
        values.put("quatenus_image_id", geoAreaImage.getQuatenusImageId());

        try
        {
            db.beginTransaction();

            try {
                if (db.update("geo_area_image", values, "_id=?", whereArgs) == 1)
                {
                    result=true;
                }
                db.setTransactionSuccessful();
            } catch (Exception e2) {
                Logger.Log("Quatenus Error",
                        "GeoAreaImageHelper::markImageAsSent", e2.toString(), e2,
                        Logger.LogType.DEBUG);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Logger.Log("GeoAreaImageHelper", "markImageAsUnsent", e.toString(), e, Logger.LogType.ERROR);
        }

        return result;
    }
}
