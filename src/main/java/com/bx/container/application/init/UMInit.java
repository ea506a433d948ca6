/*
 * Starts the UMConfigure SDK in the main process during the delayInit phase and leaves init empty.
 * It pairs with UMPreInit, which makes the preInit call with the same app key and channel.
 */
package com.bx.container.application.init;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.umeng.commonsdk.UMConfigure;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.moduleinit.ModuleInit;
import com.velvatra.util.base.EnvUtil;

public class UMInit extends ModuleInit {

    @Override
    public boolean shouldInit(Application application, String processName) {
        AppMethodBeat.i(24771);
        boolean equals = application.getPackageName().equals(processName);
        AppMethodBeat.o(24771);
        return equals;
    }

    @Override
    public void delayInit(Application application) {
        AppMethodBeat.i(24770);
        try {
            // The last argument is the push secret, passed empty. The key and channel match those
            // in UMPreInit.
            UMConfigure.init(application, "YOUR_UMENG_APPKEY", EnvironmentService.getInstance().getChannel(),
                    UMConfigure.DEVICE_TYPE_PHONE, "");
            // SDK logging is on only when the app build is debuggable.
            UMConfigure.setLogEnabled(EnvUtil.isAppDebuggable());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(24770);
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public String tag() {
        return "Umeng";
    }
}
