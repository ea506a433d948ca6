/*
 * Tells whether a file is a GIF by decoding only its header: inJustDecodeBounds fills outMimeType
 * without allocating pixels, and a missing or undecodable file leaves it null, which gives false.
 */
package com.velvatra.util.base;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ImageUtils {
    public static boolean isGif(String filePath) {
        AppMethodBeat.i(9789);
        if (TextUtils.isEmpty(filePath)) {
            AppMethodBeat.o(9789);
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        boolean equals = TextUtils.equals("image/gif", options.outMimeType);
        AppMethodBeat.o(9789);
        return equals;
    }
}
