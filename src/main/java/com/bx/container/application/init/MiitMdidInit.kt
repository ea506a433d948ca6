package com.bx.container.application.init

import android.app.Application
import com.bx.container.application.miit.MiitHelper
import com.velvatra.moduleinit.ModuleInit

/** Asks the device id trunk for the anonymous device ids (OAID), in the main process. */
class MiitMdidInit : ModuleInit() {
    override fun tag(): String = "MiitMdid"

    override fun shouldInit(application: Application?, processName: String?): Boolean =
        application?.packageName == processName

    override fun init(application: Application?) {
        MiitHelper.getInstance().init(application)
    }
}
