package com.mivomex.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Process checks of the app (written from UniverseApplication's call).
 */
public final class SysUtils {

    private SysUtils() {
    }

    /** Whether this process is the app's main one: its name is the package name (an unknown name is not). */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return TextUtils.equals(info.processName, context.getPackageName());
            }
        }
        return false;
    }
}
