/*
 * Base for rebroadcast messages: the subclass supplies the message type, and this class reads the
 * commentator and broadcaster uids. Both shown subclasses call super.parseData before reading
 * their own fields.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 转播信息
 *
 */
open class RebroadcastMessage(type: Int) : AbsCRoomMessage(type) {
    var commentatorUid: String? = ""
    var broadcastUid: String? = ""

    override fun parseData(data: JSONObject) {
        if (!PatchDispatcher.dispatch(arrayOf(data), this, false, 8404, 0).isSupported) {
            AppMethodBeat.i(18196)
            super.parseData(data)
            commentatorUid = data.getString("commentatorUid")
            broadcastUid = data.getString("broadcastUid")
            AppMethodBeat.o(18196)
        }
    }

    /**
     * Every subclass inherits this true result unless it overrides needFilter.
     */
    override fun needFilter(): Boolean = true
}
