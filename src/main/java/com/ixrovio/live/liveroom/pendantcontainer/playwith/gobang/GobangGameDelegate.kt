/*
 * Holds two caller-supplied actions and runs them on request: GobangPlugin calls runCallback for
 * its load event and runGameEnd for its end event. Each run method first consults PatchDispatcher
 * and, when the result reports isSupported, returns without calling the stored action or opening
 * its trace pair.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class GobangGameDelegate(callback: () -> Unit, gameEnd: () -> Unit) {
    private var callback: () -> Unit
    private var gameEnd: () -> Unit

    init {
        AppMethodBeat.i(57516)
        this.callback = callback
        this.gameEnd = gameEnd
        AppMethodBeat.o(57516)
    }

    fun runCallback() {
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 5757, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57514)
        callback()
        AppMethodBeat.o(57514)
    }

    fun runGameEnd() {
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 5757, 1).isSupported) {
            return
        }
        AppMethodBeat.i(57515)
        gameEnd()
        AppMethodBeat.o(57515)
    }
}
