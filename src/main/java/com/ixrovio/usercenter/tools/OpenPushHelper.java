/*
 * Checks whether the app may post notifications and opens the most specific system settings screen
 * available to change that. openPushSettings opens the app's notification settings on API 26 and
 * up; below that it delegates to openPermissionSettings. That method opens the app details screen
 * on API 23 and up and the general settings screen otherwise. Each failed start falls back one
 * step, ending at openSystemSettings, whose own failure is only logged. Each method returns early
 * when PatchDispatcher.dispatch reports isSupported, and isNotificationEnabled then returns the
 * dispatched result.
 */
package com.ixrovio.usercenter.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.log.LogUtil;

public class OpenPushHelper {

    public static boolean isNotificationEnabled() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 799, 0);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(49737);
        // Uses the context from EnvironmentService, so no Activity is needed; the answer is the
        // app-wide notification switch, not the state of individual channels.
        boolean enabled = NotificationManagerCompat.from(EnvironmentService.getInstance().getContext()).areNotificationsEnabled();
        AppMethodBeat.o(49737);
        return enabled;
    }

    public static void openPushSettings(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, null, true, 799, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(49740);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
                //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                activity.startActivity(intent);
            } else {
                openPermissionSettings(activity);
            }
        } catch (Throwable e) {
            // Catching Throwable means any failure in the API 26+ branch ends here with a log line
            // only, with no fallback screen, unlike the older-API path.
            LogUtil.d("DeviceUtil", "jumpToPushSetting:" + e.getMessage());
        }
        AppMethodBeat.o(49740);
    }

    public static void openPermissionSettings(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, null, true, 799, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(49742);
        // API 22 and below go straight to general settings; from API 23 the app details page is
        // tried first.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            openSystemSettings(activity);
        } else {
            try {
                openAppDetailSettings(activity);
            } catch (Exception e) {
                // openAppDetailSettings catches its own failures and falls back by itself, so this
                // handler is reached only by exceptions raised outside that method's try block.
                LogUtil.d("DeviceUtil", "toPermissionSetting:" + e.getMessage());
                openSystemSettings(activity);
            }
        }
        AppMethodBeat.o(49742);
    }

    /**
     * @description 跳转到应用详情页
     */
    public static void openAppDetailSettings(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, null, true, 799, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(49743);
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK starts the settings page in its own task instead of the
            // caller's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package: URI carrying this app's package name selects which app's details page
            // opens.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.d("DeviceUtil", "toApplicationInfo:" + e.getMessage());
            openSystemSettings(activity);
        }
        AppMethodBeat.o(49743);

    }

    /**
     * @description 跳转到系统设置页面
     */
    public static void openSystemSettings(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, null, true, 799, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(49746);
        try {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception e) {
            LogUtil.d("DeviceUtil", "toSystemConfig:" + e.getMessage());
        }
        AppMethodBeat.o(49746);
    }
}
