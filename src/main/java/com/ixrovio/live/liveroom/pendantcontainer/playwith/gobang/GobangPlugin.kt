/*
 * Bridges web-page events to a GobangGameDelegate: onPrepare registers two action names with the
 * event filter, and handleEvent maps each of those same names onto one delegate method. The bridge
 * context of the latest handled event is kept in a public field.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

class GobangPlugin(
        pluginCallback: GobangGameDelegate
) : H5SimplePlugin() {
    var bridgeContext: H5BridgeContext? = null
    private val pluginCallback: GobangGameDelegate

    init {
        AppMethodBeat.i(57519)
        this.pluginCallback = pluginCallback
        AppMethodBeat.o(57519)
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5BridgeContext, h5Event), this, false, 5758, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57517)
        // Stored before the action is checked, so any handled event replaces the saved context,
        // even one whose action matches nothing, and a null context overwrites the old one.
        this.bridgeContext = h5BridgeContext

        // A null event gives a null action, which matches no branch; any other unlisted action is
        // ignored as well.
        when(h5Event?.action) {
            "game_game_load" -> pluginCallback.runCallback()
            "game_game_end" -> pluginCallback.runGameEnd()
        }
        AppMethodBeat.o(57517)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5EventFilter), this, false, 5758, 1).isSupported) {
            return
        }
        AppMethodBeat.i(57518)
        h5EventFilter?.addEvent("game_game_load")
        h5EventFilter?.addEvent("game_game_end")
        AppMethodBeat.o(57518)
    }
}
