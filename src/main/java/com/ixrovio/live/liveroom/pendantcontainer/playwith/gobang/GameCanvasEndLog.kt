/*
 * Writes one error-level log line marking the end of a game, under a fixed tag, whenever the
 * object is invoked as a no-argument function; invoke only forwards to logEnd inside its own trace
 * pair.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 *  游戏结束
 */
object GameCanvasEndLog : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(57575)
        logEnd()
        AppMethodBeat.o(57575)
    }

    fun logEnd() {
        // When the dispatch result reports isSupported, logEnd returns before both its trace pair
        // and the log call.
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 5785, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57576)
        LogUtil.e("StmNewGobangLinkComponent", "游戏game_end")
        AppMethodBeat.o(57576)
    }
}
