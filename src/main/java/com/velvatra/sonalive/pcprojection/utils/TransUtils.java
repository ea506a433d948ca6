/*
 * Turns a boolean into a byte flag, 1 or 0, and holds two byte constants.
 */
package com.velvatra.sonalive.pcprojection.utils;

public class TransUtils {
    public static byte TWO = 2;
    public static byte ONE = 1;

    public static byte toByte(boolean data) {
        return (byte) (data ? 1 : 0);
    }
}
