/*
 * Handles the script's treasure-box taps under the plugin name "liveChest". A box tap either shows
 * a toast, while the box is counting down, or posts TreasureBoxEvent(1). A prize claim always
 * posts TreasureBoxEvent(2), and no state is kept between calls.
 */
package com.ixrovio.live.liveroom.common.briralio

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.mivomex.common.toastview.ToastUtil
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "liveChest")
class PartsActivityPlugin(briralioContext: DoricContext?) : DoricJavaPlugin(briralioContext) {


    @DoricMethod(name = "clickTreasureBox")
    fun clickTreasureBox(argument: JSObject) {
        AppMethodBeat.i(30193)
        // The property is turned into text and then parsed, so only the text "true", in any letter
        // case, shows the toast; any other value posts the event.
        val isCountDown = argument.getProperty("isCountDown").toString()
        if (java.lang.Boolean.parseBoolean(isCountDown)) {
            ToastUtil.showToast(argument.getProperty("showToastMsg").toString())
        }else {
            LiveHelper.postEvent(LiveEvent.TreasureBoxEvent(1))
        }
        AppMethodBeat.o(30193)
    }

    @DoricMethod(name = "clickReceiveTreasureBoxPrize")
    fun clickReceiveTreasureBoxPrize() {
        AppMethodBeat.i(30194)
        LiveHelper.postEvent(LiveEvent.TreasureBoxEvent(2))

        AppMethodBeat.o(30194)
    }
}
