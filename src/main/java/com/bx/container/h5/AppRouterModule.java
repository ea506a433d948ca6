/*
 * Navigates through ARouter only when the URL starts with one of four in-app prefixes; any other
 * URL is silently ignored.
 */
package com.bx.container.h5;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.module.H5RouterModule;

public class AppRouterModule implements H5RouterModule {
    @Override
    public void navigate(Context context, String url) {
        AppMethodBeat.i(24941);
        // 路由
        if (url.startsWith("bixin://") || url.startsWith("velvatra://") || url.startsWith("erbian")
                || url.startsWith("gudu")) {
            ARouter.getInstance().build(url).navigation(context);
        }
        AppMethodBeat.o(24941);
    }
}
