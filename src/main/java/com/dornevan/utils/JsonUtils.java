package com.dornevan.utils;

import androidx.core.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * It creates a new String with the value of the given property changed,
     * if the property exists.
     *
     * @param jsonString           {"first" : "a", "second" : "b"}
     * @param targetProperty       first
     * @param newPropertyValue     c
     * @param jsonPropertyValue    not used
     * @return whether the property was replaced, and the resulting String
     */
    public static Pair<Boolean, String> replaceValue(String jsonString, String targetProperty, String newPropertyValue, String jsonPropertyValue){
        JsonParser parser = new JsonParser();
        // Throws on text that is not a JSON object; there is no catch here.
        JsonObject rootObj = parser.parse(jsonString).getAsJsonObject();
        boolean replaced = false;

        // Change the property value
        if (rootObj.has(targetProperty)) { // Only existing properties are replaced
            // The new value is always stored as a JSON string, whatever type the old value had.
            rootObj.addProperty(targetProperty, newPropertyValue);

            // The string is only rebuilt on replacement, so otherwise the input comes back
            // unchanged, formatting included.
            jsonString = rootObj.toString();
            replaced = true;
        }

        return Pair.create(replaced, jsonString);
    }

    public static String escape(String raw) {
        String escaped = raw;
        // Backslashes are escaped first; doing it later would double the backslashes added by the
        // other replacements.
        escaped = escaped.replace("\\", "\\\\");
        escaped = escaped.replace("\"", "\\\"");
        escaped = escaped.replace("\b", "\\b");
        escaped = escaped.replace("\f", "\\f");
        escaped = escaped.replace("\n", "\\n");
        escaped = escaped.replace("\r", "\\r");
        escaped = escaped.replace("\t", "\\t");
        // TODO: escape other non-printing characters using uXXXX notation
        return escaped;
    }

    /**
     * *************** MAP <-> JSON CONVERSIONS *****************
     */
    public static JsonObject fromMap(Map<String, String> m_map) {
        JsonObject results = new JsonObject();
        Iterator<String> keysIt = m_map.keySet().iterator();
        while (keysIt.hasNext()) {
            String key = keysIt.next();
            results.addProperty(key, m_map.get(key));
        }
        return results;
    }

    public static Map<String, String> toMap(String m_jsonString) {
        Map<String, String> toReturn = new HashMap<String, String>();
        JsonParser parser = new JsonParser();
        try {
            JsonObject rootObj = parser.parse(m_jsonString).getAsJsonObject();
            Iterator<String> keysIt = rootObj.keySet().iterator();
            while (keysIt.hasNext()) {
                String key = keysIt.next();
                // A nested object or array is kept as its JSON text, and a JSON null as null.
                JsonElement value = rootObj.get(key);
                toReturn.put(key, value.isJsonPrimitive() ? value.getAsString() : value.isJsonNull() ? null : value.toString());
            }
        } catch (JsonParseException e) {
            LogUtils.printException(e);
        }
        return toReturn;
    }
    /**
     * *************** JSONOBJECT UTILITIES *****************
     */
    public static boolean putOpt(JSONObject object, String field, int value) {
        try {
            object.put(field, value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean putOpt(JSONObject object, String field, long value) {
        try {
            object.put(field, value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean putOpt(JSONObject object, String field, double value) {
        try {
            object.put(field, value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean putOpt(JSONObject object, String field, boolean value) {
        try {
            object.put(field, value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean putOpt(JSONObject object, String field, Object value) {
        try {
            object.put(field, value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
