/*
 * Decides whether repeated buffering should be reported, keeping its counters in process-wide
 * singleton state. Each buffering event calls isBufferingStalled. The window is timed from the
 * caller's timestamp, while the cooldown is timed from the system clock.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 1分钟内卡顿2次及以上时返回true，触发后5分钟内不再触发
 */
object PlayerBufferingDetector {
    private var lastTriggerTime: Long = 0
    private var lastEventTime: Long = 0
    private var bufferingCount: Int = 0

    init {
        AppMethodBeat.i(58564)
        AppMethodBeat.o(58564)
    }

    fun isBufferingStalled(now: Long): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(now), this, false, 6055, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(58563)
        // Inside the cooldown every call returns false and leaves the counters untouched.
        if (System.currentTimeMillis() - lastTriggerTime < 300000) {
            AppMethodBeat.o(58563)
            return false
        }

        // The window is anchored at the first event. For example, events at 100000 and 130000
        // trigger, because 30000 < 60000. An event at 170000 after a lone event at 100000 restarts
        // the count at 1.
        if (now - lastEventTime < 60000) {
            if (++bufferingCount >= 2) {
                lastTriggerTime = System.currentTimeMillis()
                lastEventTime = 0L
                bufferingCount = 0
                AppMethodBeat.o(58563)
                return true
            }
        } else {
            lastEventTime = now
            bufferingCount = 1
        }
        AppMethodBeat.o(58563)
        return false
    }
}
