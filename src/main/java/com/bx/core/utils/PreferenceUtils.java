/*
 * Wraps one private SharedPreferences file opened under a fixed name. getInstance lazily builds a
 * shared instance from the first Context it receives and ignores later contexts. getValue picks
 * the typed getter from the runtime type of the default, and putBoolean2 writes synchronously with
 * commit.
 */
package com.bx.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PreferenceUtils {

    private static final String PREFERENCE_NAME = "wywk_preference";
    public static PreferenceUtils instance;
    public final SharedPreferences preferences;

    public PreferenceUtils(Context context) {
        AppMethodBeat.i(14334);
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        AppMethodBeat.o(14334);
    }

    public static synchronized PreferenceUtils getInstance(Context context) {
        AppMethodBeat.i(14336);
        if (instance == null) {
            instance = new PreferenceUtils(context);
        }
        final PreferenceUtils preferenceUtils = instance;
        AppMethodBeat.o(14336);
        return preferenceUtils;
    }

    /**
     * Only Boolean, Integer, String and Long defaults are handled, and a null default or any other
     * type returns null. If the stored value's type differs from the default's, SharedPreferences
     * throws ClassCastException.
     */
    public synchronized <T> T getValue(String key, T def) {
        AppMethodBeat.i(14355);
        Object v = null;
        if (def instanceof Boolean) {
            v = preferences.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            v = preferences.getInt(key, (Integer) def);
        } else if (def instanceof String) {
            v = preferences.getString(key, (String) def);
        } else if (def instanceof Long) {
            v = preferences.getLong(key, (Long) def);
        }
        AppMethodBeat.o(14355);
        return (T) v;
    }


    public boolean getBoolean(String key, boolean defValue) {
        AppMethodBeat.i(14343);
        boolean boo = preferences.getBoolean(key, defValue);
        AppMethodBeat.o(14343);
        return boo;
    }

    public final SharedPreferences.Editor getEditor() {
        AppMethodBeat.i(14352);
        // Each call returns a new editor, and edits made on it are not saved until commit or
        // apply.
        SharedPreferences.Editor e = preferences.edit();
        AppMethodBeat.o(14352);
        return e;
    }

    public void putBoolean2(String key, boolean value) {
        AppMethodBeat.i(14342);
        // commit writes on the calling thread, and its boolean result is dropped.
        getEditor().putBoolean(key, value).commit();
        AppMethodBeat.o(14342);
    }
}
