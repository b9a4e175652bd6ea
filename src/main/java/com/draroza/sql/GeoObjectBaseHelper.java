package com.draroza.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.preferences.PreferenceConstants;

/**
 * Opens, creates and upgrades the geo objects database
 */
public class GeoObjectBaseHelper extends SQLiteOpenHelper{
	
	public GeoObjectBaseHelper(Context context) {
		// SCHEMA_VERSION_GE must match the newest step handled in DDL_GE.createTables.
		super(context, SQLConstants.DATABASE_NAME_GE, null, SQLConstants.SCHEMA_VERSION_GE);
	}	

	@Override
	public synchronized void close() {
		// The database is kept open; closing does nothing
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		DDL_GE.createTables(db,0,SQLConstants.SCHEMA_VERSION_GE);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The schema changes run in one transaction, so a failed statement leaves the old schema
		// in place. Once the transaction has ended, the stored geo objects are deleted through the
		// content resolver, so after any upgrade they have to be loaded again.
		db.beginTransaction();
		DDL_GE.dropTables(db, oldVersion, newVersion);
		DDL_GE.createTables(db, oldVersion, newVersion);
		db.setTransactionSuccessful();
		db.endTransaction();

		// Clear the stored geo objects
		Context context = ApplicationContextWrapper.getAppContext();
		context.getContentResolver()
			.delete(PreferenceConstants.URI.getGeoObjectsUri(context), null, null);
	}	
}
