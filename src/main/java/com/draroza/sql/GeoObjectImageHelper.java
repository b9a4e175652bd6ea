/*
 * Keeps image records for geo objects in the SQLite table geo_object_image. Each record is keyed
 * by _id and linked either to a remote geo object (geo_object_id) or to a mobile one
 * (mobile_geo_object_id). Write methods take an optional caller database and a flag saying whether
 * to open their own transaction, so they can run inside a larger caller transaction. Readers
 * either return raw cursors or fill a caller list, mapping each row through getGeoObjectImage. The
 * mark methods stamp the lifecycle columns sent_date, error_status and associated_date, which the
 * unsent and unassociated queries test for null. Most failures are logged and swallowed rather
 * than thrown.
 */
package com.draroza.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornevan.dal.QuatenusFileUploadResult;
import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedDate;
import com.draroza.dal.QuatenusGeoObjectImage;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Database access comes from the inherited getWritableDatabase and getReadableDatabase; this class
 * only adds table-specific SQL and row mapping.
 */
public class GeoObjectImageHelper extends GeoObjectBaseHelper
{
    /**
     * The query methods test only for equality with IMAGE_TYPE_REMOTE, which selects
     * geo_object_id. Any other type value, not just IMAGE_TYPE_LOCAL, selects
     * mobile_geo_object_id.
     */
    private static final int IMAGE_TYPE_REMOTE = 0;
    private static final int IMAGE_TYPE_LOCAL = 1;

    public GeoObjectImageHelper(Context context)
    {
        super(context);
    }

