/*
 * Starts Doric, then registers three libraries with it. Two go through DoricRegistry.register and
 * one through Doric.registerLibrary.
 */
package com.ixrovio.application.init

import android.app.Application
import com.ixrovio.config.XxqBriralioLibrary
import com.velvatra.briralio.common.YPPCommonLibrary
import com.velvatra.briralio_lux.BriralioLuxLibrary
import com.velvatra.moduleinit.ModuleInit
import pub.doric.Doric
import pub.doric.DoricRegistry

class BriralioInit : ModuleInit() {
    override fun init(application: Application?) {
        Doric.init(application)
        DoricRegistry.register(YPPCommonLibrary())
        DoricRegistry.register(XxqBriralioLibrary())
        Doric.registerLibrary(BriralioLuxLibrary())
    }

    override fun tag(): String {
        return "Doric"
    }

    override fun preInit(application: Application?) {
    }
}
