package com.dornevan.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtils {

    public static <T> List<T> toList(String json, Class<T> clazz) {
        // The TypeToken is built from List of clazz, so elements are instances of clazz.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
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
