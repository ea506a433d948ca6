/*
 * Wraps a callback as a no-argument function that runs the callback once per call, unless the
 * patch dispatcher reports the call as supported.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class ShowCountDownDialogLambda(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6091, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58633)
        callback.invoke()
        AppMethodBeat.o(58633)
    }
}
