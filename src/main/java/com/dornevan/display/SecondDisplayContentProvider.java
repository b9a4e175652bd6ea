/*
 * Turns inserts and deletes on one content URI into starting or finishing the blocking activity on
 * the secondary display, so callers can drive it through a ContentResolver. onCreate must register
 * the URI with the matcher before insert or delete can match it. Update, getType and query do
 * nothing. Insert always yields null and delete always yields 0, whether or not anything changed.
 */
package com.dornevan.display;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dornevan.QuatenusBaseApplication;

public class SecondDisplayContentProvider extends ContentProvider {
	
	private UriMatcher uriMatcher;
	private static final String AUTHORITY = "com.dornevan.launcher.display.SECOND_DISPLAY";
	private static final String URI_PART = "second_display";
	public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PART);
	private static final int SECOND_DISPLAY_CODE = 1904;
	
	@Override
	public boolean onCreate() {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, URI_PART, SECOND_DISPLAY_CODE);
		return true;
	}
	
	@Override
	public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String where, @Nullable String[] whereArgs) {
		return 0;
	}
	
	@Nullable
	@Override
	public String getType(@NonNull Uri uri) {
		return null;
	}
	
	@Nullable
	@Override
	public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
		// Only the exact authority and path registered in onCreate match. Any other URI is
		// ignored, yet still returns null like a match.
		if (uriMatcher.match(uri) == SECOND_DISPLAY_CODE) {
			SecondDisplayUtils.blockDisplay(QuatenusBaseApplication.get().getApplicationContext());
		}
		return null;
	}
	
	@Override
	public int delete(@NonNull Uri uri, @Nullable String where, @Nullable String[] whereArgs) {
		if (uriMatcher.match(uri) == SECOND_DISPLAY_CODE) {
			SecondDisplayUtils.removeBlock();
		}
		return 0;
	}
	
	@Nullable
	@Override
	public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
		return null;
	}
}
