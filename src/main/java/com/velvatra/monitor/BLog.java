package com.velvatra.monitor;

import android.util.Log;

/**
 * The monitor's log: info and error lines under one tag.
 */
public class BLog {
    private static final String TAG = "BaseMonitor";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
