/*
 * Holds a process-wide switch, USE_UNIFIED or NOT_USE_UNIFIED, that starts off. It is volatile, so
 * a value set on one thread is seen by readers on other threads.
 */
package com.elralix.net.retrofit;

/**
 * Whether requests go through the unified gateway headers.
 */
public class ApiDefaultConfig {

    public static final int USE_UNIFIED = 1;

    public static final int NOT_USE_UNIFIED = 0;

    private static volatile int useUnified = NOT_USE_UNIFIED;

    public static int getUseUnified() {
        return useUnified;
    }

    public static void setUseUnified(int value) {
        useUnified = value;
    }
}
