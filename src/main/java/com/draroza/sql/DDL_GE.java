/*
 * Creates or upgrades the geo object SQLite schema, using the old schema version to choose which
 * steps run. An old version of 1 or less, including 0 for a fresh database, drops and recreates
 * geo_object_local and geo_object together with their indexes. Later versions only add the columns
 * they lack. The geo_object_image table is recreated for any old version up to 3.
 */
package com.draroza.sql;

import android.database.sqlite.SQLiteDatabase;

public class DDL_GE {

	public static void createTables(SQLiteDatabase db, int oldV, int newV) {
		// The geo_object table created here already has phone_number, email and the four cos/sin
		// columns, which is why the later alter steps exclude this case.
		if (oldV <= 1) {
			//With DROP
			db.execSQL("DROP TABLE IF EXISTS geo_object_local");
			db.execSQL("CREATE TABLE geo_object_local("+ 
					"_id INTEGER NOT NULL PRIMARY KEY," +
					"geo_object_id int NOT NULL," +
					"name CHAR(256) NOT NULL," +
					"code CHAR(256) NOT NULL," +
					"visibility INTEGER NOT NULL," +
					"radius INTEGER NOT NULL," +
					"latitude INTEGER NOT NULL," +
					"longitude INTEGER NOT NULL," +
					"container_id INTEGER," +
					"notes CHAR(512)," +
					"type INTEGER NOT NULL," +
					"color CHAR(10)," +
					"company_id INTEGER," +
					"sent_date TIMESTAMP," +
					"error_status TEXT" +
					")");
			
			db.execSQL("DROP TABLE IF EXISTS geo_object");
			db.execSQL("CREATE TABLE geo_object("+ 
					"_id INTEGER NOT NULL PRIMARY KEY," +
					"name CHAR(256) NOT NULL," +
					"address CHAR(256)," +
					"enabled INTEGER NOT NULL," +
					"visible INTEGER NOT NULL," +
					"latitude INTEGER NOT NULL," +
					"longitude INTEGER NOT NULL," +
					"container CHAR(256)," +
					"container_id INTEGER," +
					"country CHAR(64)," +
					"type CHAR(64)," +
					"type_id INTEGER," +
					"origin CHAR(1)," +
					"color CHAR(10)," +
					"image_name CHAR(64)," + 
					"company_id INTEGER," + 
					"phone_number TEXT," +
					"email TEXT," + 
					"lat_cos INTEGER," +
					"lng_cos INTEGER," +
					"lng_sin INTEGER," +
					"lat_sin INTEGER" +
					")");
			db.execSQL("CREATE INDEX idx_geo_object_company on geo_object(company_id)");
			db.execSQL("CREATE INDEX idx_geo_object_latitude on geo_object(latitude)");
			db.execSQL("CREATE INDEX idx_geo_object_longitude on geo_object(longitude)");
			db.execSQL("CREATE INDEX idx_geo_object_type on geo_object(type_id)");

			
		} else if (oldV <= 4) {
			db.execSQL("alter table geo_object add column phone_number text");
			db.execSQL("alter table geo_object add column email text");
		} 
		if (oldV <=3) {
			//DROP
			db.execSQL("DROP TABLE IF EXISTS geo_object_image");
			db.execSQL("CREATE TABLE geo_object_image("+ 
					"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
					"quatenus_image_id int NOT NULL," +
					"geo_object_id int NOT NULL," +
					"mobile_geo_object_id int NOT NULL," +
					"image_name CHAR(256) NOT NULL," +
					"sent_date TIMESTAMP," +
					"associated_date TIMESTAMP," +
					"error_status TEXT" +
					")");
			
			db.execSQL("CREATE INDEX idx_geo_object_image on geo_object_image(geo_object_id)");
			db.execSQL("CREATE INDEX idx_geo_object_image2 on geo_object_image(mobile_geo_object_id)");	
		}
		// For example, old version 3 adds phone_number and email, recreates geo_object_image and
		// adds the four trig columns. Old version 5 only adds the trig columns, and 6 or more runs
		// nothing.
		if (oldV <= 5 && oldV > 1) {
			db.execSQL("alter table geo_object add column lat_cos integer");
			db.execSQL("alter table geo_object add column lng_cos integer");
			db.execSQL("alter table geo_object add column lng_sin integer");
			db.execSQL("alter table geo_object add column lat_sin integer");													
		}		
	}

	/**
	 * Runs no statements; the drops each upgrade step needs are issued inside createTables.
	 */
	public static void dropTables(SQLiteDatabase db, int oldV, int newV){
	}

}
