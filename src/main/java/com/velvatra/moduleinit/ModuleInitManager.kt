package com.velvatra.moduleinit

import android.app.Application
import android.os.Handler
import android.os.Looper

/**
 * Runs the modules an app adds, in the order added: [initModules] runs each module's
 * [IModuleInit.preInit] and then its [IModuleInit.init] before the next module's, in the processes it
 * takes (so a module's pre-init can use what the modules before it set up, e.g. the router), then posts
 * their [IModuleInit.delayInit] to the main thread, so that it runs once the first screen is up. The hooks time each step by tag.
 */
abstract class ModuleInitManager {

    private val modules = ArrayList<IModuleInit>()

    fun addModule(module: IModuleInit) {
        modules.add(module)
    }

    open fun initModules(application: Application?) {
        val processName = Application.getProcessName()
        val taken = modules.filter { it.shouldInit(application, processName) }
        for (module in taken) {
            module.preInit(application)
            onInitStart(module.tag())
            module.init(application)
            onInitEnd(module.tag())
        }
        Handler(Looper.getMainLooper()).post {
            for (module in taken) {
                onPostInitStart(module.tag())
                module.delayInit(application)
                onPostInitEnd(module.tag())
            }
        }
    }

    open fun onInitStart(tag: String) {
    }

    open fun onInitEnd(tag: String) {
    }

    open fun onPostInitStart(tag: String) {
    }

    open fun onPostInitEnd(tag: String) {
    }
}
