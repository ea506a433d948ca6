/*
 * Makes any implementing KoinComponent resolve from the container held by XYZKoinContext rather
 * than Koin's default global context, unless PatchDispatcher returns a Koin first; that dispatch
 * is static and passes the receiver as its only argument.
 */
package com.ixrovio.live.liveroom

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface XYZKoinComponent : KoinComponent {
    override fun getKoin(): Koin {
        val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(this), null, true, 2665, 0)
        return if (proxy.isSupported) {
            proxy.result as Koin
        } else {
            AppMethodBeat.i(8175)
            val koin: Koin = XYZKoinContext.getKoin()
            AppMethodBeat.o(8175)
            koin
        }
    }
}
