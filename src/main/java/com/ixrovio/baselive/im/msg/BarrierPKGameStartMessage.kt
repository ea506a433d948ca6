/*
 * Reads the game-start message. The next barrier, both groups and the PK info are parsed from
 * nested JSON strings, while timestamp, explanation URL, hp and count are read as plain values.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parse
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.PKInfo

/**
 * game 游戏开始通知
 */
class BarrierPKGameStartMessage : AbsCRoomMessage(11524)  {
    var timestamp :Long? = 0
    var explainUrl :String? = ""
    var nextBarrierInfo :BarrierInfo? = null
    var myGroup :BarrierGroupInfo? = null
    var otherGroup :BarrierGroupInfo? = null

    var pkInfo :PKInfo? = null
    var hp :Int? = 0
    var count :Int? = 0
    public override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8152, 0).isSupported) {
            return
        }
        AppMethodBeat.i(9826)
        super.parseData(data)
        // Each nested object is set only when its key is present, otherwise it stays null.
        data.getString("nextBarrierInfo")?.let{ nextBarrierInfo = parse(it, BarrierInfo::class.java) }
        data.getString("myGroup")?.let{ myGroup = parse(it, BarrierGroupInfo::class.java) }
        data.getString("otherGroup")?.let{ otherGroup = parse(it, BarrierGroupInfo::class.java) }
        data.getString("pkInfo")?.let{ pkInfo = parse(it, PKInfo::class.java) }

        // Missing numeric keys become 0 through getLongValue and getIntValue, while a missing
        // explainUrl becomes null.
        timestamp = data.getLongValue("timestamp")
        explainUrl = data.getString("explainUrl")
        hp = data.getIntValue("hp")
        count = data.getIntValue("count")
        AppMethodBeat.o(9826)
    }

    override fun needFilter(): Boolean  = true
}
