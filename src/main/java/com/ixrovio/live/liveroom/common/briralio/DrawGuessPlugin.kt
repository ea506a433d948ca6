/*
 * Maps three WhiteBoard bridge calls from the JS page to LiveEvents posted through LiveHelper, one
 * event per method. None of the methods takes arguments, returns anything to JS or keeps state.
 */
package com.ixrovio.live.liveroom.common.briralio

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "WhiteBoard")
class DrawGuessPlugin(context: DoricContext?) :
    DoricJavaPlugin(context) {

    @DoricMethod(name = "startGameAction")
    fun startGameAction() {
        AppMethodBeat.i(30074);
        LiveHelper.postEvent(LiveEvent.DoodleStart)
        AppMethodBeat.o(30074);
    }

    @DoricMethod(name = "payAndStartGameAction")
    fun payAndStartGameAction() {
        AppMethodBeat.i(30075);
        LiveHelper.postEvent(LiveEvent.DoodleSpendStart)
        AppMethodBeat.o(30075);
    }

    @DoricMethod(name = "showSponsorList")
    fun showSponsorList() {
        AppMethodBeat.i(30076);
        // The event name differs from the bridge method name, so both sides of the pairing need
        // updating when either is renamed.
        LiveHelper.postEvent(LiveEvent.DoodleCleanIncreasePeople)
        AppMethodBeat.o(30076);
    }


}
