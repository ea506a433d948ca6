/*
 * Defines the room message of code -10005 with a slot for link content data. Unless the dispatcher
 * takes the call, parseData reads no field from the JSON and skips the base parser; needFilter
 * always returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.LinkContentData

class StmNewGobangStartLinkMessage : AbsCRoomMessage(-10005) {

    var sonaMessageData: LinkContentData? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8454, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19013)
        AppMethodBeat.o(19013)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
