/*
 * Models the room message with type code -10003. parseData performs only the base parsing, wrapped
 * in the patch check and trace calls, and needFilter returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.VideoLinkEndExtData

class VoiceLinkEndMessage : AbsCRoomMessage(-10003) {

    var extData: VideoLinkEndExtData? = null
    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf(data), this, false, 8477, 0).apply {
            if (isSupported) return
        }
        AppMethodBeat.i(19443)
        super.parseData(data)
        AppMethodBeat.o(19443)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
