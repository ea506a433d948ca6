/*
 * Keeps the whole payload object after the base parse, so it can be read raw later.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class NoticeCateMessage : AbsCRoomMessage(10204) {
    var data: JSONObject? = null
    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(17386)
        super.parseData(data)
        this.data = data
        AppMethodBeat.o(17386)
    }


    override fun needFilter(): Boolean = true
}
