/*
 * Base for typed SharedPreferences wrappers. The constructor opens one private preferences file by
 * name, and subclasses read and write it through get, put and remove. Values are dispatched on
 * their runtime type across String, Integer, Boolean, Float and Long.
 */
package com.bx.repository.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class BaseSPUtil {

    public final SharedPreferences prefs;

    public BaseSPUtil(Context context, String name) {
        // The file is opened from the application context, so the reference kept here is not tied
        // to a shorter-lived Context.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultObject) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defaultObject;
        }
        if (defaultObject instanceof String) {
            return (T) prefs.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultObject));
        } else if (defaultObject instanceof Boolean) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultObject));
        } else if (defaultObject instanceof Float) {
            return (T) Float.valueOf(prefs.getFloat(key, (Float) defaultObject));
        } else if (defaultObject instanceof Long) {
            return (T) Long.valueOf(prefs.getLong(key, (Long) defaultObject));
        }
        return null;
    }

    /**
     * Null values and empty keys are ignored. Unsupported types are stored as their toString()
     * text, which can be read back only with a String default. apply() writes to disk
     * asynchronously.
     */
    public <T> void put(String key, T object) {
        if (prefs == null || TextUtils.isEmpty(key) || object == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * Unlike get and put, this method does not check the key for emptiness.
     */
    public void remove(String key) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }

}
