/*
 * Parses a room message that carries a volume and a uid, both read after the base parseData has
 * run.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class SeatUserAdjustVolumeMessage: AbsCRoomMessage(10305) {
    var volume : Int? = 100

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8421, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18735)
        super.parseData(data)
        // A missing key gives 0 from getIntValue, which replaces the default of 100 instead of
        // keeping it.
        volume = data.getIntValue("volume")
        // Sets the inherited uid; getString returns null when the key is absent.
        uid = data.getString("uid")
        AppMethodBeat.o(18735)
    }

    override  fun needFilter(): Boolean {
        return true
    }
}
