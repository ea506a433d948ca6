package com.mivomex.common.util;

import android.app.Activity;
import android.content.Context;

/**
 * Android activity操作相关的工具类.
 */
public class ActivityUtils {

    /**
     * 判断activity是否已销毁.
     */
    public static boolean isActivityDestroyed(Context context) {
        // A finishing Activity counts as destroyed. Any non-Activity context, including null,
        // returns false.
        if (context instanceof Activity) {

            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return true;
            }
        }

        return false;
    }
}
