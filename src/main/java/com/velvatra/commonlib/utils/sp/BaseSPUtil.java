/*
 * Base for typed wrappers around one private SharedPreferences file; get and put dispatch on the
 * runtime class of the value, handling String, Integer, Boolean, Float and Long.
 */
package com.velvatra.commonlib.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class BaseSPUtil {

    public SharedPreferences preferences;

    public BaseSPUtil(Context context, String fileName) {
        preferences = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        // A null or empty key returns defValue without touching storage.
        if (preferences == null || TextUtils.isEmpty(key)) {
            return defValue;
        }

        // If the key holds a different type than defValue, SharedPreferences throws
        // ClassCastException.
        if (defValue instanceof String) {
            String temp = preferences.getString(key, (String) defValue);
            return (T) temp;
        } else if (defValue instanceof Integer) {
            Integer temp = preferences.getInt(key, (Integer) defValue);
            return (T) temp;
        } else if (defValue instanceof Boolean) {
            Boolean temp = preferences.getBoolean(key, (Boolean) defValue);
            return (T) temp;
        } else if (defValue instanceof Float) {
            Float temp = preferences.getFloat(key, (Float) defValue);
            return (T) temp;
        } else if (defValue instanceof Long) {
            Long temp = preferences.getLong(key, (Long) defValue);
            return (T) temp;
        }
        // A null defValue or an unhandled type such as Double falls through to null.
        return null;
    }

    public <T> void put(String key, T value) {
        if (preferences == null || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are stored as their toString text, so put("n", 3.5d) saves "3.5" but
            // get("n", 0.0d) then returns null; a null value makes putString remove the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk asynchronously, reporting
        // no failure.
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return get(key, defValue);
    }

    public void putString(String key, String value) {
        put(key, value);
    }
}
