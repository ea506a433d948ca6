/*
 * Shared log whose many alias methods all end in five primitives. d and verbose write to logcat
 * only, while i, w and the two e overloads write to logcat and also to Logan under type 3. A null
 * message reaches logcat as the text "null" through String.valueOf, and Logan by string
 * concatenation. Overloads that take a LoganBusinessType ignore it, so every Logan line carries
 * the same type.
 */
package com.velvatra.util.log;

import android.util.Log;

import com.dianping.logan.Logan;
import com.dianping.logan.LoganBusinessType;

/**
 * The shared log: every line goes to logcat, and info, warn and error lines also to Logan (type
 * 3, the client log).
 */
public class LogUtil {

    public static final String TAG = "YPP";
    /**
     * The Logan type of every line this class writes there, whatever the caller's level or
     * business type.
     */
    private static final int LOGAN_TYPE = 3;

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String message) {
        d(TAG, message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void debugMessage(String message) {
        d(TAG, message);
    }

    /**
     * Verbose lines stay in logcat; unlike info, they are not sent to Logan.
     */
    public static void verbose(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
        // Logan gets tag and message joined by a space: tag "Pay" and message "ok" give "Pay ok".
        // Info, warn and error all use Logan.w, so Logan records no level.
        Logan.w(tag + " " + message, LOGAN_TYPE);
    }

    public static void info(String message) {
        i(TAG, message);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    /**
     * The type argument is not used; the line goes to Logan type 3 like every other.
     */
    public static void info(String tag, String message, LoganBusinessType type) {
        i(tag, message);
    }

    public static void log(String message) {
        i(TAG, message);
    }

    public static void log(String tag, String message) {
        i(tag, message);
    }

    public static void logWithTag(String tag, String message) {
        i(tag, message);
    }

    public static void logTag(String tag, String message) {
        i(tag, message);
    }

    public static void logMessage(String message) {
        i(TAG, message);
    }

    public static void print(String tag, String message) {
        i(tag, message);
    }

    public static void trace(String tag, String message) {
        i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
        Logan.w(tag + " " + message, LOGAN_TYPE);
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void warn(String tag, String message, LoganBusinessType type) {
        w(tag, message);
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
        Logan.w(tag + " " + message, LOGAN_TYPE);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
        // Logcat gets the full stack trace, but Logan only gets the throwable's toString (its
        // class and message) appended after a space.
        Logan.w(tag + " " + message + " " + throwable, LOGAN_TYPE);
    }

    public static void error(String message) {
        e(TAG, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        e(tag, message, throwable);
    }

    public static void error(String tag, String message, LoganBusinessType type) {
        e(tag, message);
    }

    public static void logError(String tag, String message) {
        e(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        e(tag, message, throwable);
    }

    public static void logException(String tag, String message) {
        e(tag, message);
    }
}
