/*
 * Handles message type 11537: the base class reads the common fields, then the whole JSON is
 * deserialized into cpLoveInfo, and needFilter returns true unconditionally.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parse
import com.velvatra.avenger.base.PatchDispatcher

/**
 * CP热线-情人节
 */
class CRoomCpLoveWestValentineMessage : AbsCRoomMessage(11537) {

    var cpLoveInfo:CpLoveInfo? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 8183, 0).isSupported) return
        AppMethodBeat.i(11109)
        super.parseData(data)

        // Any parse exception is swallowed, so cpLoveInfo stays null when the payload does not fit
        // CpLoveInfo.
        runCatching {
            cpLoveInfo = parse(data.toString(), CpLoveInfo::class.java)
        }
        AppMethodBeat.o(11109)
    }

    override fun needFilter(): Boolean = true
}
