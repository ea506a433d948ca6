/*
 * Captures game data and an XYZGobangComponent at construction, and when invoked as a no-argument
 * function asks that component to show the viewer game canvas at the data's viewerUrl.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.GobangGameData
import com.velvatra.avenger.base.PatchDispatcher

/**
 *  开始游戏 显示game canvas
 */
class ShowViewerCanvasLambda(private val gameData: GobangGameData,
                        private val component: XYZGobangComponent) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(57551)
        showCanvas()
        AppMethodBeat.o(57551)
    }

    fun showCanvas() {
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 5773, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57552)
        // viewerUrl is read from gameData on each call rather than copied at construction.
        component.showViewerGameCanvas(gameData.viewerUrl, 0)
        AppMethodBeat.o(57552)
    }
}
