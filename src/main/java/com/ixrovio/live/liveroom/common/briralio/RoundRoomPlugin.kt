/*
 * Opens the mic-order edit or add screen through ARouter paths when a Doric script asks, passing
 * along the room id.
 */
package com.ixrovio.live.liveroom.common.briralio

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "RoundRoom")
class RoundRoomPlugin(briralioContext: DoricContext) : DoricJavaPlugin(briralioContext) {

    init {
        AppMethodBeat.i(30200)
        AppMethodBeat.o(30200)
    }

    @DoricMethod(name = "editMicOrder")
    fun editMicOrder(argument: JSObject) {
        AppMethodBeat.i(30197)
        // asString().value() expects liveRoomId to be a string property, and the same key is
        // passed on to the target screen as an extra.
        ARouter.getInstance().build("/live/sequence/edit")
                .withString("liveRoomId", argument.getProperty("liveRoomId").asString().value())
                .navigation()
        AppMethodBeat.o(30197)
    }

    @DoricMethod(name = "addMicOrder")
    fun addMicOrder(argument: JSObject) {
        AppMethodBeat.i(30199)
        // Mirrors editMicOrder; only the route path differs.
        ARouter.getInstance().build("/live/sequence/add")
            .withString("liveRoomId", argument.getProperty("liveRoomId").asString().value())
            .navigation()
        AppMethodBeat.o(30199)
    }
}
