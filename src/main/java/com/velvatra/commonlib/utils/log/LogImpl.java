/*
 * Passes each level straight to the matching android.util.Log method, with the tag unchanged.
 */
package com.velvatra.commonlib.utils.log;

import android.util.Log;

/**
 * The default ILog: logcat.
 */
public class LogImpl implements ILog {

    @Override
    public void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null" rather than passing null to
        // Log.
        Log.d(tag, String.valueOf(message));
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    @Override
    public void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
