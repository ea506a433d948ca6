/*
 * Lets Doric JS ask through liveLink.checkLinkGameExist whether LinkGameType knows a gameCode. The
 * promise resolves true when fromCode finds a match and false when it returns null.
 */
package com.ixrovio.live.liveroom.common.briralio

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.data.entity.LinkGameType
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "liveLink")
class LiveLinkPlugin(context: DoricContext?) : DoricJavaPlugin(context) {

    @DoricMethod(name = "checkLinkGameExist")
    fun checkLinkGameExist(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(30139);
        val gameCode = argument.getProperty("gameCode").toString()
        val game = LinkGameType.fromCode(gameCode)
        // The promise is always resolved and never rejected; an unknown code simply gives false.
        promise.resolve(JavaValue(game != null))
        AppMethodBeat.o(30139);
    }
}
