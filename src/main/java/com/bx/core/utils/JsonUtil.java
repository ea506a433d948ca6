/*
 * Each reader returns null for null or empty text before parsing, and turns a parse failure into
 * null, so callers test for null rather than catch. toJsonObject goes from an object to Gson text,
 * then to an org.json object.
 */
package com.bx.core.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON helpers over one shared Gson. Unreadable input gives null rather than an exception.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return object == null ? null : GSON.toJson(object);
    }

    public static <T> T toObjectT(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T toObject(String json, TypeToken<T> typeToken) {
        // The token's full generic Type keeps type arguments such as List<Foo>, which a plain
        // Class would erase.
        return toObject(json, typeToken.getType());
    }

    public static <T> T toObject(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JSONObject getJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject toJsonObject(Object object) {
        // The object takes a round trip through Gson text, so the JSONObject holds only what Gson
        // writes.
        return object == null ? null : getJsonObject(toJson(object));
    }

    /**
     * The value under key as text, or "" when the object or the key is missing.
     */
    public static String getString(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null) {
            return "";
        }
        return jsonObject.optString(key, "");
    }
}
