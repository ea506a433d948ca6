package com.velvatra.moduleinit

import android.app.Application
import android.os.Handler
import android.os.Looper

/**
 * Runs the modules an app adds, in the order added: [initModules] runs each module's
 * [IModuleInit.preInit], then each one's [IModuleInit.init], in the processes it takes, then posts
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
        taken.forEach { it.preInit(application) }
        for (module in taken) {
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
