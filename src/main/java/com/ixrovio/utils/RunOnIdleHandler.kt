package com.ixrovio.utils

import android.os.MessageQueue
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Idle handler that runs [runnable] once and is then removed from the queue.
 */
internal class RunOnIdleHandler(private val runnable: Runnable) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 598, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(39562)
        AsyncProcessUtils.invokeSafely(runnable)
        AppMethodBeat.o(39562)
        // Returning false drops this handler after the first idle pass. Returning true would rerun
        // the runnable on every idle.
        return false
    }

}
