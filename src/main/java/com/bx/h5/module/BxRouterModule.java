/*
 * Passes H5 navigation urls to ARouter only when they start with one of two app scheme prefixes,
 * and ignores every other url. url must not be null.
 */
package com.bx.h5.module;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.module.H5RouterModule;

public class BxRouterModule implements H5RouterModule {

    @Override
    public void navigate(Context context, String url) {
        AppMethodBeat.i(5150);
        if (url.startsWith("bixin://") || url.startsWith("velvatra://")) {
            ARouter.getInstance().build(url).navigation(context);
        }
        AppMethodBeat.o(5150);
    }
}
