/*
 * Opens and versions the main SQLite database (schema version 6), which holds a licensing table
 * and two message tables. onCreate builds the current schema directly. onUpgrade runs each version
 * step above the stored version, in ascending order. onUpgradeV2 serves both paths: when upgrading
 * it leaves out the columns that V3 to V6 later add with ALTER TABLE, so fresh and upgraded
 * databases end with the same columns.
 */
package com.dornevan.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QMXMainDataDB extends SQLiteOpenHelper {

	public QMXMainDataDB(Context context) {
		// Raising this version requires a matching step in onUpgrade.
		super(context, "qmxMainDataDB.db", null, 6);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		//LICENSING TABLE
	 	sb.append("CREATE TABLE IF NOT EXISTS ");
	 	sb.append("licensing");
	 	sb.append("(");
	 	sb.append("_id");
	 	sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
	 	sb.append("id");
	 	sb.append(" INTEGER NOT NULL,");
	 	sb.append("version");
	 	sb.append(" INTEGER NOT NULL,");
	 	sb.append("expireDateEpochUTC");
	 	sb.append(" INTEGER NOT NULL,");
	 	sb.append("lastUpdateEpochUTC");
	 	sb.append(" INTEGER NOT NULL,");
	 	// Inserting an id that already exists deletes the old row and inserts the new one, with a
	 	// new _id.
	 	sb.append(" UNIQUE ( ");
	 	sb.append("id");
	 	sb.append(") ON CONFLICT REPLACE)");
	 	db.execSQL(sb.toString());
		// A fresh install gets the message tables with all their columns here, so the V3 to V6
		// steps never run on it.
		onUpgradeV2(db, false);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Separate ifs, not else-if, so every missing step runs: an old version of 3 runs V4, V5
		// and V6 in that order.
		if(oldVersion < 2){
			onUpgradeV2(db, true);
		}
		if (oldVersion < 3) {
			onUpgradeV3(db);
		}
		if (oldVersion < 4) {
			onUpgradeV4(db);
		}
		if (oldVersion < 5) {
			onUpgradeV5(db);
		}
		if (oldVersion < 6) {
			onUpgradeV6(db);
		}
	}
	
	private void onUpgradeV2(SQLiteDatabase db, boolean upgrading) {

		StringBuilder query = new StringBuilder();

		//tabela
	 	query.append("CREATE TABLE IF NOT EXISTS ");
	 	query.append("QOSDMessageAsync");
	 	query.append("(");
	 	query.append("_id");
	 	query.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
	 	query.append("id");
	 	query.append(" INTEGER NOT NULL,");
	 	query.append("companyId");
	 	query.append(" INTEGER NOT NULL,");
	 	query.append("type");
	 	query.append(" TEXT NOT NULL,");
	 	query.append("priority");
	 	query.append(" TEXT NOT NULL,");
	 	query.append("date");
	 	query.append(" TEXT NOT NULL,");
	 	query.append("epochUTC");
	 	query.append(" INTEGER NOT NULL,");
	 	query.append("fromUserId");
	 	query.append(" INTEGER,");
	 	query.append("fromUserNAME");
	 	query.append(" TEXT,");
	 	query.append("fromDeviceId");
	 	query.append(" INTEGER,");
	 	query.append("fromDesviceCode");
	 	query.append(" TEXT,");
	 	query.append("subject");
	 	query.append(" TEXT,");
	 	query.append("text");
	 	query.append(" TEXT,");
	 	query.append("readDate");
	 	query.append(" TEXT,");
	 	query.append("isSystemQOSD");
	 	query.append(" INTEGER NOT NULL,");
	 	query.append("messageTo");
	 	query.append(" TEXT NOT NULL,");
	 	query.append("messageClass");
	 	query.append(" TEXT,");
	 	query.append("messageAction");
	 	query.append(" TEXT,");
	 	query.append("procStartDate");
	 	query.append(" TEXT,");
	 	query.append("procEndtDate");
	 	query.append(" TEXT,");
	 	query.append("messageServer");
	 	query.append(" TEXT,");
	 	query.append("serverDate");
	 	query.append(" TEXT NOT NULL,");
	 	query.append("serverEpochUTC");
	 	query.append(" INTEGER NOT NULL,");

	 	// When upgrading, V3, V4 and V5 add these. On a fresh database the two NOT NULL columns
	 	// have no default, so inserts must supply them; upgraded tables default them to 0 and 1.
	 	if (!upgrading) {
			 query.append("userId");
			 query.append(" INTEGER,");
			 query.append("isSystemCommand");
			 query.append(" INTEGER NOT NULL,");
			 query.append("isTextComplete");
			 query.append(" INTEGER NOT NULL,");
	 	}
	 	
	 	// Re-inserting a message id replaces the stored message row.
	 	query.append(" UNIQUE ( ");
	 	query.append("id");
	 	query.append(") ON CONFLICT REPLACE)");
	 	
	 	db.execSQL(query.toString());
	 	
	 	//tabela
	 	query = new StringBuilder();
	 	query.append("CREATE TABLE IF NOT EXISTS ");
	 	query.append("QOSDMessageOperationAsync");
	 	query.append("(");
	 	query.append("_id");
	 	query.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
	 	query.append("operation");
	 	query.append(" TEXT NOT NULL,");
	 	query.append("id");
	 	query.append(" INTEGER NOT NULL,");
	 	query.append("companyId");
	 	query.append(" INTEGER NOT NULL,");
	 	query.append("type");
	 	query.append(" TEXT,");
	 	query.append("priority");
	 	query.append(" TEXT,");
	 	query.append("subject");
	 	query.append(" TEXT,");
	 	query.append("text");
	 	query.append(" TEXT,");
	 	query.append("recipients");
	 	query.append(" TEXT,");
	 	query.append("sendCount");
	 	query.append(" INTEGER NOT NULL,");
	 	query.append("sendError");
	 	query.append(" TEXT,");
	 	query.append("encrypted");
	 	query.append(" INTEGER,");
	 	query.append("userId");
	 	query.append(" INTEGER,");
	 	query.append("deviceId");
	 	query.append(" INTEGER,");
	 	query.append("name");
	 	query.append(" TEXT,");
	 	query.append("dateEpoch");
	 	query.append(" INTEGER NOT NULL,");
	 	// these columns are added by onUpgradeV6 when upgrading
	 	if (!upgrading) {
		 	query.append("isSystemQOSD");
		 	query.append(" INTEGER NOT NULL,");
		 	query.append("originalMessageId");
		 	query.append(" INTEGER NOT NULL,");
	 	}
	 	// Unique on the pair, so one id can have one row per operation, and a repeat of the same
	 	// pair replaces it.
	 	query.append(" UNIQUE ( ");
	 	query.append("id");
	 	query.append(",");
	 	query.append("operation");
	 	query.append(") ON CONFLICT REPLACE)");
	 	
	 	db.execSQL(query.toString());
	 	
	}

	private void onUpgradeV3(SQLiteDatabase db) {

		// userId is nullable, so existing rows simply get NULL and no default is needed.
		addColumn(db, "QOSDMessageAsync", "userId", "INTEGER");

	}

	private void onUpgradeV4(SQLiteDatabase db) {

        // SQLite needs a non-null default to add a NOT NULL column; existing rows get 0.
        db.execSQL("ALTER TABLE " + "QOSDMessageAsync" + " ADD COLUMN " + "isSystemCommand" + " INTEGER NOT NULL DEFAULT 0");
		
	}

	private void onUpgradeV5(SQLiteDatabase db) {

        // Existing rows get 1.
        db.execSQL("ALTER TABLE " + "QOSDMessageAsync" + " ADD COLUMN " + "isTextComplete" + " INTEGER NOT NULL DEFAULT 1");
		
	}

	private void onUpgradeV6(SQLiteDatabase db) {

        db.execSQL("ALTER TABLE " + "QOSDMessageOperationAsync" + " ADD COLUMN " + "isSystemQOSD" + " INTEGER NOT NULL DEFAULT 0");
        // Existing rows get -1 as the original message id.
        db.execSQL("ALTER TABLE " + "QOSDMessageOperationAsync" + " ADD COLUMN " + "originalMessageId" + " INTEGER NOT NULL DEFAULT -1");
		
	}

	/**
	 * The column is nullable unless columnType itself carries a constraint.
	 */
	private static void addColumn(SQLiteDatabase db, String tableName, String columnName, String columnType) {
       	db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType);
	}
	
}
