/*
 * Reports whether the app may currently post notifications, read through NotificationManagerCompat
 * on the context that EnvironmentService holds; a PatchDispatcher result marked isSupported is
 * returned instead.
 */
package com.ixrovio.utils;

import androidx.core.app.NotificationManagerCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;

public class AppDeviceUtils {

    /**
     * 通知栏开启状态返回true,关闭返回false
     */
    public static boolean isNotificationEnabled() {
        // When the dispatcher handles the call, its result is cast and unboxed, so it must be a
        // non-null Boolean.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{}, null, true, 385, 0);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(36022);
        boolean enabled = NotificationManagerCompat.from(EnvironmentService.getInstance().getContext()).areNotificationsEnabled();
        AppMethodBeat.o(36022);
        return enabled;
    }

}
