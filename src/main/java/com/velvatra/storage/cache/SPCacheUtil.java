/*
 * Maps typed values onto a private SharedPreferences file. Strings, Integers, Booleans, Floats and
 * Longs use the matching native entry; any other value is written as JSON text and read back
 * through getObject with its class. Reads with a default pick the native getter from the default's
 * runtime type, so a key must be read with the same type it was written with.
 */
package com.velvatra.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.JsonUtil;

public class SPCacheUtil {
    /**
     * Opened once in the constructor; each write makes its own Editor.
     */
    public SharedPreferences preferences;

    public SPCacheUtil(@NonNull Context context, @NonNull String name) {
        AppMethodBeat.i(35854);
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        AppMethodBeat.o(35854);
    }

    public <T> void putValue(String key, T value) {
        AppMethodBeat.i(35855);
        // A null or empty key makes the write a no-op.
        if (preferences != null && !TextUtils.isEmpty(key)) {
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
                // Any other value, such as a Double or a list, becomes its JSON text; a Double
                // lands here because it is not a Float.
                editor.putString(key, JsonUtil.toJson(value));
            }
            // apply updates the in-memory map at once and writes to disk in the background, so a
            // read that follows sees the value before the disk write finishes.
            editor.apply();
        }
        AppMethodBeat.o(35855);
    }

    public <T> T getWithDefault(String key, T afterType) {
        AppMethodBeat.i(35857);
        // With an empty key the default comes back unchanged. Example: getWithDefault(k, 0) calls
        // getInt(k, 0); if k holds a String, SharedPreferences throws ClassCastException.
        if (preferences != null && !TextUtils.isEmpty(key)) {
            if (afterType instanceof String) {
                String value = preferences.getString(key, (String) afterType);
                AppMethodBeat.o(35857);
                return (T) value;
            } else if (afterType instanceof Integer) {
                Integer value = preferences.getInt(key, (Integer) afterType);
                AppMethodBeat.o(35857);
                return (T) value;
            } else if (afterType instanceof Boolean) {
                Boolean value = preferences.getBoolean(key, (Boolean) afterType);
                AppMethodBeat.o(35857);
                return (T) value;
            } else if (afterType instanceof Float) {
                Float value = preferences.getFloat(key, (Float) afterType);
                AppMethodBeat.o(35857);
                return (T) value;
            } else if (afterType instanceof Long) {
                afterType = (T) (Long) preferences.getLong(key, (Long) afterType);
                AppMethodBeat.o(35857);
                return afterType;
            } else {
                // A null default, or a default of any other type such as a Double, returns null
                // rather than the default.
                AppMethodBeat.o(35857);
                return null;
            }
        } else {
            AppMethodBeat.o(35857);
            return afterType;
        }
    }

    public <T> T getObject(String key, Class<T> cls) {
        AppMethodBeat.i(35860);
        if (preferences != null && !TextUtils.isEmpty(key)) {
            // A missing key passes an empty string to JsonUtil.fromJson. An entry stored natively,
            // for example an Integer, makes getString throw ClassCastException.
            String value = preferences.getString(key, "");
            Object object = JsonUtil.fromJson(value, cls);
            AppMethodBeat.o(35860);
            return (T) object;
        } else {
            AppMethodBeat.o(35860);
            return null;
        }
    }

    public void remove(String key) {
        AppMethodBeat.i(35862);
        // Unlike the other methods, this one does not check for an empty key.
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.apply();
        }
        AppMethodBeat.o(35862);
    }

}
