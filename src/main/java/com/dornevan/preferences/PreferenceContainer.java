package com.dornevan.preferences;

import com.dornevan.utils.LogUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One typed preference, passed to the provider as a JSON string holding the key, the type id and,
 * for a non-null value, the value.
 */
public class PreferenceContainer {

	private static final String KEY = "key";
	private static final String VALUE = "value";
	private static final String CONTAINER_TYPE_ID = "container_type_id";

	private String key = null;
	private Object value = null;
	private PreferenceType preferenceType = null;

	public PreferenceContainer(String key, Object value, PreferenceType prefType) {
		this.key = key;
		this.value = value;
		this.preferenceType = prefType;
	}

	/**
	 * A set is kept as its JSON array text, so getValue returns a String for STRING_SET, not a
	 * Set.
	 */
	public PreferenceContainer(String key, Set<String> stringSetValues, PreferenceType prefType) {
		this(key, PreferencesUtils.getJsonArrayStringFromSet(stringSetValues), prefType);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public PreferenceType getPreferenceType() {
		return preferenceType;
	}

	/**
	 * Returns null if JSON building fails. A null preferenceType throws NullPointerException here,
	 * and a value whose runtime class does not match the type throws ClassCastException; neither
	 * is caught.
	 */
	public String toJsonString() {
		String jsonStringRepresentation = null;

		try {
			// Create a new JSONObject
			JSONObject jsonObject = new JSONObject();

			// Add the key
			jsonObject.putOpt(KEY, key);

			// Add the PreferenceType bits
			jsonObject.putOpt(CONTAINER_TYPE_ID, preferenceType.getId());

			// Adding the value
			if (value != null) {
				switch (preferenceType) {
					case INT:
						// The cast must match preferenceType.
						jsonObject.put(VALUE, ((Integer) value).intValue());
						break;
					case BOOLEAN:
						jsonObject.put(VALUE, ((Boolean) value).booleanValue());
						break;
					case STRING:
						jsonObject.put(VALUE, (String) value);
						break;
					case FLOAT:
						jsonObject.put(VALUE, ((Float) value).floatValue());
						break;
					case LONG:
						jsonObject.put(VALUE, (long) value);
						break;
					case STRING_SET:
						// In this particular case, the value contains the set already on the JSONArray format rather than a regular Set object
						jsonObject.put(VALUE, (String) value);
						break;
					default:
						// No value is stored
						break;
				}
			}

			// Generate the String representation
			jsonStringRepresentation = jsonObject.toString();
		} catch (JSONException e) {
			// Logged, not thrown; the method returns null.
			LogUtils.printException(e, false);
		}

		return jsonStringRepresentation;
	}

	// Make a PreferenceContainer out of a JSON representation
	public static PreferenceContainer fromJsonString(String jsonStringRepresentation) {
		PreferenceContainer preferenceContainer = null;

		try {
			// Create a new JSONObject
			JSONObject jsonObject =
					new JSONObject(jsonStringRepresentation);

			// The type id must have been written as an integer; a missing id becomes 0, which
			// fromId maps to null.
			String key = (String) jsonObject.opt(KEY);

			// Adding the preference type
			int prefBits = jsonObject.opt(CONTAINER_TYPE_ID) != null ? (Integer) jsonObject.opt(CONTAINER_TYPE_ID) : 0;

			// Get the container type
			PreferenceType preferenceType = PreferenceType.fromId(prefBits);

			// Adding the value
			Object value = null;

			// Checking whether the VALUE is present
			if (!jsonObject.isNull(VALUE) && jsonObject.has(VALUE)) {
				// A null preferenceType makes this switch throw NullPointerException, which the
				// JSONException catch does not handle.
				switch (preferenceType) {
					case INT:
						value = jsonObject.optInt(VALUE);
						break;
					case BOOLEAN:
						value = jsonObject.optBoolean(VALUE);
						break;
					case STRING:
						// Reading leaves set text untouched; STRING_SET callers convert it
						// themselves.
						value = jsonObject.optString(VALUE);
						break;
					case FLOAT:
						// Parsed JSON numbers are Doubles, not Floats
						value = (float) jsonObject.optDouble(VALUE);
						break;
					case LONG:
						value = jsonObject.optLong((VALUE));
						break;
					case STRING_SET:
						/* NOTE: The value contained at this level of the JSON is already a JSON array as string! */
						value = jsonObject.optString(VALUE);
						break;
					default:
						break;
				}
			}

			// Generate the PreferenceContainer object
			preferenceContainer = new PreferenceContainer(key, value, PreferenceType.fromId(prefBits));
		} catch (JSONException e) {
			LogUtils.printException(e, false);
		}

		return preferenceContainer;
	}
}
