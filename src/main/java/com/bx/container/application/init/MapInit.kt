/*
 * Map module hook for the main process only. init is empty, and the only work happens in the
 * delayed phase, where delayInit calls MapHelper.agreePrivacy.
 */
package com.bx.container.application.init

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.amap.MapHelper
import com.velvatra.moduleinit.IModuleInit

class MapInit : IModuleInit {
    override fun shouldInit(application: Application?, processName: String?): Boolean {
        AppMethodBeat.i(26008)
        val flag = application?.packageName == processName
        AppMethodBeat.o(26008)
        return flag
    }

    override fun init(application: Application?) {
    }

    override fun delayInit(application: Application?) {
        AppMethodBeat.i(26005)
        MapHelper
            .agreePrivacy()
        AppMethodBeat.o(26005)
    }

    override fun tag(): String {
        return "map"
    }

}
