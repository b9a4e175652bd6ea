/*
 * Gson serializer that writes a QuatenusToken as a bare JSON string holding its token text, rather
 * than as an object with fields.
 */
package com.dornevan.web.json.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dornevan.dal.QuatenusToken;

import java.lang.reflect.Type;

public class QuatenusTokenSerializer implements JsonSerializer<QuatenusToken> {
  @Override
  public JsonElement serialize(QuatenusToken src, Type typeOfSrc, JsonSerializationContext context) {
    return new JsonPrimitive(src.getToken());
  }
}
