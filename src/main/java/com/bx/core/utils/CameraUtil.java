/*
 * Small camera and media helpers: a comparator that orders camera sizes by pixel area, a
 * media-scan broadcast for one Uri, and a lookup of a color from a context's theme.
 */
package com.bx.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.net.Uri;

import androidx.annotation.AttrRes;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.Serializable;
import java.util.Comparator;

public class CameraUtil {
    /**
     * Orders Camera.Size values by width times height, so 640x480 (307,200 pixels) sorts before
     * 1280x720 (921,600 pixels); the result is the sign of the difference.
     */
    public static class CompareSizesByArea implements Comparator<Camera.Size>, Serializable {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            AppMethodBeat.i(13931);
            // We cast here to ensure the multiplications won't overflow
            int compare = Long.signum((long) lhs.width * lhs.height - (long) rhs.width * rhs.height);
            AppMethodBeat.o(13931);
            return compare;
        }
    }

    public static void scanMediaFile(Uri uri) {
        AppMethodBeat.i(13943);
        // A null Uri is ignored and no broadcast is sent.
        if (uri == null) {
            AppMethodBeat.o(13943);
            return;
        }

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        // The broadcast goes through the context from EnvironmentService, so callers need no
        // Context of their own.
        EnvironmentService.getInstance().getContext().sendBroadcast(mediaScanIntent);
        AppMethodBeat.o(13943);
    }

    public static int getThemeColor(Context context, @AttrRes int attr,
                                    int defaultColor) {
        AppMethodBeat.i(13939);
        TypedArray arr = context.getTheme().obtainStyledAttributes(
                new int[]{attr});
        try {
            // Gives defaultColor when the theme does not define attr; the finally block recycles
            // the TypedArray only after this value is computed.
            return arr.getColor(0, defaultColor);
        } finally {
            arr.recycle();
            AppMethodBeat.o(13939);
        }
    }
}
