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
}
