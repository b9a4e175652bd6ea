/*
 * Exposes the app's default shared preferences file through a content provider, so other
 * components can read, write and clear it by URI. onCreate builds the URI matcher, opens the
 * preferences file and registers a listener that sends a change notification for each changed key.
 * insert, query and delete switch on the matched code. The preferences path reads or writes the
 * shared preferences, the token path goes through the token class, and the reload path reopens the
 * file. Every other code falls to protected hooks that throw unless a subclass overrides them.
 * Values arrive as JSON strings on insert and leave as key/value cursor rows on query.
 */
package com.dornevan.preferences.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;

import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.preferences.PreferenceContainer;
import com.dornevan.preferences.PreferenceType;
import com.dornevan.preferences.PreferencesUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ApplicationPreferencesProvider extends ContentProvider
{

	/**
	 * Match codes for the three fixed paths; subclasses must use other codes so their URIs reach
	 * the protected hooks.
	 */
	private static final int FORCE_RELOAD_CODE = 1;
	private static final int PREFERENCES_CODE = 10;
	private static final int TOKEN_CODE = 20;

	/**
	 * Column names of the cursor built by genericRead.
	 */
	public class Constants
	{
		public class Cursor
		{
			public final static String KEY = "key";
			public final static String VALUE = "value";
		}
	}

	/**
	 * Stays null when onCreate found no context; every entry point checks the context before
	 * touching it.
	 */
	private UriMatcher sURIMatcher;
	private SharedPreferences sharedPreferences;

	private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

	/**
	 * Called before the three fixed paths are added, so a subclass registers its own URIs and
	 * codes here.
	 */
	protected abstract void setupUriMatcher(UriMatcher uriMatcher);

	@Override
	public boolean onCreate()
	{
		Context context = this.getContext();
		if (context != null)
		{
			sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
			this.setupUriMatcher(sURIMatcher);
			sURIMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), "applicationpreferences", PREFERENCES_CODE);
			sURIMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), "token", TOKEN_CODE);
			sURIMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), "forceReload", FORCE_RELOAD_CODE);
			Context cont = context.getApplicationContext();
			String packageName = cont.getPackageName();
			// The package name plus "_preferences" is the file Android uses for an app's default
			// shared preferences.
			sharedPreferences = cont.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);

			this.prefListener = new SharedPreferences.OnSharedPreferenceChangeListener()
			{
				@Override
				public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
				{
					// The URI gets "save" and the key appended, so key "userid" notifies
					// .../save/userid and an observer can watch a single key.
					cont.getContentResolver().notifyChange(PreferenceConstants.URI.getApplicationPreferencesUri(context).buildUpon().appendPath("save").appendPath(key).build(), null, false);
				}
			};

			// SharedPreferences keeps only a weak reference to listeners, so the field is what
			// keeps this one alive.
			sharedPreferences.registerOnSharedPreferenceChangeListener(this.prefListener);

		}
		return true;
	}

	private void forcePreferencesReload()
	{
		Context context = this.getContext();
		if (context != null)
		{
			// MODE_MULTI_PROCESS makes Android reload the file from disk, so writes by other
			// processes become visible.
			sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

			this.prefListener = new SharedPreferences.OnSharedPreferenceChangeListener()
			{
				@Override
				public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
				{
					context.getContentResolver().notifyChange(PreferenceConstants.URI.getApplicationPreferencesUri(context).buildUpon().appendPath("save").appendPath(key).build(), null, false);
				}
			};
			sharedPreferences.registerOnSharedPreferenceChangeListener(this.prefListener);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{

		Context context = this.getContext();
		if (context != null)
		{
			int uriType = sURIMatcher.match(uri);

			switch (uriType)
			{
				case FORCE_RELOAD_CODE:
					this.forcePreferencesReload();
					break;
				case PREFERENCES_CODE:
					// Removes every key and reports 1 however many keys there were.
					sharedPreferences.edit().clear().commit();
					return 1;
				case TOKEN_CODE:
					QuatenusToken.clearTokenCache(context);
					break;
				default:
					return this.deletePrererences(uri, uriType);
			}
		}
		// Reload, token, and a null context all report 0 rows.
		return 0;
	}

	protected int deletePrererences(Uri uri, int uriType)
	{
		throw new UnsupportedOperationException("Method not implemented on " + this.getClass());
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		int uriType;
		int insertRowId = 0;
		Context context = this.getContext();
		if (context != null)
		{
			uriType = sURIMatcher.match(uri);
			switch (uriType)
			{
				case PREFERENCES_CODE:
					// The row id returned is the number of entries genericInsert applied.
					insertRowId = this.genericInsert(values, sharedPreferences.edit());
					break;
				case TOKEN_CODE:
					String tokenString = values.getAsString("token");
					if (tokenString != null)
					{
						QuatenusToken token = new QuatenusToken();
						token.loadFromJsonString(context, tokenString);
						QuatenusToken.writeToSharedPreferences(context, token);
						insertRowId = 1;
					}
					// Observers of the token URI are notified even when no "token" value was
					// supplied.
					context.getContentResolver().notifyChange(uri, null, false);
					break;
				case FORCE_RELOAD_CODE:
					this.forcePreferencesReload();
					break;
				default:
					insertRowId = this.insertPrererences(uri, uriType, values);
					break;
			}
		}
		// The count is appended to the URI; for example, three applied entries give
		// .../applicationpreferences/3.
		return uri.buildUpon().appendPath(String.valueOf(insertRowId)).build();
	}

	/**
	 * Each ContentValues key must map to the JSON of a PreferenceContainer whose own key is the
	 * same. A null value removes the key; unparsable, mismatched or untyped entries are skipped
	 * and not counted. All edits are written in one commit at the end.
	 */
	protected int genericInsert(ContentValues values, SharedPreferences.Editor editor)
	{

		int insertRowId = 0;

		Set<Map.Entry<String, Object>> preferencesToInsert = values.valueSet();

		for (Map.Entry<String, Object> entry : preferencesToInsert)
		{
			String key = entry.getKey();

			if (entry.getValue() == null)
			{
				editor.remove(key);
				insertRowId++;
				continue;
			}

			PreferenceContainer value = PreferenceContainer.fromJsonString(String.valueOf(entry.getValue()));

			if (value == null)
				continue;

			if (!key.equals(value.getKey()))
				continue;

			PreferenceType type = value.getPreferenceType();

			// A container with a null value removes the key even when its type is null.
			if (value.getValue() == null)
			{
				editor.remove(key);
			}
			else
			{
				if (type == null)
					continue;

				switch (type)
				{
					case BOOLEAN:
						editor.putBoolean(key, (Boolean) value.getValue());
						break;
					case FLOAT:
						editor.putFloat(key, (Float) value.getValue());
						break;
					case INT:
						editor.putInt(key, (Integer) value.getValue());
						break;
					case LONG:
						editor.putLong(key, (Long) value.getValue());
						break;
					case STRING:
						editor.putString(key, (String) value.getValue());
						break;
					// String sets travel as JSON array strings and need API 11; on older devices
					// the entry is skipped and not counted.
					case STRING_SET:
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{
							editor.putStringSet(key, PreferencesUtils.getSetFromJsonArrayString((String) value.getValue()));
							break;
						}
						// TODO: implement a string set for legacy devices using a json array string
						continue;
					default:
						continue;
				}
			}

			insertRowId++;

		}

		editor.commit();

		return insertRowId;
	}

	protected int insertPrererences(Uri uri, int uriType, ContentValues values)
	{
		throw new UnsupportedOperationException("Method not implemented on " + this.getClass());
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}

	/**
	 * The projection lists preference keys, not columns; null returns every key.
	 */
	protected MatrixCursor genericRead(String[] projection, SharedPreferences sharedPreferences)
	{
		MatrixCursor cursor = new MatrixCursor(new String[]
		{ Constants.Cursor.KEY, Constants.Cursor.VALUE });

		List<String> whereVarList = projection == null ? null : Arrays.asList(projection);

		Map<String, ?> all = sharedPreferences.getAll();

		for (Map.Entry<String, ?> current : all.entrySet())
		{

			String key = current.getKey();
			// Sets become JSON array strings and booleans go through intFromBoolean; other values
			// are added as stored.
			Object value = current.getValue() instanceof Set<?> ? PreferencesUtils.getJsonArrayStringFromSet((Set<String>) current.getValue()) : current.getValue() instanceof Boolean ? PreferencesUtils
					.intFromBoolean(((Boolean) current.getValue())) : current.getValue();

			// if projection is null, we want everything
			if (((whereVarList != null) && whereVarList.contains(key)) || (whereVarList == null))
			{
				cursor.addRow(new Object[]
				{ key, value });
			}
		}

		return cursor;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{

		int uriType;
		Context context = this.getContext();
		Cursor cursor = null;
		if (context != null)
		{
			uriType = sURIMatcher.match(uri);

			switch (uriType)
			{
				case PREFERENCES_CODE:
					MatrixCursor preferencesCursor = this.genericRead(projection, sharedPreferences);

					List<String> whereVarList = projection == null ? null : Arrays.asList(projection);

					// A "token" row is appended after the preference rows when the projection is
					// null or names "token".
					if (((whereVarList != null) && whereVarList.contains("token")) || (whereVarList == null))
					{
						int userID;
						// the user id may be stored either as a string or as an int
						try
						{
							// If "userid" is stored as an int, getString throws ClassCastException
							// and the catch reads it with getInt; a missing key gives -1.
							userID = Integer.parseInt(sharedPreferences.getString("userid", "-1"));
						}
						catch (ClassCastException e)
						{
							userID = sharedPreferences.getInt("userid", Integer.parseInt("-1"));
						}
						preferencesCursor.addRow(new Object[]
						{ "token", QuatenusToken.readFromSharedPreferences(context, userID).getJsonString(context) });
					}

					cursor = preferencesCursor;
					break;
				case FORCE_RELOAD_CODE:
					this.forcePreferencesReload();
					break;
				default:
					cursor = this.readPrererences(uri, uriType, projection);
					break;
			}
		}
		// Null for the reload path or when there is no context.
		return cursor;
	}

	protected Cursor readPrererences(Uri uri, int uriType, String[] projection)
	{
		throw new UnsupportedOperationException("Method not implemented on " + this.getClass());
	}

	protected Exception getUnknownUriException(Uri uri)
	{
		// Only builds the exception; callers must throw it themselves.
		return new IllegalArgumentException("Unknown URI: " + uri);
	}

}
