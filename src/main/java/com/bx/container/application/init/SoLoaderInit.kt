/*
 * Initializes SoLoader with the application, passing false as the second argument, when the module
 * is initialized; delayInit does nothing, so all of the work happens in init.
 */
package com.bx.container.application.init

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.facebook.soloader.SoLoader
import com.velvatra.moduleinit.ModuleInit

class SoLoaderInit : ModuleInit() {
    override fun tag(): String {
        return "SoLoader"
    }

    override fun init(application: Application?) {
        AppMethodBeat.i(26194)
        SoLoader.init(application, false)
        AppMethodBeat.o(26194)
    }

    override fun delayInit(application: Application?) {
    }
}
