package com.velvatra.commonlib.utils;

import android.app.Application;

/**
 * The application and debug flag that the common utilities read; set once at start.
 */
public class CommonModule {

    private static Application application;
    private static boolean debug;

    public static void init(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDebug() {
        return debug;
    }
}
