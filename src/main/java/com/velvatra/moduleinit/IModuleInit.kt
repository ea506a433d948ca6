package com.velvatra.moduleinit

import android.app.Application

/**
 * A module's start-up step as [ModuleInitManager] runs it (see [ModuleInit], which implements it):
 * in the processes [shouldInit] takes, [preInit] before any module's [init], [init] while the
 * application starts and [delayInit] once the first screen is up. [tag] names the module in the
 * manager's timings.
 */
interface IModuleInit {

    fun tag(): String

    fun shouldInit(application: Application?, processName: String?): Boolean = true

    fun preInit(application: Application?) {
    }

    fun init(application: Application?)

    fun delayInit(application: Application?) {
    }
}
