/*
 * Exposes openHintDialog to Doric scripts under the plugin name BokePetBridges. It reads a numeric
 * type and a content value from the script's argument object and packs them into a two-entry map.
 * It serializes that map to JSON and posts it on the live event bus as a BokePetEvent with code
 * 11.
 */
package com.ixrovio.live.liveroom.gamecontainer.bokepet.briralio

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

/**
 * Description: Briralio Plugin
 * <p>
 * Function：方法
 * <p>
 * 1.openHintDialog
 */

@DoricPlugin(name = "BokePetBridges")
class BokePetPlugin(briralioContext: DoricContext) : DoricJavaPlugin(briralioContext) {

    /**
     * 弹出提示
     */
    @DoricMethod(name = "openHintDialog")
    fun openHintDialog(argument: JSObject) {
        // If the dispatcher result reports isSupported, return before reading the argument or
        // posting any event.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(argument), this, false, 4417, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(51924)
        val reason = argument.getProperty("type").asNumber().toInt()

        val content = argument.getProperty("content").toString()

        val temp = HashMap<String, Any>(2)
        temp["content"] = content
        temp["type"] = reason
        // Produces a JSON object with content and type keys, for example content "hi" and type 2.
        val param = JsonUtil.toJson(temp)

        LiveHelper.postEvent(LiveEvent.BokePetEvent(11, param))
        AppMethodBeat.o(51924)
    }



}
