/*
 * Thin wrappers that write the analytics SDK's lines to android.util.Log at debug, info and error
 * level, with no filtering of their own.
 */
package com.velvatra.yppanalytic.sdk.utils;

import android.util.Log;

/** The analytics SDK's log lines. */
public class AnalyticLogUtils {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
