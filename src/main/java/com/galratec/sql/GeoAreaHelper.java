/*
 * Stores geographic areas in a local SQLite table, geo_area, and maps between its rows and GeoArea
 * objects. Writes build ContentValues from a GeoArea. insert acts as an upsert: it checks for the
 * id and hands an existing row to update on the same database. Most write methods take a caller's
 * database and a flag. When the database is null they open their own and close it afterwards. When
 * the flag is set they wrap their work in a transaction that rolls back if an exception is logged.
 * The list queries keep visible rows of company 1 or a given company, and getGeoArea(Cursor) turns
 * each row back into a GeoArea.
 */
package com.galratec.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.system.Logger;
import com.galratec.dal.GeoArea;
import com.galratec.dal.GeoAreaRadar;

import java.util.ArrayList;
import java.util.List;

public class GeoAreaHelper extends SQLiteOpenHelper
{
	/**
	 * Kept so onUpgrade can reach the content resolver after the schema is rebuilt.
	 */
	private Context context;
	// If you change the database schema, you must increment the database
		// version.
		private static final int DATABASE_VERSION = 8;
		// File name
		private static final String DATABASE_NAME = "quatenus_ga.db";	
		//Constructor
		public GeoAreaHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}
		//OnCreate - called by the parent on application start up.
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// Passes 0 as the old version, so createTables gets the whole range from an empty
			// database up to DATABASE_VERSION.
			DDL_GA.createTables(db, 0, DATABASE_VERSION);
		}
		//OnUpgrade - called by the parent on application upgrade.
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			// Dropping and recreating share one transaction. setTransactionSuccessful must be
			// reached before endTransaction, or both steps are rolled back.
			db.beginTransaction();
			
				//Drop the existing updatable tables...
				DDL_GA.dropTables(db, oldVersion, newVersion);
			
				//Recreate them in the new format...
				DDL_GA.createTables(db, oldVersion, newVersion);
							
				db.setTransactionSuccessful();
			db.endTransaction();
			
			// Once the local tables are rebuilt, the URI from PreferenceConstants is cleared
			// through the content resolver with no selection, so the delete is not limited to
			// particular rows.
			Uri uri = PreferenceConstants.URI.getGeoAreasUri(context);
			context.getContentResolver().delete(uri,null,null);
		
		}
		
		/**
		 * Inserts a new row, or updates the existing one when a row with the same _id exists.
		 * Errors are logged and swallowed, so callers get no signal of failure. With inTransaction
		 * set, the skipped setTransactionSuccessful makes endTransaction roll the work back.
		 */
		public void insert(GeoArea geoArea, SQLiteDatabase db, boolean inTransaction)
		{
			SQLiteDatabase workDb = null;
			try
			{
				// A null db means this call owns the connection: it opens a writable one here and
				// closes it in finally. A passed db is left open for its owner.
				if(db == null)
					workDb = this.getWritableDatabase();
				else
					workDb = db;
				
				if(inTransaction == true)
					workDb.beginTransaction();
					
					// workDb, never null here, is handed on, so update joins this connection,
					// nests its own transaction when the flag is set, and does not close it.
					if(exists(workDb, geoArea.getGeoAreaId()))
					{
						update(geoArea, workDb, inTransaction);
					}
					else
					{
						ContentValues values = new ContentValues();
						values.put("_id", geoArea.getGeoAreaId());
						values.put("company_id", geoArea.getCompanyId());
						values.put("name", geoArea.getName());
						values.put("address", geoArea.getAddress());
						// Booleans go through ContentValues as 1 or 0, which getGeoArea reads back
						// with getInt(...) == 1.
						values.put("enabled", geoArea.isEnabled());
						values.put("visible", geoArea.isVisible());
						values.put("container", geoArea.getContainer());
						values.put("container_id", geoArea.getContainerId());
						values.put("type", geoArea.getType());
						values.put("type_id", geoArea.getTypeId());
						// The origin char is stored as a one-character string. getGeoArea reads
						// its first char, so this column must not be empty or null.
						values.put("origin", Character.toString(geoArea.getOrigin()));
						values.put("color", geoArea.getColor());
						values.put("image_name", geoArea.getImageName());
						values.put("points", geoArea.getPointsInXmlFormat());
						values.put("phone_number", geoArea.getPhoneNumber());
						values.put("email", geoArea.getEmail());
						values.put("maxLatitude", geoArea.getMaxLatitude());
						values.put("minLatitude", geoArea.getMinLatitude());
						values.put("maxLongitude", geoArea.getMaxLongitude());
						values.put("minLongitude", geoArea.getMinLongitude());
						
						// insertOrThrow turns a failed insert into an exception, so it is logged
						// in the catch and the transaction is not marked successful.
						workDb.insertOrThrow("geo_area", "", values);
					}
					
					if(inTransaction == true)
						workDb.setTransactionSuccessful();
			}
			catch(Exception e)
			{
				Logger.Log("Quatenus Error","GeoObjectHelper::insert",e.toString(),e,Logger.LogType.DEBUG);
			}
			finally
			{
				if(workDb != null && workDb.isOpen())
				{
					// endTransaction runs only when this method began one, and only while a
					// transaction is still open.
					if(inTransaction == true && workDb.inTransaction())
						workDb.endTransaction();
					
					// Only close a database this method opened itself
					if(db == null)
						workDb.close();
				}
			}
		}
		
		/**
		 * Rewrites every column except _id on the row matching the area's id. If no row matches,
		 * nothing changes and no error is raised.
		 */
		public void update(GeoArea geoArea, SQLiteDatabase db, boolean inTransaction)
		{
			ContentValues values = new ContentValues();
			
			String[] args = new String[1];
			args[0] = Integer.toString(geoArea.getGeoAreaId()); 
					
			values.put("company_id", geoArea.getCompanyId());
			values.put("name",geoArea.getName());
			values.put("address", geoArea.getAddress());
			values.put("enabled", geoArea.isEnabled());
			values.put("visible", geoArea.isVisible());
			values.put("container", geoArea.getContainer());
			values.put("container_id", geoArea.getContainerId());				
			values.put("type", geoArea.getType());				
			values.put("type_id", geoArea.getTypeId());
			values.put("origin", Character.toString(geoArea.getOrigin()));
			values.put("color", geoArea.getColor());
			values.put("image_name", geoArea.getImageName());
			values.put("phone_number", geoArea.getPhoneNumber());
			values.put("email", geoArea.getEmail());
			values.put("points", geoArea.getPointsInXmlFormat());
			values.put("maxLatitude", geoArea.getMaxLatitude());
			values.put("minLatitude", geoArea.getMinLatitude());
			values.put("maxLongitude", geoArea.getMaxLongitude());
			values.put("minLongitude", geoArea.getMinLongitude());
			
			SQLiteDatabase workDb = null;
			try
			{
				if(db == null)
					workDb = this.getWritableDatabase();
				else
					workDb = db;
				
				if(inTransaction == true)
					workDb.beginTransaction();
				
				workDb.update("geo_area", values, "_id=?",args);
				
				if(inTransaction == true)
					workDb.setTransactionSuccessful();
			}
			catch(Exception e)
			{
				Logger.Log("Quatenus Error","GeoObjectHelper::update",e.toString(),e,Logger.LogType.DEBUG);
			}
			finally
			{
				if(workDb != null && workDb.isOpen())
				{
					if(inTransaction == true && workDb.inTransaction())
						workDb.endTransaction();
					
					if(db == null)
						workDb.close();
				}
			}
		}
		
		
		/**
		 * Always uses its own connection and transaction, removes every geo_area row, and closes
		 * the database afterwards.
		 */
		public void deleteAll()
		{
			SQLiteDatabase db=null;
			try
			{
				db = this.getWritableDatabase();
				db.beginTransaction();
				db.delete("geo_area", null, null);
				db.setTransactionSuccessful();
			}
			catch(Exception e)
			{
				Logger.Log("Quatenus Error","GeoAreaHelper::deleteAll",e.toString(),e,Logger.LogType.DEBUG);
			}
			finally
			{
				if(db != null && db.isOpen())
				{
					if(db.inTransaction())
						db.endTransaction();
					db.close();
				}
			}
		}
		
		/**
		 * Returns false only when an exception is thrown; deleting an id that has no row still
		 * returns true. The finally block runs before either return, so an owned connection is
		 * closed in both cases.
		 */
		public boolean deleteGeoArea(int geoAreaId, SQLiteDatabase db, boolean inTransaction)
		{
			SQLiteDatabase workDb = null;
			try
			{
				if(db == null)
					workDb = this.getWritableDatabase();
				else
					workDb = db;
				
				if(inTransaction == true)
					workDb.beginTransaction();
				
				workDb.delete("geo_area","_id =?", new String[]{Integer.toString(geoAreaId)});
				
				if(inTransaction == true)
					workDb.setTransactionSuccessful();
			}
			catch(Exception e)
			{
				Logger.Log("Quatenus Error","geoAreaHelper::deleteGeoArea",e.toString(),e,Logger.LogType.DEBUG);
				return false;
			}
			finally
			{
				if(workDb != null && workDb.isOpen())
				{
					if(inTransaction == true && workDb.inTransaction())
						workDb.endTransaction();
					
					if(db == null)
						workDb.close();
				}
				
			}
			return true;
		}
		
		/**
		 * Returns an open cursor over visible areas of company 1 and of the current company from
		 * AppPrefs, sorted by name with the UNICODE collation. The caller must close it.
		 */
		public Cursor getAll()
		{
			SQLiteDatabase db = this.getWritableDatabase();
			
			String sql = "";
			Cursor cursor = null;
			if(db != null)
			{
				sql = "select * from geo_area"+
					  " where company_id in (?,?)"+
					  " and visible = 1"+
					  " order by name COLLATE UNICODE";
				
				cursor = db.rawQuery(sql, new String[] {String.valueOf(1),String.valueOf(AppPrefs.get().getCompanyId())});
				
			}
			return cursor;
		}
		
		public List<GeoAreaRadar> getGeoAreasInsideBoundingBox(LatLng boundingBoxLatLngMin,LatLng boundingBoxLatLngMax){
			
			List<GeoAreaRadar> geoAreaRadarList = new ArrayList<GeoAreaRadar>();
			
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = null;
			
			if(db != null){
				// Skip areas lying entirely outside the box on any side
				String sql = "SELECT * FROM geo_area WHERE company_id IN (?,?) AND visible = 1 AND NOT " +
							"(( maxLatitude < ? AND minLatitude < ? ) OR " +
							"( maxLatitude > ? AND minLatitude > ? ) OR " +
							"( maxLongitude < ? AND minLongitude < ? ) OR " +
							"( maxLongitude > ? AND minLongitude > ? ))" +
							" ORDER BY name ASC";
				
				// Query errors are not caught here and reach the caller, but finally still closes
				// the cursor.
				try{
					// Parameters follow the placeholders: box min and max latitude twice, then box
					// min and max longitude twice. Worked case: a box with latitudes 10..20
					// excludes an area spanning 5..8, because maxLatitude 8 < 10 and minLatitude 5
					// < 20. It keeps one spanning 15..25, since neither latitude pair matches.
					// Rows whose four bounds are all NULL make every comparison NULL, so NOT
					// yields NULL and they are left out.
					cursor = db.rawQuery(sql, new String[] {String.valueOf(1),String.valueOf(AppPrefs.get().getCompanyId()),
															String.valueOf(boundingBoxLatLngMin.latitude),String.valueOf(boundingBoxLatLngMax.latitude),
															String.valueOf(boundingBoxLatLngMin.latitude),String.valueOf(boundingBoxLatLngMax.latitude),
															String.valueOf(boundingBoxLatLngMin.longitude),String.valueOf(boundingBoxLatLngMax.longitude),
															String.valueOf(boundingBoxLatLngMin.longitude),String.valueOf(boundingBoxLatLngMax.longitude)});
					
					if(cursor != null && cursor.moveToFirst()){
						do{
							// Each row is mapped through getGeoArea(Cursor) and wrapped for the
							// radar list; the database itself stays open.
							geoAreaRadarList.add(new GeoAreaRadar(getGeoArea(cursor)));
						}while(cursor.moveToNext());
					}
				}
				finally{
					if(cursor != null && !cursor.isClosed()){
						cursor.close();
					}
				}
			}
			
			return geoAreaRadarList;
		}
		
		/**
		 * Same query as getAll() but with the caller's database and company id. A null db yields a
		 * null cursor rather than an exception.
		 */
		public Cursor getAll(SQLiteDatabase db, int companyId)
		{
			String sql = "";
			Cursor cursor = null;
			if(db != null)
			{
				sql = "select * from geo_area"+
					  " where company_id in (?,?)"+
					  " and visible = 1"+
					  " order by name COLLATE UNICODE";
				
				cursor = db.rawQuery(sql, new String[] {String.valueOf(1),String.valueOf(companyId)});
			}
			return cursor;
		}
		
		/**
		 * Replaces the list's contents. With a null db the inner getAll returns null, moveToNext
		 * throws, and the exception is logged, leaving the list empty. A failure midway leaves the
		 * rows read so far.
		 */
		public void getAll(SQLiteDatabase db, int companyId, ArrayList<GeoArea> geoAreas)
		{
			geoAreas.clear();
			Cursor cursor = null;
			try
			{
				cursor = this.getAll(db, companyId);
				while(cursor.moveToNext())
					geoAreas.add(this.getGeoArea(cursor));
			}
			catch(Exception e)
			{
				Logger.Log("Quatenus Error","GeoAreaHelper::getAll",e.toString(),e,Logger.LogType.DEBUG);
			}
			finally
			{
				if(cursor != null && !cursor.isClosed())
					cursor.close();
			}
		}
		
		/**
		 * Reads the first sixteen columns by position, so it relies on select * returning them as
		 * _id, name, address, enabled, visible, container, container_id, type, type_id, origin,
		 * color, image_name, company_id, points, phone_number, email. The bound columns are looked
		 * up by name. The cursor must already be on a row.
		 */
		public GeoArea getGeoArea(Cursor cursor)
		{
			GeoArea geoArea = new GeoArea();
			geoArea.setGeoAreaId(cursor.getInt(0));
			geoArea.setName(cursor.getString(1));
			geoArea.setAddress (cursor.getString(2));
			geoArea.setEnabled(cursor.getInt(3) == 1);
			geoArea.setVisible(cursor.getInt(4) == 1);
			geoArea.setContainer(cursor.getString(5));
			geoArea.setContainerId(cursor.getInt(6));
			geoArea.setType(cursor.getString(7));
			geoArea.setTypeId(cursor.getInt(8));
			geoArea.setOrigin(cursor.getString(9).charAt(0));
			geoArea.setColor(cursor.getString(10));
			geoArea.setImageName(cursor.getString(11));
			geoArea.setCompanyId(cursor.getInt(12));
			geoArea.setPointsInXmlFormat(cursor.getString(13));
			geoArea.setPhoneNumber(cursor.getString(14));
			geoArea.setEmail(cursor.getString(15));
			geoArea.setIsClosed(true); //All polygons are closed shapes
			
			// Bounds are only read when all four bound columns are set.
			if(!cursor.isNull(cursor.getColumnIndex("maxLatitude")) 	&& 
					!cursor.isNull(cursor.getColumnIndex("minLatitude")) 	&&
					!cursor.isNull(cursor.getColumnIndex("maxLongitude")) 	&&
					!cursor.isNull(cursor.getColumnIndex("minLongitude")) 	){

					// If any bound is NULL, no setter runs and the GeoArea keeps whatever bounds
					// it was constructed with.
					geoArea.setMaxLatitude(cursor.getDouble(cursor.getColumnIndex("maxLatitude")));
					geoArea.setMinLatitude(cursor.getDouble(cursor.getColumnIndex("minLatitude")));
					geoArea.setMaxLongitude(cursor.getDouble(cursor.getColumnIndex("maxLongitude")));
					geoArea.setMinLongitude(cursor.getDouble(cursor.getColumnIndex("minLongitude")));
			}
			
			return geoArea;		
		}

		/**
		 * Returns null when no row has this id or when the query fails. Unlike the list queries,
		 * it ignores visible and company_id. It closes the helper's database in finally.
		 */
		public GeoArea getGeoArea(int geoAreaId)
		{
			String sql = "select * from geo_area where _id = ? order by name asc";
			Cursor cursor = null;
			SQLiteDatabase db = null;
			GeoArea geoArea = null;
			try
			{
				db = this.getReadableDatabase();
				cursor = db.rawQuery(sql, new String[] { String.valueOf(geoAreaId)});
				if(cursor.moveToFirst()){
					geoArea = this.getGeoArea(cursor);
				}
			}
			catch(Exception e)
			{
				Logger.Log("Quatenus Error","GeoAreaHelper::getGeoArea",e.toString(),e,Logger.LogType.DEBUG);	
			}
			finally
			{
				if(cursor != null && !cursor.isClosed())
					cursor.close();
				if(db != null && db.isOpen())
					db.close();
			}
			
			return geoArea;
		}
		
		/**
		 * True when at least one row has this id. There is no catch, so a query failure propagates
		 * into insert's catch.
		 */
		private boolean exists(SQLiteDatabase db, int geoAreaId)
		{
			String sql = "select * from geo_area where _id = ? order by name asc";
			Cursor cursor = null;
			cursor = db.rawQuery(sql, new String[] { String.valueOf(geoAreaId)});
			boolean retVal = cursor.moveToFirst();
			cursor.close();
			return retVal;
		}
		
		/**
		 * Sets visible to 0 rather than deleting, so the row drops out of getAll and the bounding
		 * box query, but getGeoArea(int) still returns it. Error and connection handling match
		 * update.
		 */
		public void makeGeoAreaInvisble(int geoAreaId, SQLiteDatabase db, boolean inTransaction)
		{
			ContentValues values = new ContentValues();
			String[] args = new String[1];
			args[0] = Integer.toString(geoAreaId); 
			values.put("visible", false);
			SQLiteDatabase workDb = null;
			try
			{
				if(db == null)
					workDb = this.getWritableDatabase();
				else
					workDb = db;
				
				if(inTransaction == true)
					workDb.beginTransaction();
				
				workDb.update("geo_area", values, "_id=?",args);
				
				if(inTransaction == true)
					workDb.setTransactionSuccessful();
			}
			catch(Exception e)
			{
				Logger.Log("Quatenus Error","GeoAreaHelper::makeGeoAreaInvisble",e.toString(),e,Logger.LogType.DEBUG);
			}
			finally
			{
				if(workDb != null && workDb.isOpen())
				{
					if(inTransaction == true && workDb.inTransaction())
						workDb.endTransaction();
					
					if(db == null)
						workDb.close();
				}
			}
		}
	 
}
