/*
 * Module init that runs only in the main process, where the process name equals the package name.
 * init posts one task to the main thread that sets up push and the white-domain check, and
 * delayInit does nothing.
 */
package com.bx.container.application.init

import android.app.Application
import com.bx.container.utils.AsyncProcessUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.util.WhiteDomainCheck
import com.velvatra.moduleinit.ModuleInit

class IdleInit : ModuleInit() {
    override fun tag(): String = "IdleInit"

    override fun shouldInit(application: Application?, processName: String?): Boolean {
        AppMethodBeat.i(25948)
        val filter = application?.packageName == processName
        AppMethodBeat.o(25948)
        return filter
    }

    override fun init(application: Application?) {
        AppMethodBeat.i(25946)
        // init returns once the task is posted, possibly before PushInit and WhiteDomainCheck have
        // run.
        AsyncProcessUtils.runOnMainThread(Runnable {
            AppMethodBeat.i(25938)
            PushInit().init(application)
            WhiteDomainCheck
                .init()
            AppMethodBeat.o(25938)
        })
        AppMethodBeat.o(25946)
    }

    override fun delayInit(application: Application?) {
    }
}
