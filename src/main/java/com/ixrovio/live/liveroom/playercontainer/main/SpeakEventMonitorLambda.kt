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
        // Arguments are positional. All fields except the event name are null or zero, apart from
        // the last two numbers.
        PlayerEventMonitor.reportEvent(it, null, null, null, PlayerEventMonitor.EventType.SPEAK.name, null, 0L, 0L, 0L, 0L, null, null, 3000, 2039, null)
        AppMethodBeat.o(58611)
    }
}
