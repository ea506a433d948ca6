/*
 * Initializes YPPRouterConfig in the init phase, with its debug flag taken from whether the
 * application is debuggable. No shouldInit is defined here, so the inherited one decides which
 * processes run it.
 */
package com.bx.container.application.init;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.moduleinit.ModuleInit;
import com.velvatra.router.YPPRouterConfig;
import com.velvatra.util.base.EnvUtil;

public class YppRouterInit extends ModuleInit {

    @Override
    public void init(Application application) {
        AppMethodBeat.i(24808);
        try {
            YPPRouterConfig.init(application,EnvUtil.isDebuggable(application));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(24808);
    }

    @Override
    public void delayInit(Application application) {
    }

    @Override
    public String tag() {
        return "YppRouter";
    }
}
