/*
 * Calls ShuMeiUtil.initAntiFraud during init and does nothing in preInit beyond its dispatch
 * check. shouldInit keeps the module to the process named after the package, and tag is a constant
 * returned without a dispatch check.
 */
package com.ixrovio.application.init

import android.app.Application
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.ShuMeiUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.moduleinit.ModuleInit

//抗诈骗
class ShuMeiInit : ModuleInit() {
    override fun init(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 433, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36301);
        ShuMeiUtil.initAntiFraud()
        AppMethodBeat.o(36301);
    }

    override fun preInit(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 433, 1).isSupported) {
            return
        }
        AppMethodBeat.i(36302);

        AppMethodBeat.o(36302);
    }

    override fun shouldInit(application: Application?, processName: String?): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(application, processName), this, false, 433, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(36304);
        // TextUtils.equals is true for equal strings or two nulls; with package com.example, a
        // process named com.example:push returns false.
        return TextUtils.equals(application?.packageName, processName).also { AppMethodBeat.o(36304); }
    }

    override fun tag(): String {
        return "shumei"
    }


}
