/*
 * Creates the SQLite ticket table and its index; dropTables does nothing.
 */
package com.dornevan.sql;

import android.database.sqlite.SQLiteDatabase;

public class DDL_CACHE {

	public static void dropTables(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static void createTables(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs only when the old schema version is below 1; a fresh database passes 0.
		if (oldVersion < 1) {
			db.execSQL("DROP TABLE IF EXISTS ticket");
			// The composite key lets one ticket_id appear under several parent_id values.
			db.execSQL("CREATE TABLE ticket(" +
					"ticket_id INTEGER NOT NULL," +
					"parent_id INTEGER NOT NULL," +
					"ticket_load_date TIMESTAMP NOT NULL," +
					"ticket_expire_date TIMESTAMP NOT NULL," +
					"ticket_xml TEXT," +
					"PRIMARY KEY (ticket_id, parent_id)" +
					")");
			db.execSQL("CREATE INDEX idx_ticket_expire on ticket(ticket_expire_date)");
		}
	}
}
