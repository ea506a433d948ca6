/*
 * Turns flag values into booleans: only the string "1" or the Integer 1 counts as on, and anything
 * else, null included, counts as off.
 */
package com.bx.repository.util;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 应用相关字段转换
 */
public class StringBizUtil {

    public static boolean isFlagOnString(String flag) {
        AppMethodBeat.i(14543);
        boolean isFlagOn = !TextUtils.isEmpty(flag) && "1".equals(flag);
        AppMethodBeat.o(14543);
        return isFlagOn;
    }

    public static boolean isFlagOn(Integer flag) {
        AppMethodBeat.i(14545);
        boolean isFlagOn = flag != null && flag == 1;
        AppMethodBeat.o(14545);
        return isFlagOn;
    }
}
