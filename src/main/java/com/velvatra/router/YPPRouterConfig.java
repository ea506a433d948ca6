/*
 * Starts ARouter for the application. When isDebug is true, logging and debug mode are switched on
 * before ARouter.init, so they already apply while ARouter initializes.
 */
package com.velvatra.router;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class YPPRouterConfig {

    public static void init(Application mApplication, boolean isDebug) {
        AppMethodBeat.i(17078);
        if (isDebug) {
            ARouter.openLog();     // Print log
            ARouter.openDebug();   // Turn on debugging mode
        }

        ARouter.init(mApplication);
        AppMethodBeat.o(17078);
    }
}
