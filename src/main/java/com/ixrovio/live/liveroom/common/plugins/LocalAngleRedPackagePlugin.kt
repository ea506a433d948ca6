/*
 * Lets a web page inside the H5 container pass red packet data to the live room's local-angle
 * messages. onPrepare registers the action with the event filter. handleEvent takes the raw
 * response object and hands it, with the red packet parser class, to
 * LocalAngleMsgUtils.parseAndAddLocal. The page gets no reply.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.live.liveroom.giftcontainer.localangle.LocalAngleRedPackageParser
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

class LocalAngleRedPackagePlugin : H5SimplePlugin() {

    companion object {
        private const val RED_PACKET_ANGLE_ACTION = "yrlive_redPacketLocalAngle"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        // A supported dispatch ends the call here, before the paired AppMethodBeat calls.
        if (PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 3504, 0).isSupported) {
            return
        }
        AppMethodBeat.i(33138)
        when (h5Event?.action) {
            RED_PACKET_ANGLE_ACTION -> {
                // Other actions and a null params or response fall through, and no message is
                // added.
                val rewardObjects = h5Event?.params?.getJSONObject("response")
                rewardObjects?.let {
                    LocalAngleMsgUtils.parseAndAddLocal(
                            LocalAngleRedPackageParser::class.java,
                            rewardObjects
                    )
                }
            }
        }
        AppMethodBeat.o(33138)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 3504, 1).isSupported) {
            return
        }
        AppMethodBeat.i(33139)
        h5EventFilter?.addEvent(RED_PACKET_ANGLE_ACTION)
        AppMethodBeat.o(33139)
    }
}
