/*
 * Looks up strings, colors, drawables and dimensions through the application context held by
 * EnvironmentService, so callers need no Context of their own; that service must already have its
 * context when any method is called. formatString and getFormattedString are aliases of getString
 * with format arguments.
 */
package com.velvatra.util.base;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.velvatra.environment.EnvironmentService;

/**
 * Resources of the app's context.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return EnvironmentService.getInstance().getContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        // The args fill the resource's format in order, so a format "%1$s: %2$d" with args ("x",
        // 3) gives "x: 3".
        return EnvironmentService.getInstance().getContext().getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(EnvironmentService.getInstance().getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(EnvironmentService.getInstance().getContext(), resId);
    }

    public static int getDimensionPixelSize(int resId) {
        // Rounds to a whole pixel, and any nonzero size gives at least 1 pixel, whereas getDimen
        // returns the exact float.
        return EnvironmentService.getInstance().getContext().getResources().getDimensionPixelSize(resId);
    }

    public static float getDimen(int resId) {
        return EnvironmentService.getInstance().getContext().getResources().getDimension(resId);
    }
}
