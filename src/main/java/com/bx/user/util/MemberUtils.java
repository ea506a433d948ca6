/*
 * Checks whether a uid is the current user's by comparing it with the value BxAppInfoHelper
 * returns from getToken.
 */
package com.bx.user.util;

import android.text.TextUtils;

import com.bx.repository.BxAppInfoHelper;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Description: 成员请求帮助类
 */
public class MemberUtils {
    /**
     * @param otherUid otherUid
     * @return 判断id是否是自己的
     */
    public static boolean isSelf(String otherUid) {
        AppMethodBeat.i(8789);
        // Null or empty input returns false without touching the helper.
        if (TextUtils.isEmpty(otherUid)) {
            AppMethodBeat.o(8789);
            return false;
        }
        boolean b = otherUid.equals(BxAppInfoHelper.getInstance().getToken());
        AppMethodBeat.o(8789);
        return b;
    }
}
