/*
 * Parses a type 11514 rebroadcast-start message. After the shared commentator and broadcaster
 * fields are read, it decodes the nested broadcastInfo string into a ReBroadcastInfo.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parse
import com.ixrovio.baselive.user.model.ReBroadcastInfo
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 转播开始
 *
 */
class RebroadcastBeginMessage :
    RebroadcastMessage(11514) {
    /**
     * 具体转播信息
     */
    var broadcastInfo: ReBroadcastInfo? = null

    override fun parseData(data: JSONObject) {
        if (!PatchDispatcher.dispatch(arrayOf(data), this, false, 8402, 0).isSupported) {
            AppMethodBeat.i(18171)
            super.parseData(data)

            // broadcastInfo arrives as a JSON string, not an object, and when the key is missing
            // the field stays null.
            data.getString("broadcastInfo")?.let {
                broadcastInfo = parse(it, ReBroadcastInfo::class.java)
            }
            AppMethodBeat.o(18171)
        }
    }


}
