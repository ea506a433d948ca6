/*
 * Serializes and parses JSON through one shared Gson that writes Bundles as flat objects. Every
 * fromJson and toObject variant ends in the Type overload, which turns empty input or any Gson
 * runtime failure into null. parseJSONObject and getString do the same job for org.json and
 * fastjson objects, giving an empty object or an empty string instead of null.
 */
package com.velvatra.util.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * JSON through Gson; a string that doesn't parse gives null.
 */
public class JsonUtil {

    /**
     * A Bundle is written as an object of its entries' text and read back as string entries; its
     * internals are not the data.
     */
    private static final TypeAdapter<Bundle> BUNDLE = new TypeAdapter<Bundle>() {
        @Override
        public void write(JsonWriter out, Bundle bundle) throws IOException {
            // A null bundle is written as JSON null, which read turns back into null.
            if (bundle == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            for (String key : bundle.keySet()) {
                // Each value is stored as its String.valueOf text, so a round trip turns the int 5
                // into the string "5" and a null value into "null".
                out.name(key).value(String.valueOf(bundle.get(key)));
            }
            out.endObject();
        }

        @Override
        public Bundle read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            Bundle bundle = new Bundle();
            in.beginObject();
            while (in.hasNext()) {
                // nextString also accepts numbers and turns 5 into "5"; a nested object or array
                // value throws instead.
                bundle.putString(in.nextName(), in.nextString());
            }
            in.endObject();
            return bundle;
        }
    };

    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Bundle.class, BUNDLE).create();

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
        // optString gives "" for a missing key, so a null object and a missing key look the same.
        return object == null ? "" : object.optString(key);
    }

    public static String getString(com.alibaba.fastjson.JSONObject object, String key) {
        // Fastjson yields null for a missing key, and it is mapped to "" to match the org.json
        // overload.
        String value = object == null ? null : object.getString(key);
        return value == null ? "" : value;
    }

    public static String optString(JSONObject object, String key) {
        return getString(object, key);
    }
}
