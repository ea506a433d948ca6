/*
 * Reads the app's notification switch and opens system settings screens for the app.
 * jumpToPushSetting uses the notification settings page on API 26 and later and otherwise calls
 * jumpToPermissionSetting. That method picks the app details page above API 22, or the general
 * settings page up to API 22. Each screen launch catches its own failure and only logs it.
 */
package com.bx.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.log.LogUtil;

/**
 * 应用和设备信息工具类
 */
public class AppDeviceUtil {
    private static final String TAG = "DeviceUtil";

    public static boolean isNotificationEnabled() {
        // The context comes from EnvironmentService, so this can be called without a caller
        // context. The result is the app-level notification switch from NotificationManagerCompat.
        AppMethodBeat.i(13844);
        Context context = EnvironmentService.getInstance().getContext();
        boolean areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        AppMethodBeat.o(13844);
        return areNotificationsEnabled;
    }

    /**
     * 跳转到应用通知设置页面
     */

    public static void jumpToPushSetting(Activity context) {
        AppMethodBeat.i(13847);
        try {
            // API 26 and later open the app's notification settings page. Older versions take the
            // permission-settings path instead.
            if (Build.VERSION.SDK_INT >= 26) {
                Intent settingsIntent = new Intent();
                settingsIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                settingsIntent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
                context.startActivity(settingsIntent);
            } else {
                jumpToPermissionSetting(context);
            }
        } catch (Throwable e) {
            // Throwable is caught, so a missing settings activity or any error only logs and the
            // caller continues.
            LogUtil.e(TAG, "jumpToPushSetting:" + e.getMessage());
        }
        AppMethodBeat.o(13847);
    }

    /**
     * 跳转到应用"详细信息"页面
     */
    public static void jumpToAppDetailSettings(Activity context) {
        AppMethodBeat.i(13849);
        try {
            Intent appIntent = new Intent();
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI built from "package" and the app's package name selects this app's
            // details screen.
            appIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(appIntent);
        } catch (Exception e) {
            LogUtil.e(TAG, "toApplicationInfo:" + e.getMessage());
        }
        AppMethodBeat.o(13849);
    }

    /**
     * 跳转到应用设置页面
     */

    public static void jumpToPermissionSetting(Activity context) {
        AppMethodBeat.i(13848);
        // Up to API 22 the general system settings open. Newer versions open the app details page,
        // with system settings as the fallback if that call throws.
        if (Build.VERSION.SDK_INT <= 22) {
            jumpToSystemSettings(context);
        } else {
            try {
                jumpToAppDetailSettings(context);
            } catch (Exception e) {
                LogUtil.e(TAG, "toPermissionSetting:" + e.getMessage());
                jumpToSystemSettings(context);
            }
        }
        AppMethodBeat.o(13848);
    }

    /**
     * 跳转到系统的ANDROID设置页面
     */
    public static void jumpToSystemSettings(Activity context) {
        // The general settings screen, used as the last resort by jumpToPermissionSetting. A
        // failure to start it is only logged.
        AppMethodBeat.i(13850);
        try {
            Intent networkIntent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(networkIntent);
        } catch (Exception e) {
            LogUtil.e(TAG, "toSystemConfig:" + e.getMessage());
        }
        AppMethodBeat.o(13850);
    }

}
