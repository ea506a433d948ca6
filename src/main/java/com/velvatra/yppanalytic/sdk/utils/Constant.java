package com.velvatra.yppanalytic.sdk.utils;

import com.velvatra.yppanalytic.sdk.function.YppAnalyticManager;

/**
 * The analytics SDK's settings: which cache keeps the records, when they are written to the
 * database and uploaded, and the collect server.
 */
public class Constant {
    /** True: records stay in memory ({@code MemoryCacheProvider}); false: in the database. */
    public static volatile boolean memoryCacheEnabled = false;
    /** Saves after which the records are uploaded (the SDK's batch size when it gives one). */
    public static volatile int uploadThreshold = 50;
    /** Records held in memory before they are written to the database. */
    public static volatile int dbFlushThreshold = 10;
    /** Both thresholds in overseas debug builds. */
    public static volatile int debugUploadThreshold = 1;
    /** Stored records past which new ones are dropped. */
    public static volatile int maxDbCount = 5000;
    /** Set when uploads are to stop. */
    public static volatile boolean stopPush = false;

    /** The collect server, as the SDK was started with it. */
    public static String getBaseUrl() {
        return YppAnalyticManager.getServerUrl();
    }

    public static String getTestBaseUrl() {
        return YppAnalyticManager.getServerUrl();
    }
}
