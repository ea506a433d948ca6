/*
 * Parses text to an int, returning the caller's default when the text is empty, null or not a
 * valid int.
 */
package com.elralix.net.util;

import android.text.TextUtils;

/**
 * 字符串数字转换
 *
 */
public class ConvertUtil {

    /**
     * 字符串转int
     * @param defaultValue 默认值
     */
    public static int str2Int(String text,int defaultValue) {
        if (TextUtils.isEmpty(text)){
            return defaultValue;
        }
        try {
            // Input such as "12a" or a value beyond the int range throws NumberFormatException,
            // which is caught below so the default is returned.
            return Integer.valueOf(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
