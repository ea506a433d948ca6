package android.slkmedia.mediaplayer.utils;

import android.os.Build;

/**
 * Stand-in for the slkmedia player SDK's device info (not served by the registry): brand, model
 * and CPU as the platform reports them.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getCPUInfo() {
        return Build.HARDWARE;
    }
}
