package com.mivomex.common.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;

public class DeviceInfo {

    /** The vendor app-op that allows opening screens from the background. */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    /** Whether the system lets the app open screens from the background; true where it can't tell. */
    public static boolean isBackgroundAllowed(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return true;
        }
        try {
            Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object mode = check.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
            return !(mode instanceof Integer) || (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /** Whether the screen is taller than 16:9 (long side over short side); false without a context. */
    public static boolean isTallScreen(Context context) {
        if (context == null) {
            return false;
        }
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide * 9 > shortSide * 16;
    }
}
