/*
 * Logging entry points for debug, info and error messages; each method takes a message and returns
 * without using it.
 */
package com.elralix.zedui.widget.guide.util;

public class LogUtil {

    public static void logDebug(String msg) {
    }

    public static void logInfo(String msg) {
    }

    public static void logError(String msg) {
    }
}
