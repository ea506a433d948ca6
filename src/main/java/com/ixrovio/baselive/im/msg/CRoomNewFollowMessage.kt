/*
 * Parses a new-follow room message with id 11428: everything the follow message parses, then the
 * label list from the same payload, unless PatchDispatcher reports the call as supported.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class CRoomNewFollowMessage : CRoomFollowMessage(11428) {

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 8210, 0).isSupported) {
            return
        }
        AppMethodBeat.i(11880)
        super.parseData(data)
        parseLabelList(data)
        AppMethodBeat.o(11880)
    }
}
