/*
 * Lets a web page inside the H5 container pass noble reward data to the live room's local-angle
 * messages. onPrepare registers the action with the event filter. handleEvent reads the page's
 * response object and hands it, with the noble parser class, to
 * LocalAngleMsgUtils.parseAndAddLocal. Nothing is sent back to the page.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.live.liveroom.giftcontainer.localangle.LocalAngleNobleParser
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

class LocalAngleNoblePlugin : H5SimplePlugin() {

    companion object {
        private const val RED_PACKET_ANGLE_ACTION = "yrlive_nobleLocalAngle"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        // If the dispatcher reports the call as supported, the method returns before its own body,
        // so neither AppMethodBeat call runs.
        if (PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 3502, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32968)
        when (h5Event?.action) {
            RED_PACKET_ANGLE_ACTION -> {
                // A null params or response leaves rewardObjects null, and the let below then
                // skips parsing.
                val rewardObjects = h5Event?.params?.getJSONObject("response")
                rewardObjects?.let {
                    LocalAngleMsgUtils.parseAndAddLocal(
                            LocalAngleNobleParser::class.java,
                            rewardObjects
                    )
                }
            }
        }
        AppMethodBeat.o(32968)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 3502, 1).isSupported) {
            return
        }
        AppMethodBeat.i(32969)
        h5EventFilter?.addEvent(RED_PACKET_ANGLE_ACTION)
        AppMethodBeat.o(32969)
    }
}
