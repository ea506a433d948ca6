/*
 * Wraps one private SharedPreferences file chosen by name in a generic put and get that pick the
 * typed accessor from the runtime class of the value or default. Both methods return early, doing
 * nothing or returning the default, when the key is null or empty.
 */
package com.velvatra.android.amumu.cache2.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;

public class SPCacheUtil {

    /**
     * Set once by the constructor to the private-mode preferences file with the given name; put
     * and get still guard against it being null.
     */
    public SharedPreferences sharedPreferences;

    public SPCacheUtil(@NonNull Context context, @NonNull String name) {
        AppMethodBeat.i(7255);
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        AppMethodBeat.o(7255);
    }

    /**
     * The value must be a String, Integer, Boolean, Float or Long, because every other type falls
     * through to the Long cast.
     */
    public <T> void put(String key, T value) {
        AppMethodBeat.i(7256);
        if (sharedPreferences == null || TextUtils.isEmpty(key)) {
            AppMethodBeat.o(7256);
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putLong(key, (Long) value);
        }
        // apply updates the in-memory preferences at once and writes the file asynchronously, so a
        // later get sees the value immediately.
        editor.apply();
        AppMethodBeat.o(7256);
    }


    /**
     * The type read is chosen from the default's runtime class, so get("k", 0L) reads a long while
     * get("k", 0) reads an int; the two are not interchangeable.
     */
    public <T> T get(String key, T defaultObject) {
        AppMethodBeat.i(7257);
        if (sharedPreferences == null || TextUtils.isEmpty(key)) {
            AppMethodBeat.o(7257);
            return defaultObject;
        }
        if (defaultObject instanceof String) {
            String stringValue = sharedPreferences.getString(key, (String) defaultObject);
            AppMethodBeat.o(7257);
            return (T)stringValue;
        } else if (defaultObject instanceof Integer) {
            Integer integerValue = sharedPreferences.getInt(key, (Integer) defaultObject);
            AppMethodBeat.o(7257);
            return (T)integerValue;
        } else if (defaultObject instanceof Boolean) {
            Boolean booleanValue = sharedPreferences.getBoolean(key, (Boolean) defaultObject);
            AppMethodBeat.o(7257);
            return (T)booleanValue;
        } else if (defaultObject instanceof Float) {
            Float floatValue = sharedPreferences.getFloat(key, (Float) defaultObject);
            AppMethodBeat.o(7257);
            return (T)floatValue;
        } else if (defaultObject instanceof Long) {
            Long longValue = sharedPreferences.getLong(key, (Long) defaultObject);
            AppMethodBeat.o(7257);
            return (T)longValue;
        }
        AppMethodBeat.o(7257);
        // Reached when the default is null or of an unsupported type, so the caller gets null
        // rather than the default.
        return null;
    }
}
