package com.elralix.loginmanager;

import android.content.Context;

/**
 * Static context holder. getContext returns null until context is assigned.
 */
public class BaseApplication {
    public static Context context;

    /** Keeps the app's context for the login manager and the model's network helpers. */
    public static void init(Context context) {
        BaseApplication.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
