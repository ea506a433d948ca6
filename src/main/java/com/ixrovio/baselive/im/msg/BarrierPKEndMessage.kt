/*
 * Reads the PK end message from its JSON after the base class has parsed the shared fields,
 * keeping a reason and an optional result object.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parse
import com.velvatra.avenger.base.PatchDispatcher

/**
 * PK界结束的消息
 */
class BarrierPKEndMessage : AbsCRoomMessage(11528) {
    var reason :String? = null
    var barrierPkResult :BarrierPkResult? = null
    public override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(data),
                this, false, 8149, 0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(9709)
        super.parseData(data)
        // A missing reason becomes an empty string, not null.
        reason = data.getString("reason") ?: ""
        // barrierPkResult is set only when the key is present, and isErrorFinish only checks
        // whether it was.
        data.getString("barrierPkResult")?.let { barrierPkResult = parse(it, BarrierPkResult::class.java)  }
        AppMethodBeat.o(9709)
    }

    override fun needFilter(): Boolean = true

    fun isErrorFinish() = barrierPkResult != null
}
