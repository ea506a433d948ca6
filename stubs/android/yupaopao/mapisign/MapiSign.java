package android.yupaopao.mapisign;

import android.app.Application;

/**
 * Stand-in for the request-signing SDK (a native library that signs API requests): it keeps the
 * application it was given and signs nothing.
 */
public class MapiSign {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
