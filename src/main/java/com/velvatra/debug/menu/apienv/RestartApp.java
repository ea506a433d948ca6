/*
 * Restarts the app: a one-shot pending intent for the launch activity is handed to AlarmManager
 * for the current time, then the app's other processes and finally its own are killed, so the
 * system alarm starts the app again.
 */
package com.velvatra.debug.menu.apienv;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

/**
 * 重启APP
 */

public class RestartApp {
    public static void killOtherProcesses(Context context, int mainPId) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = mActivityManager.getRunningAppProcesses();
        // Kills each listed process whose pid differs from mainPId; the caller is spared so it can
        // still schedule the relaunch.
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid != mainPId) {
                android.os.Process.killProcess(procInfo.pid);
            }
        }
    }

    public static void restartApp(Context context) {
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // 设置进程进行重启
        int mPendingIntentId = 0;
        int mPendingIntentFlags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPendingIntentFlags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent mPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), mPendingIntentId, mStartActivity, mPendingIntentFlags);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Returning here, before any kill, keeps the app running when no alarm can be scheduled.
        if (mgr == null) {
            return;
        }
        int mainPId = android.os.Process.myPid();
        // 先杀死该应用的其他进程
        killOtherProcesses(context, mainPId);
        // The alarm must be set before the final kill, because nothing in this process runs after
        // killProcess(mainPId).
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), mPendingIntent);
        // 自杀
        android.os.Process.killProcess(mainPId);
    }

}
