/*
 * Gson serializer that writes a JsonQuatenusTokenWrapper as a JSON string holding the current
 * token text.
 */
package com.dornevan.web.json.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.json.fix.JsonQuatenusTokenWrapper;

import java.lang.reflect.Type;

public class TokenWrapperSerializer implements JsonSerializer<JsonQuatenusTokenWrapper> {
    
    @Override
    public JsonElement serialize(JsonQuatenusTokenWrapper src, Type typeOfSrc, JsonSerializationContext context) {
      ApplicationPreferences  prefs = src.getAppPrefs();
      // QuatenusToken.rebuild runs with the preferences' context before toString reads the best
      // token, so the text is taken after the rebuild.
      QuatenusToken.rebuild(prefs.getContext());
      return new JsonPrimitive(src.toString());
    }
}
