/*
 * Room message of type 11521 that tells the client how to refresh the headline competition
 * entries. It parses a refresh type and an optional JSON list of GrabHeadLinesInfo.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

class GrabHeadlinesRefreshMessage : AbsCRoomMessage(11521) {

    /**
     * Before parseData runs this is 2, so needRefreshApi returns true. A missing "type" key gives
     * 0 from getIntValue, which makes needRefreshApi false.
     */
    var refreshType: Int = 2

    var competitionEntranceList: List<GrabHeadLinesInfo>? = null

    override fun needFilter() = true

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8326, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14746)
        super.parseData(data)
        try {
            this.refreshType = data.getIntValue("type")
            val listStr = data.getString("competitionEntranceList")
            // The list stays null when the key is absent. Otherwise JsonUtil decodes the string
            // using a TypeToken that keeps the generic element type.
            if (listStr != null) {
                competitionEntranceList =
                    JsonUtil.fromJson(
                        listStr,
                        object : TypeToken<List<GrabHeadLinesInfo>>() {}.type
                    )
            }
        } catch (th: Throwable) {
        }
        AppMethodBeat.o(14746)
    }

    fun needRefreshApi(): Boolean {
        return refreshType == 2
    }
}
