/*
 * Reads colors, drawables, strings and dimensions through the app-wide context from
 * EnvironmentService, so callers need no screen context of their own.
 */
package com.mivomex.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.velvatra.environment.EnvironmentService;

/**
 * 本地资源的封装  [主要用于上下文消失的时机]
 */
public class ResourceUtil {

    public static Context getContext(){
        return EnvironmentService.getInstance().getContext();
    }

    // color [资源文件]
    @ColorInt
    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    // Drawable [资源文件]
    public static Drawable getDrawable(@DrawableRes int id){
        return ContextCompat.getDrawable(getContext(), id);
    }

    // 获取字符串
    public static String getString(@StringRes int id, Object... args) {
        // The args fill the string's format placeholders, as String.format would.
        return getContext().getString(id, args);
    }

    // 尺寸 [资源文件]，像素
    public static int getDimensionPixelSize(@DimenRes int id) {
        // Rounds to whole pixels and keeps any nonzero size at least 1, so 10.6px gives 11.
        return getContext().getResources().getDimensionPixelSize(id);
    }

    /**
     * Same result as getDimensionPixelSize.
     */
    public static int getDimen(@DimenRes int id) {
        return getDimensionPixelSize(id);
    }

    public static int getDimension(@DimenRes int id) {
        // The cast truncates, so 10.6px gives 10 here.
        return (int) getContext().getResources().getDimension(id);
    }

}
