/*
 * Turns an incoming Long into an event parameter map. It runs the given block on the shared
 * PlayerEventMonitor instance, then reads and merges that instance's event, common and extra
 * parameters.
 */
package com.velvatra.superplayer.monitor

import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.functions.Function

internal class EventParamsCollector(private val block: PlayerEventMonitor.() -> Unit) :
    Function<Long, Map<String, Any>> {

    override fun apply(t: Long): Map<String, Any> {
        AppMethodBeat.i(32097);
        val result = collectEventParams(t)
        AppMethodBeat.o(32097);
        return result
    }

    fun collectEventParams(tick: Long): Map<String, Any> {
        AppMethodBeat.i(32101);
        val monitor = PlayerEventMonitor.instance
        block(monitor)
        // Null event params count as empty. On duplicate keys the later map wins, so extra values
        // override common ones, which override event ones.
        val eventParam = (PlayerEventMonitor.getEventParams(monitor) ?: emptyMap()) +
                PlayerEventMonitor.getCommonParams(monitor) + PlayerEventMonitor.getExtraParams(monitor)
        AppMethodBeat.o(32101);
        return eventParam
    }
}
