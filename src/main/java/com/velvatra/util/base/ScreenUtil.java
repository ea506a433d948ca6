/*
 * Converts between dp and pixels and reports screen and status-bar sizes. The context-free
 * overloads use the system display metrics from Resources.getSystem, and a null context falls back
 * to those same metrics.
 */
package com.velvatra.util.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp / px conversion, from the display's metrics.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? metrics() : context.getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25 px, which gives 26.
        return Math.round(dp * metrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }

    public static float dp2pxFloat(float dp) {
        return dp * metrics().density;
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(float px) {
        // Adding 0.5 before truncating rounds half up for positive px: 27 px at density 2.625 is
        // 10.29 dp, which gives 10.
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimen, and the height is then
        // 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
