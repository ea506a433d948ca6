/*
 * Decides whether a path is a GIF from its extension alone. Empty or null paths give false, and
 * only ".gif" or ".GIF" match, so ".Gif" does not.
 */
package com.bx.imagepicker.imagepick.util;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class GifUtil {

    public static boolean isGifFile(String path) {
        AppMethodBeat.i(15728);
        if (TextUtils.isEmpty(path)) {
            AppMethodBeat.o(15728);
            return false;
        }
        boolean isGif = path.endsWith(".gif") || path.endsWith(".GIF");
        AppMethodBeat.o(15728);
        return isGif;

    }

}
