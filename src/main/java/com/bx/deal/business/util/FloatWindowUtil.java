/*
 * Checks and requests the system permission to draw overlay windows. Below API 23 the permission
 * is treated as already granted. From API 23 on, the check uses the application context from
 * EnvironmentService, and the request opens the system settings screen for this package.
 */
package com.bx.deal.business.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.toast.LuxToast;

public class FloatWindowUtil {

    /**
     * 是否已获得悬浮窗权限
     */
    public static boolean hasOverlayPermission() {
        AppMethodBeat.i(8667);
        // Before API 23 there is no runtime overlay permission to query.
        if (Build.VERSION.SDK_INT < 23) {
            AppMethodBeat.o(8667);
            return true;
        }
        boolean canDrawOverlays = Settings.canDrawOverlays(EnvironmentService.getInstance().getContext());
        AppMethodBeat.o(8667);
        return canDrawOverlays;
    }

    /**
     * The settings action and canDrawOverlays exist from API 23. TargetApi only silences the lint
     * version check.
     */
    @TargetApi(23)
    public static void requestOverlayPermission(Context context){
        AppMethodBeat.i(8664);
        // If no activity can handle the intent, or starting it fails, the exception is caught and
        // the user is told by toast to enable the permission in system settings.
        try {
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LuxToast.showShortWithoutIcon("浮窗权限获取失败，请尝试在“系统设置”中手动开启");
        }
        AppMethodBeat.o(8664);
    }
}
