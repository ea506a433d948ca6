/*
 * Fills this room message from a JSON payload after the base class has parsed it, reading an
 * event, a round count and a round list.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parse

class ShufflingRoomMicroOrderChangeMessage : AbsCRoomMessage(11476) {
    var event: String = ""
        set(value) {
            AppMethodBeat.i(18859)
            field = value
            AppMethodBeat.o(18859)
        }
    var roundCount: Int = 0
    var roundList: ArrayList<RoundLabel> = arrayListOf()
        set(value) {
            AppMethodBeat.i(18860)
            field = value
            AppMethodBeat.o(18860)
        }

    init {
        AppMethodBeat.i(18866)
        event = ""
        roundList = ArrayList()
        AppMethodBeat.o(18866)
    }

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(18861)
        super.parseData(data)
        this.event = data.getString("event") ?: ""
        // getIntValue gives 0 for an absent key, so a missing count and a zero count look the
        // same.
        this.roundCount = data.getIntValue("roundCount")
        // Without a roundList key the list keeps its earlier value instead of being cleared.
        data.getString("roundList")?.let {
            this.roundList = parse(it, RoundList::class.java)
        }
        AppMethodBeat.o(18861)
    }

    override fun needFilter(): Boolean = true
}
