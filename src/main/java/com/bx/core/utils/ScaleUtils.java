/*
 * Converts sp and dp to pixels with the Context's display metrics, and reads the default display's
 * height from the window service.
 */
package com.bx.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ScaleUtils {

    /**
     * 获取手机屏幕高度
     */
    public static int getScreenHeight(Context activity) {
        AppMethodBeat.i(14409);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();       //获取屏幕的高
        AppMethodBeat.o(14409);
        return height;
    }

    /**
     * 按scaledDensity将sp转换为px
     */
    public static int spToPx(Context context, float sp) {
        AppMethodBeat.i(14404);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 14 sp at
        // scaledDensity 2.75 is 38.5, plus 0.5 gives 39. scaledDensity also reflects the user's
        // font scale, and negative results are only truncated toward zero.
        int px = (int) (sp * metrics.scaledDensity + 0.5f);
        AppMethodBeat.o(14404);
        return px;
    }

    /** dp to px by the screen's density, rounded to nearest. */
    public static int dpToPx(Context context, float dp) {
        // Example: 3 dp at density 2.625 is 7.875, which rounds to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
