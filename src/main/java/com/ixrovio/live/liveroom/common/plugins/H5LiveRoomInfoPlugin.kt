/*
 * Answers a web page's request for the current live room: handleEvent reads the room id and the
 * anchor uid from the LiveRepository singleton and sends them back through the bridge as the
 * result of the same event.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.alibaba.fastjson.JSONObject
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

class H5LiveRoomInfoPlugin : H5SimplePlugin() {
    companion object {
        private const val GET_ROOMINFO_ACTION = "yrlive_acquireLiveRoomInfo"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        when (h5Event?.action) {
            GET_ROOMINFO_ACTION -> {
                // The reply uses the keys liveRoomId and hostUid, and no reply is sent when
                // bridgeContext is null.
                val roomInfo = JSONObject()
                roomInfo["liveRoomId"] = LiveRepository.getInstance().liveRoomId
                roomInfo["hostUid"] = LiveRepository.getInstance().anchorUid
                bridgeContext?.sendBridgeResult(h5Event, roomInfo)
            }
        }
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.addEvent(GET_ROOMINFO_ACTION)
    }

}
