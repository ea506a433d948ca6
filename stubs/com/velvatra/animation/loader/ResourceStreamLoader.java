package com.velvatra.animation.loader;

import android.content.Context;

import java.io.InputStream;

/**
 * Stand-in for the APNG animation library's resource loader (the library is not served by the
 * registry): opens the raw resource that an APNGDrawable plays.
 */
public class ResourceStreamLoader {
    private final Context context;
    private final int resId;

    public ResourceStreamLoader(Context context, int resId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.resId = resId;
    }

    public InputStream obtain() {
        return context.getResources().openRawResource(resId);
    }
}
