/*
 * Exposes the MIIT helpers through ARouter path "/third/miit" as a BusTrunkAdapter whose call
 * dispatches on its first argument as a command string.
 */
package com.bx.application.init

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.oblaria.core.BusTrunkAdapter
import com.oblaria.core.Result
import com.bx.soraka.trace.core.AppMethodBeat

@Route(path = "/third/miit")
class MiitMdidTrunk : BusTrunkAdapter() {
    override fun call(vararg params: Any): Any? {
        AppMethodBeat.i(7590)
        // "init" needs a Context as the second argument and returns initMiit's result, or false if
        // that argument is absent or not a Context. "getOaid" returns MiitHelper's value, and any
        // other or non-string command returns null.
        when (params.getOrNull(0) as? String) {
            "init" -> {
                AppMethodBeat.o(7590)
                return (params.getOrNull(1) as? Context)?.let { MiitIniter.initMiit(it) } ?: false
            }
            "getOaid" -> {
                AppMethodBeat.o(7590)
                return MiitHelper.getInstance().getOaid()
            }
        }
        AppMethodBeat.o(7590)
        return null
    }

    override fun callAsync(callback: ((Result) -> Unit)?, vararg params: Any) {
        AppMethodBeat.i(7591)
        AppMethodBeat.o(7591)
    }
}
