/*
 * Reads OneKit settings stored as Android string resources named "onekit_" plus the key; the
 * boolean, int and array readers convert the string reader's result and fall back to a default
 * when the resource is missing.
 */
package com.volcengine.onekit.utils;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 读取配置项的方法
 * <string name="onekit_appname">APP_ID_PLACEHOLDER</string>
 */

public class InitOptionsConst {

    // string类型的配置项读取
    public static String getOneKitString(Context context, String key) {
        AppMethodBeat.i(29870);
        String appName = null;
        int id = 0;
        // getIdentifier returns 0 when no such resource exists, which leaves the result null; for
        // key "region" it looks up onekit_region.
        id = context.getResources().getIdentifier("onekit_" + key, "string", context.getPackageName());
        if (id != 0) {
            appName = context.getResources().getString(id);
        }
        AppMethodBeat.o(29870);
        return appName;
    }

    // boolean类型的配置项读取
    public static boolean getOneKitBoolean(Context context, String key) {
        AppMethodBeat.i(29871);
        String value = getOneKitString(context, key);
        // Only "true" in any letter case gives true; a missing value or any other text gives
        // false.
        boolean result = value != null ? Boolean.parseBoolean(value) : false;
        AppMethodBeat.o(29871);
        return result;

    }

    // int类型的配置项读取
    public static int getOneKitInt(Context context, String key) {
        AppMethodBeat.i(29872);
        String value = getOneKitString(context, key);
        // A missing value gives 0, but text that is not a plain integer, such as "1.5", throws
        // NumberFormatException.
        int result = value != null ? Integer.parseInt(value) : 0;
        AppMethodBeat.o(29872);
        return result;
    }

    // String [] 类型的配置项读取
    public static String[] getOneKitStringArray(Context context, String key) {
        AppMethodBeat.i(29873);
        String value = getOneKitString(context, key);
        // Pieces are not trimmed and trailing empty ones are dropped: "a, b," gives ["a", " b"].
        String[] appNameArray = value != null ? value.split(",") : new String[]{};
        AppMethodBeat.o(29873);
        return appNameArray;
    }

}
