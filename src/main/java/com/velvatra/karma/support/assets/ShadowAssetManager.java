/*
 * Holds one private static string-to-string ArrayMap, created empty in the static initializer when
 * the class first loads.
 */
package com.velvatra.karma.support.assets;

import android.util.ArrayMap;

import com.bx.soraka.trace.core.AppMethodBeat;

public final class ShadowAssetManager {
    private static final ArrayMap<String, String> sApkAssets;

    static {
        AppMethodBeat.i(1153);
        sApkAssets = new ArrayMap<>();
        AppMethodBeat.o(1153);
    }

}
