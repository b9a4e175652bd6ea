package com.dornevan.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtils {

    public static <T> List<T> toList(String json, Class<T> clazz) {
        // The TypeToken is built from T, not from List of T, and clazz goes unused.
        return new Gson().fromJson(json, new TypeToken<T>() {
        }.getType());
    }

    public static <T> T newEmptyT(Gson g, TypeToken<T> typeToken) {
        // Parsing "{}" yields an instance with no fields set, for whatever type the token carries.
        return g.fromJson("{}", typeToken.getType());
    }

    public static <T> T newEmptyT(TypeToken<T> typeToken) {
        Gson g = new Gson();
        return newEmptyT(g, typeToken);
    }
}
