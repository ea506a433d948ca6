/*
 * Small helpers for converting dp to pixels and for checking the state of primary external
 * storage.
 */
package com.bx.imagepicker.imagepick.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.TypedValue;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ImagePickerUtils {

    /**
     * dp 转换为 px
     */
    public static int dpToPx(Context context, float dp) {
        AppMethodBeat.i(15737);
        Resources r = context.getResources();
        // The cast truncates. At density 1.5, 10 dp gives 15 px, while 3 dp gives 4.5, which
        // returns 4.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        AppMethodBeat.o(15737);
        return px;
    }

    public static boolean isSdCardMounted() {
        AppMethodBeat.i(15734);
        // Read-only media counts as a different state, so it returns false.
        boolean res = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        AppMethodBeat.o(15734);
        return res;
    }

}
