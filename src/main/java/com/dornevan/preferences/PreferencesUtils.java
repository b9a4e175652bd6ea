package com.dornevan.preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dornevan.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Typed read and write helpers over the preferences content provider; overloads without a Uri use
 * the application preferences URI.
 */
public class PreferencesUtils {

	private static final String LOG_TAG = "PreferencesUtils";

	/**
	 * Saving preference - using APS Uri
	 *
	 * @param context  Context
	 * @param key      String
	 * @param intValue Integer
	 */
	public static void savePreference(Context context, String key, Integer intValue) {
		// Overloads only choose the PreferenceType; the private savePreference does the writing.
		savePreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, intValue, PreferenceType.INT);
	}

	/**
	 * Saving preference - using given Uri
	 *
	 * @param context  Context
	 * @param key      String
	 * @param intValue Integer
	 */
	public static void savePreference(Context context, Uri preferenceUri, String key, Integer intValue) {
		savePreference(context, preferenceUri, key, intValue, PreferenceType.INT);
	}

	/**
	 * Saving preference - using APS Uri
	 *
	 * @param context   Context
	 * @param key       String
	 * @param longValue Long
	 */
	public static void savePreference(Context context, String key, Long longValue) {
		savePreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, longValue, PreferenceType.LONG);
	}

	/**
	 * Saving preference - using given Uri
	 *
	 * @param context   Context
	 * @param key       String
	 * @param longValue Long
	 */
	public static void savePreference(Context context, Uri uri, String key, Long longValue) {
		savePreference(context, uri, key, longValue, PreferenceType.LONG);
	}

	/**
	 * Saving preference - using APS Uri
	 *
	 * @param context     Context
	 * @param key         String
	 * @param stringValue String
	 */
	public static void savePreference(Context context, String key, String stringValue) {
		savePreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, stringValue, PreferenceType.STRING);
	}

	/**
	 * Saving preference - using given Uri
	 *
	 * @param context     Context
	 * @param key         String
	 * @param stringValue String
	 */
	public static void savePreference(Context context, Uri uri, String key, String stringValue) {
		savePreference(context, uri, key, stringValue, PreferenceType.STRING);
	}

	/**
	 * Saving preference - using APS Uri
	 *
	 * @param context      Context
	 * @param key          String
	 * @param booleanValue Boolean
	 */
	public static void savePreference(Context context, String key, Boolean booleanValue) {
		savePreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, booleanValue, PreferenceType.BOOLEAN);
	}

	/**
	 * Saving preference - using given Uri
	 *
	 * @param context      Context
	 * @param key          String
	 * @param booleanValue Boolean
	 */
	public static void savePreference(Context context, Uri uri, String key, Boolean booleanValue) {
		savePreference(context, uri, key, booleanValue, PreferenceType.BOOLEAN);
	}

	/**
	 * Saving preference - using APS Uri
	 *
	 * @param context    Context
	 * @param key        String
	 * @param floatValue Float
	 */
	public static void savePreference(Context context, String key, Float floatValue) {
		savePreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, floatValue, PreferenceType.FLOAT);
	}

	/**
	 * Saving preference - using given Uri
	 *
	 * @param context    Context
	 * @param key        String
	 * @param floatValue Float
	 */
	public static void savePreference(Context context, Uri uri, String key, Float floatValue) {
		savePreference(context, uri, key, floatValue, PreferenceType.FLOAT);
	}

	/**
	 * Saving preference - using APS Uri
	 *
	 * @param context         Context
	 * @param key             String
	 * @param stringSetValues Set of String
	 */
	public static void savePreference(Context context, String key, Set<String> stringSetValues) {
		// The set is turned into its JSON array text before saving, e.g. {"a","b"} becomes
		// ["a","b"], though the order follows the set's iteration.
		savePreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, getJsonArrayStringFromSet(stringSetValues),
				PreferenceType.STRING_SET);
	}

	/**
	 * Saving preference - using given Uri
	 *
	 * @param context         Context
	 * @param key             String
	 * @param stringSetValues Set of String
	 */
	public static void savePreference(Context context, Uri uri, String key, Set<String> stringSetValues) {
		// The value is not the set itself, but rather a String containing the set as a valid JSON array (to be read within the container with this in mind)
		savePreference(context, uri, key, getJsonArrayStringFromSet(stringSetValues), PreferenceType.STRING_SET);
	}

	/**
	 * Private method to save the preference - using given Uri
	 *
	 * @param context        Context
	 * @param preferenceUri  Uri
	 * @param key            String
	 * @param value          Object
	 * @param preferenceType PreferenceType
	 */
	private static void savePreference(Context context, Uri preferenceUri, String key, Object value, PreferenceType preferenceType) {

		// A single column named after the key carries either null or the container JSON.
		ContentValues contentValues = new ContentValues();

		// A null value is sent as a null column, and the provider decides what that means for the
		// key.
		if (value == null) {
			contentValues.putNull(key);
		} else {
			PreferenceContainer preferenceContainer = new PreferenceContainer(key, value, preferenceType);

			contentValues.put(key, preferenceContainer.toJsonString());
		}

		// The write goes through the content resolver, so the provider for the URI must be
		// registered or the insert fails.
		context.getContentResolver().insert(preferenceUri, contentValues);
	}

	/**
	 * Reading preference with APS Uri
	 *
	 * @param context Context
	 * @param key     String
	 * @return String
	 */
	public static String readPreference(Context context, String key) {
		// A missing STRING preference reads as "".
		return readPreference(context, key, "");
	}

	/**
	 * Reading preference with given Uri
	 *
	 * @param context Context
	 * @param key     String
	 * @return String
	 */
	public static String readPreference(Context context, Uri uri, String key) {
		return readPreference(context, uri, key, "");
	}

	/**
	 * Reading preference with APS Uri
	 *
	 * @param context      Context
	 * @param key          String
	 * @param defaultValue String
	 * @return String
	 */
	public static String readPreference(Context context, String key, String defaultValue) {
		return readPreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, defaultValue);
	}

	/**
	 * Reading preference with given Uri
	 *
	 * @param context      Context
	 * @param key          String
	 * @param defaultValue String
	 * @return String
	 */
	public static String readPreference(Context context, Uri preferenceUri, String key, String defaultValue) {

		String preferenceValue = defaultValue;

		// Each read asks the provider for one key; a null result means the default is used.
		Object preferenceObjectValue = getPreference(context, preferenceUri, key, PreferenceType.STRING);
		preferenceValue = preferenceObjectValue != null ? (String) preferenceObjectValue : preferenceValue;

		return preferenceValue;
	}

	/**
	 * Reading preference with given APS Uri
	 *
	 * @param context      Context
	 * @param key          String
	 * @param defaultValue int
	 * @return int
	 */
	public static int readPreference(Context context, String key, int defaultValue) {
		return readPreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, defaultValue);
	}

	/**
	 * Reading preference with given Uri
	 *
	 * @param context      Context
	 * @param key          String
	 * @param defaultValue int
	 * @return int
	 */
	public static int readPreference(Context context, Uri preferenceUri, String key, int defaultValue) {

		int preferenceValue = defaultValue;

		Object preferenceObjectValue = getPreference(context, preferenceUri, key, PreferenceType.INT);
		// Unboxing; getPreference returns an Integer for INT.
		preferenceValue = preferenceObjectValue != null ? (Integer) preferenceObjectValue : preferenceValue;

		return preferenceValue;
	}

	/**
	 * Reading preference with APS Uri
	 *
	 * @param context      Context
	 * @param key          String
	 * @param defaultValue long
	 * @return long
	 */
	public static long readPreference(Context context, String key, long defaultValue) {
		return readPreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, defaultValue);
	}

	/**
	 * Reading preference with given Uri
	 *
	 * @param context      Context
	 * @param key          String
	 * @param defaultValue long
	 * @return long
	 */
	public static long readPreference(Context context, Uri preferenceUri, String key, long defaultValue) {

		long preferenceValue = defaultValue;

		Object preferenceObjectValue = getPreference(context, preferenceUri, key, PreferenceType.LONG);
		preferenceValue = preferenceObjectValue != null ? (Long) preferenceObjectValue : preferenceValue;

		return preferenceValue;
	}

	public static float readPreference(Context context, String key, float defaultValue) {
		return readPreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, defaultValue);
	}

	public static float readPreference(Context context, Uri preferenceUri, String key, float defaultValue) {

		float preferenceValue = defaultValue;

		Object preferenceObjectValue = getPreference(context, preferenceUri, key, PreferenceType.FLOAT);
		preferenceValue = preferenceObjectValue != null ? (Float) preferenceObjectValue : preferenceValue;

		return preferenceValue;
	}

	/**
	 * Reading preference with APS Uri
	 *
	 * @param context      Context
	 * @param key          String
	 * @param defaultValue Boolean
	 * @return Boolean
	 */
	public static Boolean readPreference(Context context, String key, Boolean defaultValue) {
		return readPreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, defaultValue);
	}

	/**
	 * Reading preference with given Uri
	 *
	 * @param context      Context
	 * @param key          String
	 * @param defaultValue Boolean
	 * @return Boolean
	 */
	public static Boolean readPreference(Context context, Uri uri, String key, Boolean defaultValue) {
		Boolean preferenceValue = defaultValue;

		Object preferenceObjectValue = getPreference(context, uri, key, PreferenceType.BOOLEAN);
		preferenceValue = preferenceObjectValue != null ? (Boolean) preferenceObjectValue : preferenceValue;

		return preferenceValue;
	}

	/**
	 * Reading preference with APS Uri
	 *
	 * @param context         Context
	 * @param key             String
	 * @param defaultValueSet Set of String
	 * @return Set of String
	 */
	public static Set<String> readPreference(Context context, String key, Set<String> defaultValueSet) {
		return readPreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, defaultValueSet);
	}

	/**
	 * Reading preference with given Uri
	 *
	 * @param context         Context
	 * @param key             String
	 * @param defaultValueSet Set of String
	 * @return Set of String
	 */
	public static Set<String> readPreference(Context context, Uri uri, String key, Set<String> defaultValueSet) {
		Set<String> preferenceSetValue = defaultValueSet;

		Object preferenceObjectValue = getPreference(context, uri, key, PreferenceType.STRING_SET);
		String preferenceStringValue = preferenceObjectValue != null ? (String) preferenceObjectValue : null;

		if (preferenceStringValue != null) {
			// Invalid stored JSON gives an empty set, not the default.
			preferenceSetValue = getSetFromJsonArrayString(preferenceStringValue);
		}

		return preferenceSetValue;
	}

	/**
	 * Method to convert an integer to boolean
	 *
	 * @param valueToConvert Integer
	 * @return Boolean
	 */
	public static Boolean booleanFromInt(int valueToConvert) {
		// Only 1 is true; 2 or -1 give false.
		return valueToConvert == 1;
	}

	/**
	 * Method to convert a boolean to integer
	 *
	 * @param valueToConvert Boolean
	 * @return Integer
	 */
	public static int intFromBoolean(Boolean valueToConvert) {
		// A null argument throws NullPointerException on unboxing.
		return valueToConvert ? 1 : 0;
	}

	/**
	 * Method to get a set from a JSon Array in string value It has to be an array properly formed or will return an empty set
	 *
	 * @param jsonArrayString String
	 * @return Set of String
	 */
	public static Set<String> getSetFromJsonArrayString(String jsonArrayString) {

		// Generate an empty set
		Set<String> stringSet = new HashSet<>();

		// Generate a new JSONArray
		JSONArray jsonStringArray;
		try {
			jsonStringArray = new JSONArray(jsonArrayString);
			int jsonArrayLength = jsonStringArray.length();
			for (int arrIndex = 0; arrIndex < jsonArrayLength; arrIndex++) {
				stringSet.add(jsonStringArray.optString(arrIndex));
			}
		} catch (JSONException e) {
			LogUtils.d(LOG_TAG, e.toString());
		}

		return stringSet;
	}

	/**
	 * Method to compose a JSONArray string as it is needed/required from a given set
	 *
	 * @param inputSet Set of String
	 * @return String
	 */
	public static String getJsonArrayStringFromSet(Set<String> inputSet) {
		// Create a JSON array
		JSONArray jsonArray = new JSONArray();

		// Add the strings from the set to the JSON array
		for (String setMember : inputSet) {
			jsonArray.put(setMember);
		}

		return jsonArray.toString();
	}

	private static Object getPreference(Context context, Uri preferenceUri, String key, PreferenceType preferenceType) {

		Object valueToReturn = null;

		// Projection holds only the key; the provider answers with a column named "value".
		Cursor cursor = context.getContentResolver().query(preferenceUri, new String[]{key}, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					// Returns -1 if the provider gives no "value" column, and the cursor getters
					// then fail.
					int valuePos = cursor.getColumnIndex("value");

					// Round-trip through fromId returns the same constant, so this just switches
					// on preferenceType.
					switch (PreferenceType.fromId(preferenceType.getId())) {
						case INT:
							valueToReturn = cursor.getInt(valuePos);
							break;
						case BOOLEAN:
							// Booleans come back as integers, with 1 meaning true.
							valueToReturn = cursor.getInt(valuePos) == 1;
							break;
						case STRING:
							valueToReturn = cursor.getString(valuePos);
							break;
						case FLOAT:
							valueToReturn = cursor.getFloat(valuePos);
							break;
						case LONG:
							valueToReturn = cursor.getLong(valuePos);
							break;
						case STRING_SET:
							// The value is not the set itself, but rather a String containing the set as a valid JSON array (to be read within the container, requesting this special preference type)
							valueToReturn = cursor.getString(valuePos);
							break;
					}

				} while (cursor.moveToNext());
			}
			// Closed in every non-null path, but an exception during reading skips this.
			if (!cursor.isClosed())
				cursor.close();
		}

		return valueToReturn;
	}
}
