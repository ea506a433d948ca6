/*
 * A zero-argument callback that wraps a failure handler. invoke forwards to runFailureHandling,
 * which calls the stored lambda unless the dispatcher reports the call as supported.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal class ShowImplFailureAction(private val failureHandling: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        AppMethodBeat.i(30998)
        runFailureHandling()
        AppMethodBeat.o(30998)
    }

    fun runFailureHandling() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3428, 0).isSupported) return
        AppMethodBeat.i(31000)
        failureHandling()
        AppMethodBeat.o(31000)
    }
}
