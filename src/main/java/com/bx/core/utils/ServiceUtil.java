/*
 * Starts a service only while the app is in the foreground, ignoring null arguments and logging
 * any exception from the start.
 */
package com.bx.core.utils;

import android.content.Context;
import android.content.Intent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.log.LogUtil;

public class ServiceUtil {
    /**
     * 安全的启动服务(App在前台时启动服务）
     */
    public static void startServiceSafely(Context context, Intent service) {
        AppMethodBeat.i(14415);
        if (context == null || service == null) {
            AppMethodBeat.o(14415);
            return;
        }
        try {
            // In the background the request is dropped without notice, and the caller gets no
            // result either way.
            if (AppLifecycleManager.getInstance().isForeground()) {
                context.startService(service);
            }
        } catch (Exception e) {
            // Only the message is logged, which may be null, and the exception does not reach the
            // caller.
            LogUtil.e("ServiceUtil", e.getMessage());
        }
        AppMethodBeat.o(14415);
    }
}
