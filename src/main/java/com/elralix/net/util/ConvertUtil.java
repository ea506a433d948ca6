package com.elralix.net.util;

import android.text.TextUtils;

/**
 * 字符串数字转换
 *
 */
public class ConvertUtil {

    /**
     * 字符串转int
     * @param value 默认值
     */
    public static int str2Int(String str,int value) {
        if (TextUtils.isEmpty(str)){
            return value;
        }
        try {
            return Integer.valueOf(str);
        } catch (Exception e) {
            return value;
        }
    }
}
