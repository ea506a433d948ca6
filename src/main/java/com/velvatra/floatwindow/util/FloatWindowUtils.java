/*
 * Gives the screen height in pixels from the display metrics, and the status bar height from the
 * platform's dimen resource, or 0 when that resource is not found.
 */
package com.velvatra.floatwindow.util;

import android.content.Context;

/** Screen measures for the float windows. */
public class FloatWindowUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
