package com.ixrovio.live.liveroom.playercontainer.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.superplayer.monitor.PlayerEventMonitor

/**
 * Singleton that reports one SPEAK event per invocation for the given monitor.
 */
object SpeakEventMonitorLambda : (PlayerEventMonitor) -> Unit {
    init {
        AppMethodBeat.i(58612)
        AppMethodBeat.o(58612)
    }

    override fun invoke(it: PlayerEventMonitor) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 6079, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58611)
        // A speak event carries only its name; its times are zero and it has no error.
        it.update(PlayerEventMonitor.EventType.SPEAK.name, 0L, 0L, 0L, 0L, "")
        AppMethodBeat.o(58611)
    }
}
