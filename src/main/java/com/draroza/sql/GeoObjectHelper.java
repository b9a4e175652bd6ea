/*
 * Stores geo-objects in the SQLite table "geo_object" and reads them back, keeping coordinates as
 * integers scaled by FACTOR next to precomputed sines and cosines so that queries can sort by
 * distance. The write methods (insert, update, deleteGeoObject, changeGeoObjectVisibility) either
 * open a writable database or use the caller's, and either wrap their own transaction or join the
 * caller's. Read methods return Cursors that the caller must close, or fill objects through the
 * positional mapper getGeoObject(Cursor). After an upgrade to version 6, a background task fills
 * in the trigonometric columns for rows that already exist.
 */
package com.draroza.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.common.primitives.Ints;
import com.dornevan.system.Logger;
import com.draroza.dal.QuatenusGeoObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoObjectHelper extends GeoObjectBaseHelper {
	/**
	 * Scale between decimal degrees and the stored integer columns. 38.7223 becomes 38722300, and
	 * a longitude of 180 becomes 180000000, which still fits in an int. The int cast truncates
	 * toward zero, so any digits past the sixth decimal are dropped.
	 */
	public static final int FACTOR = 1000000;

	public GeoObjectHelper(Context context) {
		super(context);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		// Version 6 added the precomputed sin/cos columns; fill them for existing rows.
		if (newVersion == 6) {
			// Runs on the thread pool, so onUpgrade returns without waiting for the backfill. It
			// runs only when the target version is exactly 6.
			new UpdateGeoObjectsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
		}
	}

	/**
	 * Upserts one geo-object: an existing _id is handed to update, otherwise a full row is
	 * inserted. If beginTransactionAutomatically is false, the caller owns the transaction and
	 * must commit it. Exceptions are logged and not rethrown, so callers never see a failure.
	 */
	public void insert(QuatenusGeoObject geoObject, SQLiteDatabase existingDb,
			boolean beginTransactionAutomatically) {
		int latTemp = (int) (geoObject.getLatitude() * FACTOR);

		int lngTemp = (int) (geoObject.getLongitude() * FACTOR);

		SQLiteDatabase db = null;

		try {
			if (existingDb == null) {
				db = this.getWritableDatabase();
			} else {
				db = existingDb;
			}

			if (beginTransactionAutomatically) {
				db.beginTransaction();
			}

			// Checked inside the transaction so that the existence check and the write happen
			// together. When the flag is true, update then begins a nested transaction inside this
			// one.
			if (exists(db, geoObject.getGeoObjectId())) {

				this.update(geoObject, db, beginTransactionAutomatically);

			} else {
				ContentValues values = new ContentValues();
				values.put("_id", geoObject.getGeoObjectId());
				values.put("company_id", geoObject.getCompanyId());
				values.put("name", geoObject.getName());
				values.put("address", geoObject.getAddress());
				values.put("enabled", geoObject.isEnabled());
				values.put("visible", geoObject.isVisible());
				values.put("latitude", latTemp);
				values.put("longitude", lngTemp);
				values.put("container", geoObject.getContainer());
				values.put("container_id", geoObject.getContainerId());
				values.put("country", geoObject.getCountry());
				values.put("type", geoObject.getType());
				values.put("type_id", geoObject.getTypeId());
				values.put("origin", Character.toString(geoObject.getOrigin()));
				values.put("color", geoObject.getColor());
				values.put("image_name", geoObject.getImageName());
				values.put("phone_number", geoObject.getPhoneNumber());
				values.put("email", geoObject.getEmail());
				// The trig values are computed from the unscaled degrees, so they keep full
				// precision even though latitude and longitude are stored truncated.
				double cosLat = Math.cos(Math.toRadians(geoObject.getLatitude()));
				double sinLat = Math.sin(Math.toRadians(geoObject.getLatitude()));
				double cosLng = Math.cos(Math.toRadians(geoObject.getLongitude()));
				double sinLng = Math.sin(Math.toRadians(geoObject.getLongitude()));
				values.put("lat_cos", cosLat);
				values.put("lng_cos", cosLng);
				values.put("lng_sin", sinLng);
				values.put("lat_sin", sinLat);

				// With _id set explicitly, a duplicate id would throw here. The exists check above
				// routes such ids to update instead.
				db.insertOrThrow("geo_object", "", values);
			}
			if (beginTransactionAutomatically) {
				db.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			Logger.Log("Quatenus Error", "GeoObjectHelper::insert",
					ex.toString(), ex, Logger.LogType.DEBUG);
		} finally {
			// Ends the transaction only if this method began it. A transaction owned by the
			// caller, passed in through existingDb, stays open.
			if (db != null && db.isOpen() && beginTransactionAutomatically
					&& db.inTransaction()) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Update geo-object in database;
	 * 
	 * @param geoObject
	 *            :The geo-object to update
	 * @param existingDb
	 *            :Database to use, or null to open a writable one.
	 * @param beginTransactionAutomatically
	 *            :Whether to begin and end a transaction around the update.
	 */
	public void update(QuatenusGeoObject geoObject, SQLiteDatabase existingDb,
			boolean beginTransactionAutomatically) {
		// Writes every column except _id and leaves any other rows alone. If no row has that id,
		// nothing changes and nothing is reported.
		ContentValues values = new ContentValues();
		String[] args = new String[] { Integer.toString(geoObject
				.getGeoObjectId()) };
		int latTemp = (int) (geoObject.getLatitude() * FACTOR);

		int lngTemp = (int) (geoObject.getLongitude() * FACTOR);

		values.put("company_id", geoObject.getCompanyId());
		values.put("name", geoObject.getName());
		values.put("address", geoObject.getAddress());
		values.put("enabled", geoObject.isEnabled());
		values.put("visible", geoObject.isVisible());
		values.put("latitude", latTemp);
		values.put("longitude", lngTemp);
		values.put("container", geoObject.getContainer());
		values.put("container_id", geoObject.getContainerId());
		values.put("country", geoObject.getCountry());
		values.put("type", geoObject.getType());
		values.put("type_id", geoObject.getTypeId());
		values.put("origin", Character.toString(geoObject.getOrigin()));
		values.put("color", geoObject.getColor());
		values.put("image_name", geoObject.getImageName());
		values.put("phone_number", geoObject.getPhoneNumber());
		values.put("email", geoObject.getEmail());
		double cosLat = Math.cos(Math.toRadians(geoObject.getLatitude()));
		double sinLat = Math.sin(Math.toRadians(geoObject.getLatitude()));
		double cosLng = Math.cos(Math.toRadians(geoObject.getLongitude()));
		double sinLng = Math.sin(Math.toRadians(geoObject.getLongitude()));
		values.put("lat_cos", cosLat);
		values.put("lng_cos", cosLng);
		values.put("lng_sin", sinLng);
		values.put("lat_sin", sinLat);

		SQLiteDatabase db = null;

		try {
			if (existingDb == null) {
				db = this.getWritableDatabase();
			} else {
				db = existingDb;
			}

			if (beginTransactionAutomatically) {
				db.beginTransaction();
			}

			db.update("geo_object", values, "_id=?", args);

			if (beginTransactionAutomatically) {
				db.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			Logger.Log("Quatenus Error", "GeoObjectHelper::update",
					ex.toString(), ex, Logger.LogType.DEBUG);
		} finally {
			if (db != null && db.isOpen() && beginTransactionAutomatically
					&& db.inTransaction()) {
				db.endTransaction();
			}
		}

	}

	/**
	 * Clears the whole table in a single transaction. Any failure is logged, and the uncommitted
	 * delete is rolled back when endTransaction runs.
	 */
	public void deleteAll() {
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();
			db.beginTransaction();

			db.delete("geo_object", null, null);

			db.setTransactionSuccessful();

		} catch (Exception ex) {
			Logger.Log("Quatenus Error", "GeoObjectHelper::update",
					ex.toString(), ex, Logger.LogType.DEBUG);
		} finally {
			if (db != null && db.isOpen() && db.inTransaction()) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Returns true whenever the delete ran without throwing, including when no row had that id. It
	 * returns false only when an exception was caught.
	 */
	public boolean deleteGeoObject(int id, SQLiteDatabase existingDb,
			boolean beginTransactionAutomatically) {
		SQLiteDatabase db = null;
		boolean wasDeleted = false;
		try {

			if (existingDb == null) {
				db = this.getWritableDatabase();
			} else {
				db = existingDb;
			}

			if (beginTransactionAutomatically) {
				db.beginTransaction();
			}

			db.delete("geo_object", "_id =?",
					new String[] { Integer.toString(id) });

			if (beginTransactionAutomatically) {
				db.setTransactionSuccessful();
			}

			wasDeleted = true;

		} catch (Exception ex) {
			Logger.Log("Quatenus Error",
					"GeoObjectHelper::deleteGeoObject", ex.toString(), ex,
					Logger.LogType.DEBUG);
		} finally {
			if (db != null && db.isOpen() && beginTransactionAutomatically
					&& db.inTransaction()) {
				db.endTransaction();
			}

		}
		return wasDeleted;

	}

	/**
	 * Returns every row, invisible ones included, over the readable database. The caller must
	 * close the Cursor.
	 */
	public Cursor getAll() {
		SQLiteDatabase db = this.getReadableDatabase();

		return db.rawQuery("select * from geo_object ",
				null);
	}

	/**
	 * Returns visible rows whose company_id equals companyId or 0, sorted by name. It returns null
	 * when db is null.
	 */
	public Cursor getAll(SQLiteDatabase db, int companyId) {

		Cursor result = null;

		if (db != null) {
			String companyIdS = String.valueOf(companyId);
			String companyIdAllS = String
					.valueOf(0);

			String[] args = new String[] { companyIdS, companyIdAllS };

			result = db.rawQuery("select * from geo_object"
					+ " where company_id in (?,?) and visible = 1 order by name COLLATE UNICODE", args);
		}
		return result;
	}

	public Cursor getAll(int companyId, String searchTerm) {
		return getAll(companyId, searchTerm, null, null);
	}


	/**
	 * Same as the five-argument form, but with no id filter.
	 */
	public Cursor getAll(int companyId, String searchTerm, Integer typeId,
						 LatLng latLng) {
		return getAll(companyId, null, searchTerm, typeId, latLng);
	}


	/**
	 * Builds the query clause by clause. Each "?" is appended together with its value in
	 * listTerms, so placeholders and arguments stay in the same order. Unlike getAll(db,
	 * companyId), this matches only the exact companyId and does not include company 0.
	 */
	public Cursor getAll(int companyId, int[] rayGeoObjectIds, String searchTerm, Integer typeId,
			LatLng latLng) {
		Cursor result = null;

		SQLiteDatabase db = this.getReadableDatabase();

		if (db != null) {
			List<String> listTerms = new ArrayList<String>();
			
			listTerms.add(String.valueOf(companyId));
			
			StringBuilder sb = new StringBuilder();

			sb.append("select * from geo_object where company_id = ? and visible = 1 ");
			
			if (!TextUtils.isEmpty(searchTerm)) {
				sb.append("and ( name like ? or address like ? ) ");
				// Surrounds the term with % so that it matches anywhere inside name or address.
				// "rua" matches "Nova Rua 5".
				listTerms.add("%" + searchTerm + "%");
				listTerms.add("%" + searchTerm + "%");
			}
			
			if (typeId != null) {
				sb.append(" and type_id = ? ");
				listTerms.add(String.valueOf(typeId));
			}
			
			
			// The ids are ints, so they are written straight into the SQL. The ids 3, 7 and 9
			// become "_id IN ( 3,7,9 )".
			if (rayGeoObjectIds != null && rayGeoObjectIds.length > 0) {
				sb.append(" AND _id IN ( ");
				String joinedRayGeoObjectIds = Ints.join(",", rayGeoObjectIds);

				sb.append(joinedRayGeoObjectIds);
				sb.append(" ) ");
			}
			
			if (latLng != null) {
				// Order by great-circle proximity using the precomputed sin/cos columns.
				double cosLat = Math.cos(Math.toRadians(latLng.latitude));
				double sinLat = Math.sin(Math.toRadians(latLng.latitude));
				double cosLng =  Math.cos(Math.toRadians(latLng.longitude));
				double sinLng =  Math.sin(Math.toRadians(latLng.longitude));
				// The expression is cos φ1·cos φ2·cos(Δλ) + sin φ1·sin φ2, because lng_cos·cosLng
				// + lng_sin·sinLng equals cos(Δλ). It is the cosine of the great-circle angle
				// between the point and each row: 1 at the point itself, falling to -1 at its
				// antipode. That is why DESC puts the nearest row first. String.valueOf formats
				// the doubles with a '.' separator, so the default locale cannot put commas into
				// the SQL.
				String query = String.format(Locale.getDefault(), "order by ((%s * lat_cos * (lng_cos * %s + lng_sin * %s)) + %s * lat_sin) DESC", String.valueOf(cosLat), String.valueOf(cosLng), String.valueOf(sinLng), String.valueOf(sinLat) );
				sb.append(query);
			} else {
				sb.append("order by name COLLATE UNICODE");
			}

			String[] args = new String[listTerms.size()];
			listTerms.toArray(args);

			result = db.rawQuery(sb.toString(), args);
		}

		return result;
	}

	/**
	 * Converts the corner coordinates to the scaled form, but the query it runs uses only
	 * visibility and name order.
	 */
	public Cursor getAllInsideCoordinates(SQLiteDatabase db, int companyId, double latTopLeft,
			double lngTopLeft, double latBottomRight, double lngBottomRight, String searchTerm) {
		Cursor result = null;

		int latitudeTopLeft = (int) (latTopLeft * FACTOR);

		int longitudeTopLeft = (int) (lngTopLeft * FACTOR);
		int longitudeBottomRight = (int) (lngBottomRight * FACTOR);
		int latitudeBottomRight = (int) (latBottomRight * FACTOR);

		if (db != null) {
			result = db.rawQuery("select * from geo_object where visible = 1 order by name COLLATE UNICODE", null);
		}

		return result;
	}

	/**
	 * Fills list with the visible rows of companyId and company 0, clearing any earlier contents
	 * first. The Cursor is always closed. A failure partway leaves the rows read so far in the
	 * list.
	 */
	public void getAll(SQLiteDatabase db, int companyId,
			ArrayList<QuatenusGeoObject> list) {
		list.clear();
		Cursor c = null;
		try {

			c = getAll(db, companyId);

			while (c.moveToNext()) {
				QuatenusGeoObject item = getGeoObject(c);

				list.add(item);
			}
		} catch (Exception ex) {
			Logger.Log("Quatenus Error", "GeoObjectHelper::getAll",
					ex.toString(), ex, Logger.LogType.DEBUG);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	/**
	 * Reads columns by position 0 to 21, so the table's column order must match these indices,
	 * whatever order the ContentValues were put in. For example, company_id is read from column
	 * 15. The Cursor must already be on a row. Origin must be a non-empty string, because its
	 * first character is taken.
	 */
	public static QuatenusGeoObject getGeoObject(Cursor c) {
		QuatenusGeoObject item = new QuatenusGeoObject();

		item.setGeoObjectId(c.getInt(0));
		item.setName(c.getString(1));
		item.setAddress(c.getString(2));
		item.setEnabled(c.getInt(3) == 1 ? true : false);
		item.setVisible(c.getInt(4) == 1 ? true : false);
		item.setLatitudeE6(c.getInt(5));
		item.setLongitudeE6(c.getInt(6));

		// Converte latitude e longitude de E6 para graus decimais.
		item.setLatitude((float) (c.getInt(5) / ((double) FACTOR)));
		item.setLongitude((float) (c.getInt(6) / ((double) FACTOR)));

		item.setContainer(c.getString(7));
		item.setContainerId(c.getInt(8));
		item.setCountry(c.getString(9));
		item.setType(c.getString(10));
		item.setTypeId(c.getInt(11));
		item.setOrigin(c.getString(12).charAt(0));
		item.setColor(c.getString(13));
		item.setImageName(c.getString(14));
		item.setCompanyId(c.getInt(15));
		item.setPhoneNumber(c.getString(16));
		item.setEmail(c.getString(17));
		item.setCosLat(c.getDouble(18));
		item.setCosLng(c.getDouble(19));
		item.setSinLng(c.getDouble(20));
		item.setSinLat(c.getDouble(21));
		return item;
	}

	
	
	
	/**
	 * Returns the row with that id, or null if none exists or the query fails.
	 */
	public QuatenusGeoObject getGeoObject(int geoObjectId) {
		QuatenusGeoObject geoObject = null;
		Cursor c = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();

			String[] args = new String[] { String.valueOf(geoObjectId) };

			c = db.rawQuery("select * from geo_object where _id = ? order by name COLLATE UNICODE",
					args);

			if (c.moveToFirst()) {

				geoObject = getGeoObject(c);
			}
		} catch (Exception ex) {
			Logger.Log("Quatenus Error",
					"GeoObjectHelper::getGeoObject", ex.toString(), ex,
					Logger.LogType.DEBUG);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}

		}

		return geoObject;
	}

	/**
	 * Reports whether any row has this id. It uses the caller's database, so the check can run
	 * inside an open transaction.
	 */
	private boolean exists(SQLiteDatabase db, int geoObjectId) {
		Cursor c = db.rawQuery("select * from geo_object where _id = ? order by name COLLATE UNICODE",
				new String[] { String.valueOf(geoObjectId) });

		boolean exists = c.moveToFirst();

		c.close();

		return exists;
	}


	/**
	 * Sets only the visible flag. The read queries above that filter on visible = 1 then include
	 * or skip the row. The transaction handling is the same as in update.
	 */
	public void changeGeoObjectVisibility(int geoObjectId,
										  SQLiteDatabase existingDb, boolean beginTransactionAutomatically, boolean show) {

		ContentValues values = new ContentValues();

		String[] args = new String[] { Integer.toString(geoObjectId) };

		values.put("visible", show);

		SQLiteDatabase db = null;

		try {
			if (existingDb == null) {
				db = this.getWritableDatabase();
			} else {
				db = existingDb;
			}

			if (beginTransactionAutomatically) {
				db.beginTransaction();
			}

			db.update("geo_object", values, "_id=?", args);

			if (beginTransactionAutomatically) {
				db.setTransactionSuccessful();
			}

		} catch (Exception ex) {
			Logger.Log("Quatenus Error",
					"GeoObjectHelper::makeGeoObjectInvisble", ex.toString(), ex,
					Logger.LogType.DEBUG);
		} finally {
			if (db != null && db.isOpen() && beginTransactionAutomatically
					&& db.inTransaction()) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Counts every row of companyId and company 0, whether visible or not. It returns 0 on
	 * failure.
	 */
	public int getCountGeoObjects(int companyId) {
		int count = 0;

		Cursor c = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			String[] params = new String[] { String.valueOf(companyId),
					String.valueOf(0) };
			int version = Build.VERSION.SDK_INT;
			// DatabaseUtils.queryNumEntries with selection arguments is available from API 11
			// onward. API 10 and earlier fall back to a raw COUNT(*).
			if (version > Build.VERSION_CODES.GINGERBREAD_MR1) {
				count = (int) DatabaseUtils.queryNumEntries(db,
						"geo_object", "company_id in (?,?)", params);
			} else {
				c = db.rawQuery("SELECT COUNT(*) FROM geo_object"
						+ " WHERE company_id in (?,?)", params);
				c.moveToFirst();
				count = c.getInt(0);
			}

		} catch (Exception ex) {
			Logger.Log(ex, 5);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return count;
	}

	/**
	 * Backfills lat_cos, lng_cos, lng_sin and lat_sin for every row from its stored coordinates.
	 * Only a reference to the helper is held, and it is used to open a writable database off the
	 * main thread.
	 */
	private static class UpdateGeoObjectsTask extends AsyncTask<Void, Void, Void> {
		private final GeoObjectHelper mHelper;

		UpdateGeoObjectsTask(GeoObjectHelper helper) {

			this.mHelper = helper;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			long initT = System.currentTimeMillis();
			Log.d(GeoObjectHelper.class.getSimpleName(), "UpdateGeoObjectsTask start");
			SQLiteDatabase db = mHelper.getWritableDatabase();

			db.rawQuery("select * from geo_object ", null);
			List<QuatenusGeoObject> itemsToUpdate = new ArrayList<>();

			// Reads all rows through getAll(). The coordinates are taken from the E6 columns, so
			// the backfilled values match the stored, truncated positions.
			Cursor c = mHelper.getAll();
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						do {
							itemsToUpdate.add(GeoObjectHelper.getGeoObject(c));

							// Update in batches of 250 rows per transaction.
							if (itemsToUpdate.size() == 250) {
								updateItems(db, itemsToUpdate);
								itemsToUpdate.clear();
							}

						} while (c.moveToNext());
						if (!itemsToUpdate.isEmpty()) {
							updateItems(db, itemsToUpdate);
						}
					}
				} finally {
					c.close();
				}
			}
			Log.d(GeoObjectHelper.class.getSimpleName(), "UpdateGeoObjectsTask end in " + (System.currentTimeMillis() - initT) + " millis");
			return null;
		}

		/**
		 * Writes one batch inside its own transaction. If any update throws,
		 * setTransactionSuccessful is skipped and the whole batch is rolled back, and the
		 * exception propagates out of doInBackground.
		 */
		private void updateItems(SQLiteDatabase db, List<QuatenusGeoObject> itemsToUpdate) {
			long initT = System.currentTimeMillis();
			Log.d(GeoObjectHelper.class.getSimpleName(), "UpdateGeoObjectsTask UPDATE start to " + itemsToUpdate.size() + " items");
			db.beginTransaction();
			try {
				for (QuatenusGeoObject geoObject : itemsToUpdate) {
					double cosLat = Math.cos(Math.toRadians(geoObject.getLatitude()));
					double sinLat = Math.sin(Math.toRadians(geoObject.getLatitude()));
					double cosLng = Math.cos(Math.toRadians(geoObject.getLongitude()));
					double sinLng = Math.sin(Math.toRadians(geoObject.getLongitude()));

					ContentValues values = new ContentValues();
					values.put("lat_cos", cosLat);
					values.put("lng_cos", cosLng);
					values.put("lng_sin", sinLng);
					values.put("lat_sin", sinLat);

					db.update("geo_object", values, "_id = ?", new String[]{String.valueOf(geoObject.getGeoObjectId())});
				}
				db.setTransactionSuccessful();
			} finally {
				if (db.isOpen() && db.inTransaction()) {
					db.endTransaction();
				}
			}
			Log.d(GeoObjectHelper.class.getSimpleName(), "UpdateGeoObjectsTask UPDATE end in " + (System.currentTimeMillis() - initT) + " millis");
		}
	}
}
