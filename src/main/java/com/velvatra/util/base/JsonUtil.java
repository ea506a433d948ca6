package com.velvatra.util.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON through Gson; a string that doesn't parse gives null.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken.getType());
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T toObject(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken);
    }

    public static JSONObject parseJSONObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static String getString(JSONObject object, String key) {
        return object == null ? "" : object.optString(key);
    }

    public static String optString(JSONObject object, String key) {
        return getString(object, key);
    }
}
