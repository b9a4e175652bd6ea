/*
 * Stores camera records in a local SQLite table, my_cameras, and reads them back as camera,
 * container, parent container and country lists scoped to one company id. Most public readers
 * build an SQL fragment that starts with " and " and hand it down a chain of overloads. The first
 * overload opens a writable database, the next clears the caller's list and fills it row by row,
 * and the last runs the raw query with the company id bound as its only argument. Camera rows are
 * mapped to objects by column position, so reads depend on the table's column order. Errors are
 * logged and swallowed, and most readers close both the database and the helper before returning.
 */
package com.mineren.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.playservices.utils.GeoUtilsPlayServices;
import com.dornevan.system.Logger;
import com.dornevan.utils.LogUtils;
import com.mineren.dal.QuatenusContainer;
import com.mineren.dal.QuatenusMyCamera;
import com.mineren.dal.QuatenusMyCountry;
import com.mineren.dal.QuatenusParentContainer;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuatenusMyCameraDBHelper extends SQLiteOpenHelper {

    /**
     * Only getAllCamerasInsideCoordinates reads this field, to get a resource string; the other
     * methods take their own Context argument.
     */
    Context context;

    public QuatenusMyCameraDBHelper(Context context) {
        // The file name and schema version are fixed here; raising the version makes
        // SQLiteOpenHelper call onUpgrade on the next open instead of onCreate.
        super(context, "quatenus_cam.db", null, 1);
        this.context = context;
    }

    /**
     * Executed when no existing database is detected.
     * <p/>
     * This method creates the database tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The range 0 to 1 is passed as old and new version, so a fresh install gets the same
        // table-creation path an upgrade would get from version 0.
        DDL_CAM.createTables(db, 0, 1);
    }

    /**
     * This procedure is executed when version upgrades are necessary.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop and create run inside one transaction, so they commit together only once
        // setTransactionSuccessful has been reached.
        db.beginTransaction();
        // Tables are dropped before they are created, so the create step never meets a table of
        // the same name.
        DDL_CAM.dropTables(db, oldVersion, newVersion);
        DDL_CAM.createTables(db, oldVersion, newVersion);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Inserts a QuatenusMyCamera object to the database.
     */
    public void insert(QuatenusMyCamera quatenusMyCamera, SQLiteDatabase db, boolean transaction) {
        // Ownership rule: when db is null this method opens its own writable database and closes
        // it in finally; when a db is passed in, the caller keeps it open and owns its lifetime.
        SQLiteDatabase sqlDB = null;
        try {
            sqlDB = (db == null) ? this.getWritableDatabase() : db;
            // With transaction false, the insert joins whatever transaction the caller may already
            // have open on db, so a caller batching many inserts can commit them once.
            if (transaction)
                sqlDB.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("authorization_login", quatenusMyCamera.getAuthorizationLogin());
            values.put("authorization_password", quatenusMyCamera.getAuthorizationPassword());
            // Char fields are stored as one-character strings; getQuatenusMyCamera turns them back
            // with charAt(0).
            values.put("camera_data_type", Character.toString(quatenusMyCamera.getCameraDataType()));
            values.put("camera_type", Character.toString(quatenusMyCamera.getCameraType()));
            values.put("camera_id", quatenusMyCamera.getCameraId());
            values.put("camera_provider", quatenusMyCamera.getCameraProvider());
            values.put("camera_url", quatenusMyCamera.getCameraUrl());
            values.put("camera_url_port", quatenusMyCamera.getCameraUrlPort());
            values.put("camera_url_android", quatenusMyCamera.getCameraUrlAndroid());
            values.put("camera_url_android_port", quatenusMyCamera.getCameraUrlAndroidPort());
            values.put("camera_url_ios", quatenusMyCamera.getCameraUrlIos());
            values.put("camera_url_ios_port", quatenusMyCamera.getCameraUrlIosPort());
            values.put("camera_url_thumbnail", quatenusMyCamera.getCameraUrlThumbnail());
            values.put("camera_url_thumbnail_port", quatenusMyCamera.getCameraUrlThumbnailPort());
            values.put("code", quatenusMyCamera.getCode());
            values.put("company_id", quatenusMyCamera.getCompanyId());
            values.put("container_code", quatenusMyCamera.getContainerCode());
            values.put("container_description", quatenusMyCamera.getContainerDescription());
            values.put("container_id", quatenusMyCamera.getContainerId());
            values.put("country_id", quatenusMyCamera.getCountryId());
            values.put("country_name", quatenusMyCamera.getCountryName());
            // Distance is boxed as a Float, so the overload of ContentValues.put that keeps the
            // value as a float is chosen.
            values.put("distance", Float.valueOf(quatenusMyCamera.getDistance()));
            values.put("geo_region_id", quatenusMyCamera.getGeoRegionId());
            values.put("geo_region_code", quatenusMyCamera.getGeoRegionCode());
            values.put("geo_region_name", quatenusMyCamera.getGeoRegionName());
            // ContentValues stores a Boolean that SQLite keeps as 1 or 0; reading it back compares
            // getInt with 0.
            values.put("is_enabled", quatenusMyCamera.isEnabled());
            values.put("iso3166alpha2code", quatenusMyCamera.getIso3166Alpha2Code());
            values.put("iso3166alpha3code", quatenusMyCamera.getIso3166Alpha3Code());
            values.put("latitude", Double.valueOf(quatenusMyCamera.getLatitude()));
            values.put("longitude", Double.valueOf(quatenusMyCamera.getLongitude()));
            values.put("name", quatenusMyCamera.getName());
            values.put("origin", Character.toString(quatenusMyCamera.getOrigin()));
            values.put("pan_tilt_zoom_support", quatenusMyCamera.isPanTiltZoomSupport());
            values.put("parent_container_id", quatenusMyCamera.getParentContainerId());
            values.put("parent_container_code", quatenusMyCamera.getParentContainerCode());
            values.put("parent_container_description", quatenusMyCamera.getParentContainerDescription());
            values.put("range_units", quatenusMyCamera.getRangeUnits());
            values.put("resolution_height", quatenusMyCamera.getResolutionHeight());
            values.put("resolution_width", quatenusMyCamera.getResolutionWidth());
            values.put("thumbnail_data_type", Character.toString(quatenusMyCamera.getThumbnailDataType()));
            values.put("thumbnail_resolution_height", quatenusMyCamera.getThumbnailResolutionHeight());
            values.put("thumbnail_resolution_width", quatenusMyCamera.getThumbnailResolutionWidth());
            values.put("video_format", quatenusMyCamera.getVideoFormat());
            values.put("video_path", quatenusMyCamera.getVideoPath());

            // insertOrThrow throws on a constraint or SQL failure instead of returning -1, so a
            // failed row goes to the catch block and the transaction is never marked successful.
            sqlDB.insertOrThrow("my_cameras", "", values);
            if (transaction)
                sqlDB.setTransactionSuccessful();
        } catch (Exception ex) {
            // The exception is logged and not rethrown, so callers get no signal that the row was
            // not written.
            Logger.Log("Quatenus Error", "QuatenusMyCameraDBHelper::insert", ex.toString(), ex, Logger.LogType.DEBUG);
        } finally {
            // The transaction is ended only if one is still open, so a failure after
            // beginTransaction still releases it, and the database is closed only when this method
            // opened it.
            if ((sqlDB != null) && (sqlDB.isOpen())) {
                if (transaction) {
                    if (sqlDB.inTransaction())
                        sqlDB.endTransaction();
                }
                if (db == null)
                    sqlDB.close();
            }
        }
    }

    /**
     * Ids of zero or below mean "no filter". For example, parentContainerId 5 and countryId 0 give
     * the condition " and parent_container_id = 5".
     */
    public void getContainers(Context context, int currentCompanyId, List<QuatenusContainer> containerList, int parentContainerId, int countryId) {
        String condition = "";
        if (parentContainerId > 0)
            condition += " and parent_container_id = " + parentContainerId;
        if (countryId > 0)
            condition += " and country_id = " + countryId;
        this.getContainers(context, currentCompanyId, containerList, condition);
        // The "all containers" entry, with id 0 and code "0", is put at index 0 only when more
        // than one container was found; with one or zero rows the list is left as queried.
        if (containerList.size() > 1)
            containerList.add(0, new QuatenusContainer(0, parentContainerId, "0", context.getResources().getString(R.string.spinner_msg_all_containers), countryId));
    }

    /**
     * Passes an empty condition, so every container of the company is returned, and no "all
     * containers" entry is added.
     */
    public void getAllContainers(Context context, int currentCompanyId, List<QuatenusContainer> containerList) {
        try {
            // Each call opens the database, fills the list and closes both the database and the
            // helper; the next call reopens the file.
            SQLiteDatabase db = this.getWritableDatabase();
            this.getContainers(db, currentCompanyId, containerList, "");
            db.close();
            this.close();
        } catch (Exception ex) {
            Logger.Log("Quatenus Error", "QuatenusMyCameraDBHelper::getAllParentContainers", ex.toString(), ex, Logger.LogType.ERROR);
        }
    }

    /**
     * Gets all containers data from database
     *
     * @param context Context
     */
    private void getContainers(Context context, int currentCompanyId, List<QuatenusContainer> containerList, String condition) {
        SQLiteDatabase db = null;
        try {
            // If opening or querying throws, db.close() and this.close() are skipped and the error
            // is only logged.
            db = this.getWritableDatabase();
            this.getContainers(db, currentCompanyId, containerList, condition);
            db.close();
            this.close();
        } catch (Exception ex) {
            Logger.Log("Quatenus Error", "QuatenusMyCameraDBHelper::getAllContainers", ex.toString(), ex, Logger.LogType.ERROR);
        }
    }

    /**
     * Gets all containers data from database
     *
     * @param db        Database
     * @param condition Sql condition
     */
    private void getContainers(SQLiteDatabase db, int currentCompanyId, List<QuatenusContainer> containerList, String condition) {
        Cursor cursor = null;
        // The list is cleared before the query runs, so on any failure the caller sees an empty or
        // partly filled list, never stale entries.
        containerList.clear();
        try {
            cursor = this.getContainers(db, currentCompanyId, condition);
            while (cursor.moveToNext()) {
                // Rows are appended in query order; an exception while mapping a row stops the
                // loop but keeps the rows added so far.
                containerList.add(this.getQuatenusContainer(cursor));
            }
        } catch (Exception ex) {
            Logger.Log("Quatenus Error", "QuatenusMyCameraDBHelper::getContainers", ex.toString(), ex, Logger.LogType.DEBUG);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Executes a query to get container data.
     *
     * @param db        Database
     * @param condition Sql condition
     * @return a Cursor object
     */
    private Cursor getContainers(SQLiteDatabase db, int currentCompanyId, String condition) {
        Cursor cursor = null;
        if (db != null) {
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(currentCompanyId);

            // Do the query
            String sql = String.format(Locale.US, "select distinct upper(container_code), container_id, container_description, parent_container_id, country_id from my_cameras where company_id = ? %s order by container_code", condition);
            cursor = db.rawQuery(sql, selectionArgs);
        }

        // Null is returned only when db is null; the caller's moveToNext then throws and the
        // exception is caught and logged there.
        return cursor;
    }

    public void getAllParentContainers(Context context, int currentCompanyId, List<QuatenusParentContainer> parentContainerList) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The empty condition means no extra filter beyond the company id.
            this.getAllParentContainers(db, currentCompanyId, parentContainerList, "");
            db.close();
            this.close();
        } catch (Exception ex) {
            Logger.Log("Quatenus Error", "QuatenusMyCameraDBHelper::getAllParentContainers", ex.toString(), ex, Logger.LogType.ERROR);
        }
    }

    /**
     * Gets all Parent Containers data from database
     *
     * @param db        Database
     * @param condition Sql condition
     */
    private void getAllParentContainers(SQLiteDatabase db, int currentCompanyId, List<QuatenusParentContainer> parentContainerList, String condition) {
        Cursor cursor = null;
        // Cleared before querying, for the same reason as the container list: a failure leaves no
        // stale entries.
        parentContainerList.clear();
        try {
            cursor = this.getAllParentContainers(db, currentCompanyId, condition);
            while (cursor.moveToNext()) {
                parentContainerList.add(this.getQuatenusParentContainer(cursor));
            }
        } catch (Exception ex) {
            Logger.Log("Quatenus Error", "QuatenusMyCameraDBHelper::getAllParentContainers", ex.toString(), ex, Logger.LogType.DEBUG);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Executes a query to get parent containers data.
     *
     * @param db        Database
     * @param condition Sql condition
     * @return a Cursor object
     */
    private Cursor getAllParentContainers(SQLiteDatabase db, int currentCompanyId, String condition) {
        Cursor cursor = null;
        if (db != null) {
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(currentCompanyId);

            // Do the query
            String sql = String.format(Locale.US, "select distinct (parent_container_id), parent_container_description, country_id from my_cameras where company_id = ? %s order by parent_container_code", condition);
            // The parentheses around parent_container_id only group the expression; DISTINCT still
            // covers all three selected columns, so one parent shown under two countries gives two
            // rows.
            cursor = db.rawQuery(sql, selectionArgs);
        }

        return cursor;
    }

    /**
     * Each filter is appended only for a positive id, and all of them must match. For example,
     * countryId 3, parentContainerId 0 and containerId 12 give " and container_id = 12 and
     * country_id = 3".
     */
    public void getCameras(Context context, int currentCompanyId, List<QuatenusMyCamera> quatenusCameras, int countryId, int parentContainerId, int containerId) {
        String condition = "";
        if (containerId > 0)
            condition += " and container_id = " + containerId;
        if (parentContainerId > 0)
            condition += " and parent_container_id = " + parentContainerId;
        if (countryId > 0)
            condition += " and country_id = " + countryId;
        this.getCameras(context, currentCompanyId, quatenusCameras, condition);
    }

    /**
     * Gets all camera data from database
     *
     * @param context Context
     */
    private void getCameras(Context context, int currentCompanyId, List<QuatenusMyCamera> quatenusCameras, String condition) {
        try {
            // Unlike the container path, the database is opened outside any finally block, so on
            // an exception it stays open until the helper is used again.
            SQLiteDatabase db = this.getWritableDatabase();
            this.getCameras(db, currentCompanyId, quatenusCameras, condition);
            db.close();
            this.close();
        } catch (Exception ex) {
            Logger.Log("Quatenus Error", "QuatenusMyCameraActivity::loadCameras", ex.toString(), ex, Logger.LogType.ERROR);
        }
    }

    /**
     * Gets all camera data from database
     *
     * @param db        Database
     * @param condition Sql condition
     */
    private void getCameras(SQLiteDatabase db, int currentCompanyId, List<QuatenusMyCamera> quatenusCameras, String condition) {
        Cursor cursor = null;
        // Cleared before the query, so a failed read leaves the caller's camera list empty.
        quatenusCameras.clear();
        try {
            cursor = this.getCameras(db, currentCompanyId, condition);
            while (cursor.moveToNext()) {
                quatenusCameras.add(this.getQuatenusMyCamera(cursor));
            }
        } catch (Exception ex) {
            LogUtils.d(this.getClass().toString(), ex.toString());
            Logger.Log("Quatenus Error", "QuatenusMyCameraDBHelper::getAllCameras", ex.toString(), ex, Logger.LogType.DEBUG);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Executes a query to get camera data.
     *
     * @param db        Database
     * @param condition Sql condition
     * @return a Cursor object
     */
    private Cursor getCameras(SQLiteDatabase db, int currentCompanyId, String condition) {
        Cursor cursor = null;
        if (db != null) {
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(currentCompanyId);

            // Do the query
            String sql = String.format(Locale.US, "select * from my_cameras where company_id = ? %s order by name", condition);
            // select * returns every column in table order, which getQuatenusMyCamera relies on
            // when it reads columns by index.
            cursor = db.rawQuery(sql, selectionArgs);
        }

        return cursor;
    }

    /**
     * Queries inline rather than through the overload chain, and has no extra condition: every
     * distinct country id and name pair stored for the company, ordered by name.
     */
    public void getAllCountries(Context context, int currentCompanyId, List<QuatenusMyCountry> countryList) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Clean list data
            countryList.clear();

            Cursor cursor = null;
            try {
                if (db != null) {
                    String[] selectionArgs = new String[1];
                    selectionArgs[0] = String.valueOf(currentCompanyId);

                    // Do the query
                    String sql = String.format(Locale.US, "select distinct (country_id), country_name from my_cameras where company_id = ? order by country_name");
                    // String.format is called without arguments here, so the string passes through
                    // unchanged.
                    cursor = db.rawQuery(sql, selectionArgs);
                }

                // If db were null the cursor would be null too, and this call would throw into the
                // inner catch, leaving the list empty.
                while (cursor.moveToNext()) {
                    countryList.add(this.getQuatenusCountry(cursor));
                }
            } catch (Exception ex) {
                LogUtils.d(this.getClass().toString(), ex.toString());
                Logger.Log("Quatenus Error", "QuatenusMyCameraDBHelper::getAllCountries", ex.toString(), ex, Logger.LogType.DEBUG);
            } finally {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }
            // The database and the helper are closed even when the inner query failed, because
            // that failure is caught one level down.
            db.close();
            this.close();
        } catch (Exception ex) {
            Logger.Log("Quatenus Error", "QuatenusMyCameraActivity::getAllCountries", ex.toString(), ex, Logger.LogType.ERROR);
        }
    }

    /**
     * Turns the favourite ids into an IN list. For example, [3, 7] builds "3,7," and trimming the
     * last comma gives " and camera_id in (3,7)".
     */
    public void getFavorites(Context context, List<Integer> favoriteCamerasList, List<QuatenusMyCamera> quatenusCameras, int currentCompanyId) {
        // Build the list of camera ids
        String condition = "";
        for (Integer cameraId : favoriteCamerasList) {
            condition += cameraId + ",";
        }

        // Clean the last char (,)
        if (condition.endsWith(","))
            condition = condition.substring(0, condition.length() - 1);

        // Set the condition
        condition = " and camera_id in (" + condition + ")";

        // Goes through the same camera query path as getCameras, so the results are ordered by
        // name and scoped to the company.
        this.getCameras(context, currentCompanyId, quatenusCameras, condition);
    }

    /**
     * Converts current cursor into QuatenusMyCountry object.
     *
     * @param cursor Cursor
     * @return QuatenusMyCountry object
     */
    private QuatenusMyCountry getQuatenusCountry(Cursor cursor) {
        QuatenusMyCountry quatenusMyCountry = new QuatenusMyCountry();

        // The id is parsed from its string form; a null value makes Integer.valueOf throw, which
        // ends the caller's loop in its catch block.
        quatenusMyCountry.setCountryId(Integer.valueOf(cursor.getString(0)));
        quatenusMyCountry.setCountryName(cursor.getString(1));

        return quatenusMyCountry;
    }

    /**
     * Converts current cursor into QuatenusContainer object.
     *
     * @param cursor Cursor
     * @return QuatenusContainer object
     */
    private QuatenusContainer getQuatenusContainer(Cursor cursor) {
        QuatenusContainer quatenusContainer = new QuatenusContainer();

        // Column 0 is the upper-cased code from the container query, so codes kept in mixed case
        // come back in upper case.
        quatenusContainer.setContainerCode(cursor.getString(0));
        quatenusContainer.setContainerId(Integer.valueOf(cursor.getString(1)));
        quatenusContainer.setContainerDescription(cursor.getString(2));
        quatenusContainer.setParentContainerId(Integer.valueOf(cursor.getString(3)));
        quatenusContainer.setCountryId(Integer.valueOf(cursor.getString(4)));

        return quatenusContainer;
    }

    /**
     * Converts current cursor into QuatenusParentContainer object.
     *
     * @param cursor Cursor
     * @return QuatenusParentContainer object
     */
    private QuatenusParentContainer getQuatenusParentContainer(Cursor cursor) {
        QuatenusParentContainer quatenusParentContainer = new QuatenusParentContainer();

        quatenusParentContainer.setParentContainerId(Integer.valueOf(cursor.getString(0)));
        quatenusParentContainer.setParentContainerDescription(cursor.getString(1));
        // Read with getInt rather than by parsing a string, so a null country id becomes 0 instead
        // of throwing.
        quatenusParentContainer.setCountryId(cursor.getInt(2));

        return quatenusParentContainer;
    }

    /**
     * Converts current cursor into QuatenusMyCamera object.
     *
     * @param cursor Cursor
     * @return QuatenusMyCamera object
     */
    private QuatenusMyCamera getQuatenusMyCamera(Cursor cursor) {
        // Indices follow the table's column order as returned by select *; column 0 is never read.
        // Adding or moving a column shifts every index after it, whereas insert's put order does
        // not matter because it uses column names.
        QuatenusMyCamera quatenusMyCamera = new QuatenusMyCamera();

        // Get and set the values
        quatenusMyCamera.setAuthorizationLogin(cursor.getString(1));
        quatenusMyCamera.setAuthorizationPassword(cursor.getString(2));
        // charAt(0) throws on a null or empty stored value, so each char column must hold at least
        // one character for a row to load.
        quatenusMyCamera.setCameraDataType(cursor.getString(3).charAt(0));
        quatenusMyCamera.setCameraType(cursor.getString(4).charAt(0));
        quatenusMyCamera.setCameraId(cursor.getInt(5));
        quatenusMyCamera.setCameraProvider(cursor.getString(6));
        quatenusMyCamera.setCameraUrl(cursor.getString(7));
        quatenusMyCamera.setCameraUrlPort(cursor.getInt(8));
        quatenusMyCamera.setCameraUrlAndroid(cursor.getString(9));
        quatenusMyCamera.setCameraUrlAndroidPort(cursor.getInt(10));
        quatenusMyCamera.setCameraUrlIos(cursor.getString(11));
        quatenusMyCamera.setCameraUrlIosPort(cursor.getInt(12));
        quatenusMyCamera.setCameraUrlThumbnail(cursor.getString(13));
        quatenusMyCamera.setCameraUrlThumbnailPort(cursor.getInt(14));
        quatenusMyCamera.setCode(cursor.getString(15));
        quatenusMyCamera.setCompanyId(cursor.getInt(16));
        quatenusMyCamera.setContainerId(cursor.getInt(17));
        quatenusMyCamera.setContainerCode(cursor.getString(18));
        quatenusMyCamera.setContainerDescription(cursor.getString(19));
        quatenusMyCamera.setCountryId(cursor.getInt(20));
        quatenusMyCamera.setCountryName(cursor.getString(21));
        // Distance is read as a float, matching the Float stored by insert.
        quatenusMyCamera.setDistance(cursor.getFloat(22));
        quatenusMyCamera.setGeoRegionId(cursor.getInt(23));
        quatenusMyCamera.setGeoRegionCode(cursor.getString(24));
        quatenusMyCamera.setGeoRegionName(cursor.getString(25));
        // Any non-zero integer reads as true, so the 1 or 0 written by insert round-trips to the
        // original boolean.
        quatenusMyCamera.setEnabled(!(cursor.getInt(26) == 0));
        quatenusMyCamera.setIso3166Alpha2Code(cursor.getString(27));
        quatenusMyCamera.setIso3166Alpha3Code(cursor.getString(28));
        // Latitude and longitude are read as integers; getAllCamerasInsideCoordinates divides them
        // by 1,000,000 to get degrees.
        quatenusMyCamera.setLatitude(cursor.getInt(29));
        quatenusMyCamera.setLongitude(cursor.getInt(30));
        quatenusMyCamera.setName(cursor.getString(31));
        quatenusMyCamera.setOrigin(cursor.getString(32).charAt(0));
        quatenusMyCamera.setPanTiltZoomSupport(!(cursor.getInt(33) == 0));
        quatenusMyCamera.setParentContainerId(cursor.getInt(34));
        quatenusMyCamera.setParentContainerCode(cursor.getString(35));
        quatenusMyCamera.setParentContainerDescription(cursor.getString(36));
        quatenusMyCamera.setRangeUnits(cursor.getString(37));
        // Width is read before height here because the indices follow the table layout, not the
        // order the getters are called in insert.
        quatenusMyCamera.setThumbnailResolutionWidth(cursor.getInt(38));
        quatenusMyCamera.setThumbnailResolutionHeight(cursor.getInt(39));
        quatenusMyCamera.setThumbnailDataType(cursor.getString(40).charAt(0));
        quatenusMyCamera.setVideoPath(cursor.getString(41));
        quatenusMyCamera.setVideoFormat(cursor.getString(42));
        quatenusMyCamera.setResolutionWidth(cursor.getInt(43));
        quatenusMyCamera.setResolutionHeight(cursor.getInt(44));

        return quatenusMyCamera;
    }

    /**
     * Counts the cameras stored for the given company
     *
     * @param currentCompanyId Current Company Id
     * @return number of rows
     */
    public int getCountCameras(int currentCompanyId) {
        // Holds the row count; it stays 0 if the query fails before assigning it.
        int id = 0;
        Cursor c = null;
        // Create a database connection
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(currentCompanyId);
            // On API levels above GINGERBREAD_MR1 the count comes from
            // DatabaseUtils.queryNumEntries with a selection; older levels fall back to an
            // explicit COUNT(*) query with the same bound company id.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                id = (int)DatabaseUtils.queryNumEntries(db, "my_cameras", "company_id = ?", selectionArgs);
            }
            else {
                c = db.rawQuery("SELECT COUNT(*) FROM my_cameras WHERE company_id = ?", selectionArgs);
                // COUNT(*) always returns exactly one row, so moving to the first row is enough to
                // read it.
                c.moveToFirst();
                id = c.getInt(0);
            }
        } catch (Exception ex) {
            // The exception is logged and the method still returns, yielding 0 when nothing was
            // counted.
            Logger.Log(ex, 5);
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        // Only the database is closed here; unlike the list readers, the helper itself is left
        // open.
        if (db != null)
            db.close();

        return id;
    }

    /**
     * Combines the favourite-id filter with the bounding-box and range search, so only favourite
     * cameras near the location are returned.
     */
    public ArrayList<QuatenusMyCamera> getFavoritesInsideCoordinates(List<Integer> favoriteCamerasList, int currentCompanyId, ArrayList<LatLng> currentViewGeoPoints, int range, Location recentLocation) {

        String condition = "";
        // Same list building as getFavorites. For example, [4] gives " and camera_id in (4)".
        for (Integer cameraId : favoriteCamerasList) {
            condition += cameraId + ",";
        }

        // Clean the last char (,)
        if (condition.endsWith(","))
            condition = condition.substring(0, condition.length() - 1);

        // Set the condition
        condition = " and camera_id in (" + condition + ")";

        // The returned list is newly built, not one the caller passed in.
        return this.getAllCamerasInsideCoordinates(currentCompanyId, currentViewGeoPoints, range, recentLocation, condition);
    }

    /**
     * Filtering runs in two stages. SQL first keeps rows inside the latitude and longitude box
     * spanned by geoPoints, then each row is kept only if its straight-line distance from
     * locationsByRegion is at most range kilometres.
     */
    public ArrayList<QuatenusMyCamera> getAllCamerasInsideCoordinates(int currentCompanyId, ArrayList<LatLng> geoPoints, int range, Location locationsByRegion, String condition) {
        //To measure the distance between current location and all cameras from Region
        Location newLocationRelatedWithCameras = new Location(context.getString(R.string.quatenus));

        // Create an ArrayList 'allCamerasUsingCoordinatesList' to store cameras
        ArrayList<QuatenusMyCamera> allCamerasUsingCoordinatesList = new ArrayList<QuatenusMyCamera>();

        // Create a database connection
        SQLiteDatabase db = this.getWritableDatabase();

        // Search cameras inside of Geo points (minLatitude - maxLatitude; minLongitude - maxLongitude)
        Cursor cursor = this.getAllCamerasInsideCoordinates(db, currentCompanyId,
                GeoUtilsPlayServices.getMinLatitudeFromGeoPoints(geoPoints),
                GeoUtilsPlayServices.getMaxLatitudeFromGeoPoints(geoPoints),
                GeoUtilsPlayServices.getMinLongitudeFromGeoPoints(geoPoints),
                GeoUtilsPlayServices.getMaxLongitudeFromGeoPoints(geoPoints),
                condition);

        // Keep only the cameras within range of the given location
        while (cursor.moveToNext()) {
            // One Location object is reused for every row; only its coordinates change before each
            // distance is measured.
            QuatenusMyCamera quatenusMyCamera = this.getQuatenusMyCamera(cursor);

            // Coordinates are stored as microdegrees
            newLocationRelatedWithCameras.setLatitude(quatenusMyCamera.getLatitude() / 1000000.0D);
            // Dividing microdegrees by 1,000,000 gives degrees. For example, a stored longitude of
            // -9140000 becomes -9.14.
            newLocationRelatedWithCameras.setLongitude(quatenusMyCamera.getLongitude() / 1000000.0D);

            //To measure the distance between current location and all cameras from Region
            float distance = locationsByRegion.distanceTo(newLocationRelatedWithCameras) / 1000;// meters to kilometers

            // distanceTo gives metres and the division gives kilometres. For example, 12,500 m
            // becomes 12.5, which is dropped for a range of 10 and kept for a range of 15.
            if (distance <= range) {
                allCamerasUsingCoordinatesList.add(quatenusMyCamera);
            }
        }
        // Cursor, database and helper are closed here, after the loop ends normally.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        // Close the database connection
        if (db != null && db.isOpen())
            db.close();
        // Close this helper
        this.close();

        return allCamerasUsingCoordinatesList;
    }

    private Cursor getAllCamerasInsideCoordinates(SQLiteDatabase db, double currentCompanyId, double minLat, double maxLat, double minLng, double maxLng, String condition) {
        Cursor cursor = null;
        if (db != null) {
            // Five placeholders are bound in order: the company id, then the latitude minimum and
            // maximum, then the longitude minimum and maximum, each passed as a string.
            String[] selectionArgs = new String[5];
            selectionArgs[0] = String.valueOf(currentCompanyId);
            selectionArgs[1] = String.valueOf(minLat);
            selectionArgs[2] = String.valueOf(maxLat);
            selectionArgs[3] = String.valueOf(minLng);
            selectionArgs[4] = String.valueOf(maxLng);

            // Do the query
            String sql = String.format(Locale.US, "select * from my_cameras where company_id = ? and latitude between ? and ? and longitude between ? and ? %s order by name COLLATE UNICODE", condition);

            // COLLATE UNICODE uses the Unicode collator that Android registers for its SQLite
            // databases, so names sort by Unicode rules rather than by byte value.
            cursor = db.rawQuery(sql, selectionArgs);
        }
        return cursor;
    }
}
