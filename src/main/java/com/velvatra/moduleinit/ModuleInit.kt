package com.velvatra.moduleinit

import android.app.Application

/**
 * One module's start-up step, as the app's init manager runs it: in the processes [shouldInit]
 * takes, [init] while the application starts and [delayInit] once the first screen is up.
 * [tag] names the module in the manager's timings.
 */
abstract class ModuleInit : IModuleInit {

    abstract override fun tag(): String

    override fun shouldInit(application: Application?, processName: String?): Boolean = true

    abstract override fun init(application: Application?)

    override fun delayInit(application: Application?) {
    }
}
