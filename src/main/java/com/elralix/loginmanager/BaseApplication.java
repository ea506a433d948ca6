package com.elralix.loginmanager;

import android.content.Context;

/**
 * Static context holder. getContext returns null until context is assigned.
 */
public class BaseApplication {
    public static Context context;

    public static Context getContext() {
        return context;
    }
}
