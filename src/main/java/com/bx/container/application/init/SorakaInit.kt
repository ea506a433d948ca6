/*
 * Starts Soraka through SorakaUtils.initSoraka when the module is initialized, but only for a
 * non-null application: a null application skips setup without error, and delayInit is empty.
 */
package com.bx.container.application.init

import android.app.Application
import com.bx.container.utils.SorakaUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.moduleinit.ModuleInit

class SorakaInit: ModuleInit() {
    override fun tag(): String {
        return "Soraka"
    }

    override fun init(application: Application?) {
        AppMethodBeat.i(26203)
        application?.let {
            SorakaUtils.initSoraka(it)
        }
        AppMethodBeat.o(26203)
    }

    override fun delayInit(application: Application?) {
    }

}
