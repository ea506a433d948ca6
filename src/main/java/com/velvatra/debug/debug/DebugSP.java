/*
 * Reads and writes a private SharedPreferences file named "debug_sp", looked up afresh through
 * EnvironmentService's context on every call, so the context must be ready before any call.
 */
package com.velvatra.debug.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvatra.debug.config.ApiEnv;
import com.velvatra.environment.EnvironmentService;

/**
 * The debug tools' stored settings (API environment, mock switch and URL, floating window).
 */
public class DebugSP {

    private static final String NAME = "debug_sp";

    private static SharedPreferences sp() {
        return EnvironmentService.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A Boolean is stored as a boolean; any other value is stored as its String.valueOf text, so
     * an Integer 5 becomes "5" and must be read back with getString.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // commit writes to disk on the calling thread before returning.
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    /**
     * The floating entry's label: the stored API environment.
     */
    public static String getDisplayText() {
        // With nothing stored, the default "pro" shows as "PRO"; a stored "uat" shows as "UAT".
        return getString("key_api_env", ApiEnv.PRO.getValue()).toUpperCase();
    }
}
