/*
 * Models an error room message whose only own field, faceId, is read after the base parse.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class AVLinkErrorMessage : AbsCRoomMessage(10218) {

    var faceId = ""
        set(value) {
            // A supported dispatch result skips the write, which leaves the prior faceId in place.
            val result = PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 8102, 0)
            if (result.isSupported) {
                return
            }
            AppMethodBeat.i(8173)
            field = value
            AppMethodBeat.o(8173)
        }

    override fun parseData(data: JSONObject) {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8102, 1)
        if (result.isSupported) {
            return
        }
        AppMethodBeat.i(8174)
        super.parseData(data)
        // A missing key leaves faceId as an empty string rather than null.
        faceId = data.getString("faceId") ?: ""
        AppMethodBeat.o(8174)
    }

    override fun needFilter(): Boolean = true
}
