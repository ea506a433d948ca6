package com.velvatra.util.base;

/**
 * Turns a remaining time into the short text a countdown shows.
 */
public class TimeConvertUtil {

    /**
     * The whole seconds left, rounded up, with an "s": 14200 ms gives "15s", 0 gives "0s".
     */
    public static String formatDuration(long millis) {
        long seconds = (Math.max(millis, 0) + 999) / 1000;
        return seconds + "s";
    }
}
