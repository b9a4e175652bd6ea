package com.galratec.sql;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema creation and upgrade for the geo-area tables; oldVersion picks which branch runs.
 */
public class DDL_GA {

	/**
	 * Versions 3 to 6 run both column branches. The full rebuild drops and recreates the tables, deleting
	 * local geo areas and unsent edits. The later branches only add columns.
	 */
	public static void createTables(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Versions up to 2 get the current schema in full, including the phone, email and
		// bounding-box columns that the later branches add.
		if (oldVersion <= 2) {

			db.execSQL("DROP TABLE IF EXISTS geo_area_local");
			db.execSQL("CREATE TABLE geo_area_local("//$NON-NLS-1$
					+ "_id INTEGER NOT NULL PRIMARY KEY," //$NON-NLS-1$
					+ "geo_area_id int NOT NULL," //$NON-NLS-1$
					+ "name CHAR(256) NOT NULL," //$NON-NLS-1$
					+ "visibility INTEGER NOT NULL," //$NON-NLS-1$
					+ "container_id INTEGER," //$NON-NLS-1$
					+ "notes CHAR(512)," //$NON-NLS-1$
					+ "type_id INTEGER NOT NULL," //$NON-NLS-1$
					+ "color CHAR(10)," //$NON-NLS-1$
					+ "company_id INTEGER," //$NON-NLS-1$
					+ "points TEXT," //$NON-NLS-1$
					+ "closed int NOT NULL," //$NON-NLS-1$
					+ "street_address TEXT," //$NON-NLS-1$
					+ "state_address TEXT," //$NON-NLS-1$
					+ "city_address TEXT," //$NON-NLS-1$
					+ "postal_code_address TEXT," //$NON-NLS-1$
					+ "sent_date TIMESTAMP," //$NON-NLS-1$
					+ "error_status TEXT)");

			db.execSQL("DROP TABLE IF EXISTS geo_area");
			db.execSQL("CREATE TABLE geo_area("//$NON-NLS-1$
					+ "_id INTEGER NOT NULL PRIMARY KEY," //$NON-NLS-1$
					+ "name CHAR(256) NOT NULL," //$NON-NLS-1$
					+ "address CHAR(256)," //$NON-NLS-1$
					+ "enabled INTEGER NOT NULL," //$NON-NLS-1$
					+ "visible INTEGER NOT NULL," //$NON-NLS-1$					
					+ "container CHAR(256)," //$NON-NLS-1$
					+ "container_id INTEGER," //$NON-NLS-1$					
					+ "type CHAR(64)," //$NON-NLS-1$
					+ "type_id INTEGER," //$NON-NLS-1$
					+ "origin CHAR(1)," //$NON-NLS-1$
					+ "color CHAR(10)," //$NON-NLS-1$
					+ "image_name CHAR(64)," //$NON-NLS-1$
					+ "company_id INTEGER," //$NON-NLS-1$
					+ "points TEXT," //$NON-NLS-1$
					+ "phone_number TEXT,"//$NON-NLS-1$
					+ "email TEXT,"//$NON-NLS-1$
					+ "minLatitude REAL,"//$NON-NLS-1$
					+ "maxLatitude REAL,"//$NON-NLS-1$
					+ "minLongitude REAL,"//$NON-NLS-1$
					+ "maxLongitude REAL)"//$NON-NLS-1$
					);
			
			db.execSQL("CREATE INDEX idx_geo_area_company on geo_area(company_id)");//$NON-NLS-1$
			db.execSQL("CREATE INDEX idx_geo_area_type on geo_area(type_id)");//$NON-NLS-1$	

			// This check is always true inside the outer branch, so geo_area_image is rebuilt
			// whenever the geo-area tables are.
			if (oldVersion<=5) {
				db.execSQL("DROP TABLE IF EXISTS geo_area_image");
				db.execSQL("CREATE TABLE geo_area_image("//$NON-NLS-1$
						+ "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," //$NON-NLS-1$
						+ "quatenus_image_id int NOT NULL," //$NON-NLS-1$
						+ "geo_area_id int NOT NULL," //$NON-NLS-1$
						+ "mobile_geo_area_id int NOT NULL," //$NON-NLS-1$
						+ "image_name CHAR(256) NOT NULL," //$NON-NLS-1$
						+ "sent_date TIMESTAMP," //$NON-NLS-1$
						+ "associated_date TIMESTAMP," //$NON-NLS-1$
						+ "error_status TEXT)");	
				db.execSQL("CREATE INDEX idx_geo_area_image on geo_area_image(geo_area_id)");//$NON-NLS-1$	
				db.execSQL("CREATE INDEX idx_geo_area_image2 on geo_area_image(mobile_geo_area_id)");//$NON-NLS-1$	

			}
			
			
		} else if (oldVersion<=6){
			db.execSQL("alter table geo_area add column phone_number text");
			db.execSQL("alter table geo_area add column email text");
		}
		if (oldVersion > 2 && oldVersion<=7){
			db.execSQL("ALTER TABLE geo_area ADD COLUMN minLatitude REAL");
			db.execSQL("ALTER TABLE geo_area ADD COLUMN maxLatitude REAL");
			db.execSQL("ALTER TABLE geo_area ADD COLUMN minLongitude REAL");
			db.execSQL("ALTER TABLE geo_area ADD COLUMN maxLongitude REAL");

		}

	}

	public static void dropTables(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}
}
