/*
 * Turns strawberry-game commands from Doric scripts into LiveEvents posted through LiveHelper, so
 * the receivers of those events do the actual UI work. The plugin holds no state and returns
 * nothing to the script. The guide and apply-list events carry no data, the fee panel event
 * carries a number, and the fee event carries the script's fee text.
 */
package com.ixrovio.live.liveroom.common.briralio

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "strawberry")
class StrawberryPlugin(briralioContext: DoricContext?) : DoricJavaPlugin(briralioContext) {

    @DoricMethod(name = "startStrawberryGame")
    fun startStrawberryGame() {
    }

    @DoricMethod(name = "showStrawberryGuide")
    fun showStrawberryGuide() {
        AppMethodBeat.i(30202)
        LiveHelper.postEvent(LiveEvent.StrawberryGuideEvent)
        AppMethodBeat.o(30202)
    }

    @DoricMethod(name = "showStrawberryApplyList")
    fun showStrawberryApplyList() {
        AppMethodBeat.i(30203)
        LiveHelper.postEvent(LiveEvent.StrawberryApplyListEvent)
        AppMethodBeat.o(30203)
    }

    @DoricMethod(name = "showEditApplyFee")
    fun showEditApplyFee() {
        AppMethodBeat.i(30205)
        LiveHelper.postEvent(LiveEvent.StrawberryPanelEvent(2))
        AppMethodBeat.o(30205)
    }

    @DoricMethod(name = "dismissEditApplyFee")
    fun dismissEditApplyFee(argument: JSObject) {
        AppMethodBeat.i(30207)
        // The fee stays text after toString, with no number conversion here, so any parsing is
        // left to the event's receiver.
        LiveHelper.postEvent(LiveEvent.StrawberryFeeEvent(argument.getProperty("fee").toString()))
        AppMethodBeat.o(30207)
    }
}
