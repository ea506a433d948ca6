/*
 * Wraps android.util.Log so debug, error and verbose output is written only when the shared
 * enabled flag is true and tag and message are both non-null; otherwise the call does nothing.
 */
package com.velvatra.tracker.utils;

import android.util.Log;

public class TrackerLogUtils {
    public static boolean enabled;

    public static void debug(String tag, String msg) {
        if (enabled && tag != null && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled && tag != null && msg != null) {
            Log.e(tag, msg);
        }
    }
    public static void verbose(String tag, String msg) {
        if (enabled && tag != null && msg != null) {
            Log.v(tag, msg);
        }
    }
}
