package com.bx.container.application.init

import android.app.Application
import com.elralix.net.NetModule
import com.velvatra.moduleinit.ModuleInit

/** Hands the network library the application (and its request signing), in every process. */
class NetModuleInit : ModuleInit() {
    override fun tag(): String = "NetModule"

    override fun init(application: Application?) {
        NetModule.init(application)
    }
}
