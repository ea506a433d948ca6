/*
 * Two helpers for the capture screens: one asks the system media scanner to index a file, the
 * other reads a color attribute from a Context's theme.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;

import androidx.annotation.AttrRes;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class CameraUtil {
    public static void scanMediaFile(final Uri uri) {
        AppMethodBeat.i(5259);
        if (uri == null) {
            AppMethodBeat.o(5259);
            return;
        }
        // Sent through the application context held by EnvironmentService, so the method needs no
        // Context argument; a null uri has already returned.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(uri);
        EnvironmentService.getInstance().getContext().sendBroadcast(intent);
        AppMethodBeat.o(5259);
    }

    public static int getThemeColor(Context context, @AttrRes int attr, int defaultColor) {
        AppMethodBeat.i(5260);
        // The finally recycles the TypedArray even if getColor throws. defaultColor is returned when
        // the theme lacks attribute attr.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // Index 0 is attr, the only entry of the array passed in.
            return obtainStyledAttributes.getColor(0, defaultColor);
        } finally {
            obtainStyledAttributes.recycle();
            AppMethodBeat.o(5260);
        }
    }
}
