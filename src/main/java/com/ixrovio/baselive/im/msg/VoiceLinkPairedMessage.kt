/*
 * Models the room message with type code -10002. Its parseData does not call the base parser and
 * reads no fields; it only runs the patch check and the trace calls. needFilter returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.LinkContentData

class VoiceLinkPairedMessage : AbsCRoomMessage(-10002) {

    var sonaMessageData: LinkContentData? = null
    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf(data), this, false, 8478, 0).apply {
            if (isSupported) return
        }
        AppMethodBeat.i(19450)
        AppMethodBeat.o(19450)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
