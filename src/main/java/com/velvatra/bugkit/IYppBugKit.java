package com.velvatra.bugkit;

import android.app.Application;

/**
 * The app's bug kit, started with the application.
 */
public class IYppBugKit {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /** The application the kit was started with, null before {@link #init}. */
    public static Application getApplication() {
        return application;
    }
}
