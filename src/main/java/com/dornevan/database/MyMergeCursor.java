/*
 * Passes the cursor array straight to MergeCursor and overrides nothing, so it behaves exactly as
 * MergeCursor does.
 */
package com.dornevan.database;

import android.database.Cursor;
import android.database.MergeCursor;

/**
 * The rows of several cursors one after the other, as one cursor.
 */
public class MyMergeCursor extends MergeCursor {

	public MyMergeCursor(Cursor[] cursors) {
		super(cursors);
	}
}
