/*
 * Decodes a stream into an RGB_565 bitmap, first rewinding it to its mark when the stream supports
 * marks, and returns null if decoding runs out of memory.
 */
package com.bx.core.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {

    public static Bitmap decodeBitmap(InputStream inputStream) {
        AppMethodBeat.i(6496);
        // decode bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four and keeps no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap = null;
        try {
            // reset goes back to the last mark; if it throws, the error is only logged and
            // decoding goes on from the current position.
            if (inputStream.markSupported())
                inputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            AppMethodBeat.o(6496);
            return null;
        }
        AppMethodBeat.o(6496);
        return bitmap;
    }
}
