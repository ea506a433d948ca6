/*
 * Development logging gated on whether the app is debuggable. Each entry point checks that gate on
 * every call and then forwards to LogUtil's debug or error level, or drops the message. d, debug
 * and logWithTag are aliases of log(tag, message).
 */
package com.velvatra.util.base;

import com.velvatra.util.log.LogUtil;

/**
 * Development logs: written only in debuggable builds.
 */
public class LogDevUtil {

    private static boolean enabled() {
        // Evaluated on each call rather than cached.
        return EnvUtil.isAppDebuggable();
    }

    public static void log(String message) {
        if (enabled()) {
            LogUtil.d(message);
        }
    }

    public static void log(String tag, String message) {
        if (enabled()) {
            LogUtil.d(tag, message);
        }
    }

    public static void d(String tag, String message) {
        log(tag, message);
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void logWithTag(String tag, String message) {
        log(tag, message);
    }

    public static void error(String tag, String message) {
        if (enabled()) {
            LogUtil.e(tag, message);
        }
    }
}
