/*
 * Brings up routing during init: CommonModule and YPPRouterConfig both receive the application and
 * its debuggable flag, UniverseRouteIndex.register runs between them, and Lux is initialized last
 * with a null second argument. preInit has no work past its dispatch check.
 */
package com.ixrovio.application.init

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.router.UniverseRouteIndex
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.commonlib.utils.CommonModule
import com.velvatra.lux.Lux
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.router.YPPRouterConfig
import com.velvatra.util.base.EnvUtil

class RouterInit : ModuleInit() {
    override fun preInit(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 432, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36297);

        AppMethodBeat.o(36297);
    }

    override fun init(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 432, 1).isSupported) {
            return
        }
        AppMethodBeat.i(36299);
        // EnvUtil.isDebuggable is evaluated separately for each of the two config calls.
        CommonModule.init(application, EnvUtil.isDebuggable(application))
        UniverseRouteIndex.register()
        YPPRouterConfig.init(application, EnvUtil.isDebuggable(application))
        Lux.init(application, null)
        AppMethodBeat.o(36299);
    }

    override fun tag(): String {
        // The tag is a constant and is returned without a dispatch check.
        return "UniverseRouter"
    }
}
