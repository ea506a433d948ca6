/*
 * Stand-in for the APNG animation library's asset loader (the library is not served by the
 * registry): opens the file under assets/ that an APNGDrawable plays.
 */
package com.velvatra.animation.loader;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamLoader {
    private final Context context;
    private final String assetPath;

    public AssetStreamLoader(Context context, String assetPath) {
        this.context = context;
        this.assetPath = assetPath;
    }

    public InputStream obtain() throws IOException {
        return context.getAssets().open(assetPath);
    }
}
