/*
 * Holds the shared Android Context that the other classes read; while it is null, icon and file
 * lookups take their fallbacks.
 */
package com.elralix.model.diamond.api;

import android.content.Context;

public class DiamondLevelModule {

    public static Context context;

    public static Context getContext() {
        return context;
    }
}
