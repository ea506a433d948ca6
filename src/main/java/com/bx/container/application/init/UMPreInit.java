/*
 * Calls UMConfigure.preInit in the init phase, only in the main process, using the same app key
 * and channel that UMInit passes to UMConfigure.init.
 */
package com.bx.container.application.init;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.umeng.commonsdk.UMConfigure;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.moduleinit.ModuleInit;

public class UMPreInit extends ModuleInit {
    @Override
    public boolean shouldInit(Application application, String processName) {
        AppMethodBeat.i(24776);
        boolean equals = application.getPackageName().equals(processName);
        AppMethodBeat.o(24776);
        return equals;
    }

    @Override
    public void init(Application application) {
        AppMethodBeat.i(24773);
        // Unlike SMInit and UMInit there is no try/catch here, so an exception from preInit
        // reaches whatever runs this module.
        UMConfigure.preInit(application, "YOUR_UMENG_APPKEY", EnvironmentService.getInstance().getChannel());
        AppMethodBeat.o(24773);
    }

    @Override
    public void delayInit(Application application) {

    }

    @Override
    public String tag() {
        return "UmengPreInit";
    }
}