    /**
     * Acts as an upsert keyed on image.getId(): an existing row is rewritten through update,
     * otherwise a new row is inserted. SQLite assigns the new row's _id, and nothing here writes
     * that id back into image. A null database makes the method open the helper's own writable
     * database. With createTransaction false, the statements join whatever transaction the caller
     * has open, or run in autocommit.
     */
    public void insert(QuatenusGeoObjectImage image, SQLiteDatabase database, boolean createTransaction)
    {
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            if(database == null)
            {
                sqLiteDatabase = this.getWritableDatabase();
            }
            else
            {
                sqLiteDatabase = database;
            }

            if(createTransaction)
            {
                sqLiteDatabase.beginTransaction();
            }

            // exists runs on the same database handle, so it sees rows written earlier in the
            // caller's uncommitted transaction.
            if(exists(sqLiteDatabase,  image.getId()))
            {
                // The same flag is passed on, so with createTransaction true, update opens a
                // transaction nested inside the one begun above.
                update(image, sqLiteDatabase, createTransaction);
            }
            else
            {
                // _id is deliberately left out so SQLite generates it. The lifecycle columns are
                // also left unset, so a fresh row counts as unsent and unassociated.
                ContentValues values = new ContentValues();
                values.put("quatenus_image_id", image.getQuatenusImageId());
                values.put("geo_object_id", image.getGeoObjectId());
                values.put("mobile_geo_object_id", image.getMobileGeoObjectId());
                values.put("image_name", image.getImageName());

                // SQLite consults this argument only when values is empty. Here values always
                // carries four entries, so it has no effect on the insert.
                String nullColumnHack = "sent_date, error_status";

                // insertOrThrow raises on a constraint or SQL failure. The catch below then logs
                // it, setTransactionSuccessful is skipped, and the row is rolled back when this
                // method owns the transaction.
                sqLiteDatabase.insertOrThrow("geo_object_image", nullColumnHack, values);
            }

            if(createTransaction)
            {
                sqLiteDatabase.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            Logger.Log("Quatenus Error", "GeoObjectHelper::insert", e.toString(), e, Logger.LogType.DEBUG);
        }
        finally
        {
            // The transaction is ended only when this method began it, so a caller's own
            // transaction is never closed here. Ending it without the success mark discards the
            // work.
            if(sqLiteDatabase != null && sqLiteDatabase.isOpen() && createTransaction && sqLiteDatabase.inTransaction())
            {
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Rewrites the four link and name columns of the row whose _id equals image.getId(), leaving
     * sent_date, error_status and associated_date untouched. If no row matches, nothing is changed
     * and nothing reports it. The database and transaction rules match insert.
     */
    public void update(QuatenusGeoObjectImage image, SQLiteDatabase sqliteDatabase, boolean createTransaction)
    {
        ContentValues values = new ContentValues();
        String[] whereArgs = {Integer.toString(image.getId())};

        values.put("quatenus_image_id", image.getQuatenusImageId());
        values.put("geo_object_id", image.getGeoObjectId());
        values.put("mobile_geo_object_id", image.getMobileGeoObjectId());
        values.put("image_name", image.getImageName());

        SQLiteDatabase database = null;
        try
        {
            if(sqliteDatabase == null)
            {
                database = this.getWritableDatabase();
            }
            else
            {
                database = sqliteDatabase;
            }

            if(createTransaction)
            {
                database.beginTransaction();
            }

            database.update("geo_object_image", values, "_id=?", whereArgs);

            if(createTransaction)
            {
                database.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            Logger.Log("Quatenus Error", "GeoObjectImageHelper::update", e.toString(), e, Logger.LogType.DEBUG);
        }
        finally
        {
            if(database != null && database.isOpen() && createTransaction && database.inTransaction())
            {
                database.endTransaction();
            }
        }
    }

    /**
     * Always uses its own writable database and transaction, and removes every row in the table.
     * On failure the transaction rolls back, so the table is left as it was.
     */
    public void deleteAll()
    {
        SQLiteDatabase database = null;
        try
        {
            database = this.getWritableDatabase();
            database.beginTransaction();
            database.delete("geo_object_image", null, null);
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Logger.Log("Quatenus Error", "GeoObjectImageHelper::deleteAll", e.toString(), e, Logger.LogType.DEBUG);
        }
        finally
        {
            if(database != null && database.isOpen() && database.inTransaction())
            {
                database.endTransaction();
            }
        }
    }

    /**
     * Returns true once the delete statement runs without an exception, even when no row had that
     * id, because the affected-row count is ignored. It returns false only when an exception was
     * logged.
     */
    public boolean deleteGeoObjectImage(int imageId, SQLiteDatabase database, boolean createTransaction)
    {
        SQLiteDatabase sqLiteDatabase = null;
        boolean deleted = false;
        try
        {
            if(database == null)
            {
                sqLiteDatabase = this.getWritableDatabase();
            }
            else
            {
                sqLiteDatabase = database;
            }

            if(createTransaction)
            {
                sqLiteDatabase.beginTransaction();
            }
            sqLiteDatabase.delete("geo_object_image", "_id =?", new String[] { Integer.toString(imageId) });
            if(createTransaction)
            {
                sqLiteDatabase.setTransactionSuccessful();
            }

            // With createTransaction true this is set before the commit in endTransaction, so the
            // true result reflects a statement that ran, not a confirmed commit.
            deleted = true;
        }
        catch (Exception e)
        {
            Logger.Log("Quatenus Error", "GeoObjectHelperImage::deleteGeoObjectImage", e.toString(), e, Logger.LogType.DEBUG);
        }
        finally
        {
            if(sqLiteDatabase != null && sqLiteDatabase.isOpen() && createTransaction && sqLiteDatabase.inTransaction())
            {
                sqLiteDatabase.endTransaction();
            }
        }
        return deleted;
    }

    /**
     * Returns an open cursor that the caller must close, or null when database is null. For
     * example, type 0 with geoObjectId 42 runs "select * from geo_object_image where geo_object_id
     * = ? order by _id asc" with argument "42".
     */
    public Cursor getAll(SQLiteDatabase database, int geoObjectId, int type)
    {
        Cursor geoObjectCursor = null;

        if(database != null)
        {
            String queryString = "select * from geo_object_image where ";
            String columnName = null;
            // The column name comes only from these two literals, so the concatenated SQL never
            // holds caller text; the id always goes in as a bound argument.
            if(type == IMAGE_TYPE_REMOTE)
            {
                columnName = "geo_object_id";
            }
            else
            {
                columnName = "mobile_geo_object_id";
            }

            queryString += columnName;
            queryString += " = ? order by _id asc";

            String[] selectionArgs = { String.valueOf(geoObjectId) };
            geoObjectCursor = database.rawQuery(queryString, selectionArgs);
        }
        return geoObjectCursor;
    }

    /**
     * Same selection as getAll with an added sent_date is null test, so it returns only rows that
     * markImageAsSent has not yet stamped. Rows holding an error_status still count as unsent.
     */
    public Cursor getAllUnsent(SQLiteDatabase database, int geoObjectId, int type)
    {
        Cursor geoObjectCursor = null;

        if(database != null)
        {
            String queryString = "select * from geo_object_image where ";
            String columnName = null;
            if(type == IMAGE_TYPE_REMOTE)
            {
                columnName = "geo_object_id";
            }
            else
            {
                columnName = "mobile_geo_object_id";
            }

            queryString += columnName;
            queryString += " = ? and sent_date is null order by _id asc";

            String[] selectionArgs = { String.valueOf(geoObjectId) };
            geoObjectCursor = database.rawQuery(queryString, selectionArgs);
        }
        return geoObjectCursor;
    }

    /**
     * Ignores geo object links and returns every row still lacking associated_date, in _id order.
     * The result is null when database is null.
     */
    public Cursor getAllUnassociated(SQLiteDatabase database)
    {
        Cursor geoObjectCursor = null;

        if(database != null)
        {
            String queryString = "select * from geo_object_image where associated_date is null order by _id asc";

            geoObjectCursor = database.rawQuery(queryString, null);
        }
        return geoObjectCursor;
    }

    public void getAllRemote(SQLiteDatabase database, int geoObjectId, ArrayList<QuatenusGeoObjectImage> images)
    {
        getAll(database, geoObjectId, images, IMAGE_TYPE_REMOTE);
    }

    public void getAllLocal(SQLiteDatabase database, int mobileGeoObjectId, ArrayList<QuatenusGeoObjectImage> images)
    {
        getAll(database, mobileGeoObjectId, images, IMAGE_TYPE_LOCAL);
    }

    /**
     * Routes through the private getAllUnassociated, which filters on sent_date rather than
     * associated_date.
     */
    public void getAllRemoteUnassociated(SQLiteDatabase database, int geoObjectId, ArrayList<QuatenusGeoObjectImage> images)
    {
        getAllUnassociated(database, geoObjectId, images, IMAGE_TYPE_REMOTE);
    }

    public void getAllLocalUnsent(SQLiteDatabase database, int mobileGeoObjectId, ArrayList<QuatenusGeoObjectImage> images)
    {
        getAllUnassociated(database, mobileGeoObjectId, images, IMAGE_TYPE_LOCAL);
    }

    /**
     * The list is cleared first, so on any failure it is left empty or partly filled. A null
     * database yields a null cursor, and the NullPointerException on moveToNext is caught and
     * logged, leaving the list empty.
     */
    private void getAll(SQLiteDatabase database, int geoObjectId, ArrayList<QuatenusGeoObjectImage> images, int type)
    {
        images.clear();
        Cursor geoObjectImagesCursor = null;

        try
        {
            geoObjectImagesCursor = getAll(database, geoObjectId, type);
            while (geoObjectImagesCursor.moveToNext())
            {
                QuatenusGeoObjectImage image = getGeoObjectImage(geoObjectImagesCursor);
                images.add(image);
            }
        }
        catch (Exception e)
        {
            Logger.Log("Quatenus Error", "GeoObjectHelper::getAll", e.toString(), e, Logger.LogType.DEBUG);
        }
        finally
        {
            // Cursors are closed here even after a mapping failure, because the cursor overloads
            // hand ownership to their caller.
            if(geoObjectImagesCursor != null && !geoObjectImagesCursor.isClosed())
            {
                geoObjectImagesCursor.close();
            }
        }
    }

    /**
     * Fills the list from getAllUnsent, so the rows chosen are those with a null sent_date for the
     * given remote or mobile id.
     */
    private void getAllUnassociated(SQLiteDatabase database, int geoObjectId, ArrayList<QuatenusGeoObjectImage> images, int type)
    {
        images.clear();
        Cursor geoObjectImagesCursor = null;

        try
        {
            geoObjectImagesCursor = getAllUnsent(database, geoObjectId, type);
            while (geoObjectImagesCursor.moveToNext())
            {
                QuatenusGeoObjectImage image = getGeoObjectImage(geoObjectImagesCursor);
                images.add(image);
            }
        }
        catch (Exception e)
        {
            Logger.Log("Quatenus Error", "GeoObjectHelper::getAll", e.toString(), e, Logger.LogType.DEBUG);
        }
        finally
        {
            if(geoObjectImagesCursor != null && !geoObjectImagesCursor.isClosed())
            {
                geoObjectImagesCursor.close();
            }
        }
    }

    /**
     * Collects images with a null associated_date across all geo objects, clearing the list first;
     * error handling matches the private getAll.
     */
    public void getAllUnassociated(SQLiteDatabase database, ArrayList<QuatenusGeoObjectImage> images)
    {
        images.clear();
        Cursor geoObjectImagesCursor = null;

        try
        {
            geoObjectImagesCursor = getAllUnassociated(database);
            while (geoObjectImagesCursor.moveToNext())
            {
                QuatenusGeoObjectImage image = getGeoObjectImage(geoObjectImagesCursor);
                images.add(image);
            }
        }
        catch (Exception e)
        {
            Logger.Log("Quatenus Error", "GeoObjectHelper::getAll", e.toString(), e, Logger.LogType.DEBUG);
        }
        finally
        {
            if(geoObjectImagesCursor != null && !geoObjectImagesCursor.isClosed())
            {
                geoObjectImagesCursor.close();
            }
        }
    }

    /**
     * Maps the row the cursor currently points at, so the caller must have positioned it first.
     * associated_date is not read into the object. A missing column makes getColumnIndex return -1
     * and the getter throw, which only the sent_date block catches.
     */
    public QuatenusGeoObjectImage getGeoObjectImage(Cursor imagesCursor)
    {
        QuatenusGeoObjectImage image = new QuatenusGeoObjectImage();

        image.setId(imagesCursor.getInt(imagesCursor.getColumnIndex("_id")));
        image.setQuatenusImageId(imagesCursor.getInt(imagesCursor.getColumnIndex("quatenus_image_id")));
        image.setGeoObjectId(imagesCursor.getInt(imagesCursor.getColumnIndex("geo_object_id")));
        image.setMobileGeoObjectId(imagesCursor.getInt(imagesCursor.getColumnIndex("mobile_geo_object_id")));
        image.setImageName(imagesCursor.getString(imagesCursor.getColumnIndex("image_name")));

        try
        {
            String val = imagesCursor.getString(imagesCursor.getColumnIndex("sent_date"));
            // A null sent_date marks an unsent row, so parsing is skipped and the object's sent
            // date stays unset. A parse failure is logged at INFO level and also leaves it unset.
            if(val != null)
            {
                image.setSentDate(LocalizedDate.getInstance().sqlLiteDateTimeParse(imagesCursor.getString(imagesCursor.getColumnIndex("sent_date"))));
            }
        }
        catch (Exception e)
        {
            Logger.Log("GeoObjectImageHelper", "getGeoObjectImage", e.toString(), e, Logger.LogType.INFO);
        }

        image.setErrorStatus(imagesCursor.getString(imagesCursor.getColumnIndex("error_status")));

        return image;
    }

    /**
     * Opens the helper's readable database and returns the single matching image, or null when no
     * row has that id or the query fails.
     */
    public QuatenusGeoObjectImage getGeoObjectImage(int id)
    {
        Cursor geoObjectImageCursor = null;
        QuatenusGeoObjectImage geoObjectImage = null;
        try
        {
            String queryString = "select * from geo_object_image where _id = ? order by _id asc";
            String[] selectionArgs = { String.valueOf(id) };
            geoObjectImageCursor = this.getReadableDatabase().rawQuery(queryString, selectionArgs);
            if(geoObjectImageCursor.moveToFirst())
            {
                geoObjectImage = getGeoObjectImage(geoObjectImageCursor);
            }
        }
        catch (Exception e)
        {
            Logger.Log("Quatenus Error", "GeoObjectImageHelper::getGeoObjectImage", e.toString(), e, Logger.LogType.DEBUG);
        }
        finally
        {
            if(geoObjectImageCursor != null && !geoObjectImageCursor.isClosed())
            {
                geoObjectImageCursor.close();
            }
        }
        return geoObjectImage;
    }

    /**
     * Not wrapped in try, so a query failure propagates to insert's catch. The cursor is closed
     * before returning on the normal path.
     */
    private boolean exists(SQLiteDatabase database, int geoObjectImageId)
    {
        boolean exists = false;
        String queryString = "select * from geo_object_image where _id = ? order by _id asc";
        String[] selectionArgs = { String.valueOf(geoObjectImageId) };
        Cursor geoObjectImageCursor = database.rawQuery(queryString, selectionArgs);
        if(geoObjectImageCursor.moveToFirst())
        {
            exists = true;
        }
        geoObjectImageCursor.close();
        return exists;
    }

    /**
     * Stamps sent_date with the current time and stores image.getQuatenusImageId() on the row with
     * image.getId(). It always runs in its own transaction on the caller's database, which must
     * not be null; a null database gives an exception that the outer catch logs, returning false.
     * The method returns true only when exactly one row changed, and the transaction is committed
     * even when zero rows matched.
     */
    public boolean markImageAsSent(SQLiteDatabase database, QuatenusGeoObjectImage image)
    {
        ContentValues values = new ContentValues();
        String[] whereArgs = { Integer.toString(image.getId()) };

        boolean updated = false;
        // The timestamp is formatted by LocalizedDate into the same text form that
        // getGeoObjectImage parses back with sqlLiteDateTimeParse.
        values.put("sent_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(Calendar.getInstance().getTime()));
        values.put("quatenus_image_id", image.getQuatenusImageId());
        try
        {
            database.beginTransaction();
            try
            {
                int rowsUpdated = database.update("geo_object_image", values, "_id=?", whereArgs);
                if(rowsUpdated == 1)
                {
                    updated =  true;
                }
                database.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                Logger.Log("Quatenus Error", "GeoObjectImageHelper::markImageAsSent", e.toString(), e, Logger.LogType.DEBUG);
            }
            finally
            {
                // The inner finally always ends the transaction once it has begun. The outer catch
                // covers a failure in beginTransaction itself.
                database.endTransaction();
            }
        }
        catch (Exception e)
        {
            Logger.Log("GeoObjectImageHelper", "markImageAsSent", e.toString(), e, Logger.LogType.ERROR);
        }

        return updated;
    }

    /**
     * Writes result.getMessage() into error_status without clearing sent_date, so the row stays in
     * or out of the unsent queries as before. result and image are read before any try, so a null
     * for either is thrown to the caller instead of being logged. Return value and transaction
     * rules are the same as in markImageAsSent.
     */
    public boolean markImageAsUnsent(SQLiteDatabase database, QuatenusGeoObjectImage image, QuatenusFileUploadResult result)
    {
        ContentValues values = new ContentValues();
        String[] whereArgs = { Integer.toString(image.getId()) };

        boolean updated = false;
        values.put("error_status", result.getMessage());
        try
        {
            database.beginTransaction();
            try
            {
                int rowsUpdated = database.update("geo_object_image", values, "_id=?", whereArgs);
                if (rowsUpdated == 1)
                {
                    updated = true;
                }
                database.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                Logger.Log("Quatenus Error", "MobileGeoObjectHelper::markGeoObjectAsUnsent", e.toString(), e, Logger.LogType.DEBUG);
            }
            finally
            {
                database.endTransaction();
            }

        }
        catch (Exception e)
        {
            Logger.Log("MobileGeoObjectHelper", "maskGeoObjectAsUnsent", e.toString(), e, Logger.LogType.ERROR);
        }

        return updated;
    }

    /**
     * Stamps associated_date with the current time and stores the image's quatenus_image_id, which
     * drops the row from the public getAllUnassociated results. Returns true only when exactly one
     * row was updated.
     */
    public boolean markImageAsAssociated(SQLiteDatabase database, QuatenusGeoObjectImage image)
    {
        ContentValues values = new ContentValues();
        String[] whereArgs = { Integer.toString(image.getId()) };

        boolean updated = false;
        values.put("associated_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(Calendar.getInstance().getTime()));
        values.put("quatenus_image_id", image.getQuatenusImageId());
        try
        {
            database.beginTransaction();
            try
            {
                int rowsUpdated = database.update("geo_object_image", values, "_id=?", whereArgs);
                if(rowsUpdated == 1)
                {
                    updated =  true;
                }
                database.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                Logger.Log("Quatenus Error", "GeoObjectImageHelper::markImageAsSent", e.toString(), e, Logger.LogType.DEBUG);
            }
            finally
            {
                database.endTransaction();
            }
        }
        catch (Exception e)
        {
            Logger.Log("GeoObjectImageHelper", "markImageAsSent", e.toString(), e, Logger.LogType.ERROR);
        }

        return updated;
    }
}
