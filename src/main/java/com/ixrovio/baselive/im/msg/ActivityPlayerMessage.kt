/*
 * Reads h5Scheme and audienceType from a type 11510 room message after the parent parse.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class ActivityPlayerMessage : AbsCRoomMessage(11510) {
    var h5Scheme: String? = ""
    var audienceType: Int? = 0

    override fun needFilter() = true
    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(9446)
        super.parseData(data)
        h5Scheme = data.getString("h5Scheme")
        // getIntValue gives 0 for a missing key, so audienceType is never null after parsing.
        audienceType = data.getIntValue("audienceType")
        AppMethodBeat.o(9446)
    }

}
