/*
 * Chooses the overlay window type by SDK level: TYPE_APPLICATION_OVERLAY from API 26,
 * TYPE_SYSTEM_ALERT from API 23, and TYPE_PHONE below that.
 */
package com.elralix.ui.widget.floatwindow;

import android.os.Build;
import android.view.WindowManager;

/**
 * 悬浮窗，统一类型判断
 */
public class BxFloatHelper {
    /**
     * 按系统版本返回悬浮窗的窗口类型
     */
    public static int getFloatWindowType() {
        int windowType;
        // From API 26, apps that draw overlay windows have to use TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= 26) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        return windowType;
    }
}
