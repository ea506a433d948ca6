/*
 * Reads the message sent when one barrier's mini-game ends. It holds the next barrier, both
 * groups, the round list, the end type, MVP uid, unit, hp, game name and per-player results.
 * Nested objects arrive as JSON strings and become model classes through parse. barrierList
 * instead goes through Gson with a TypeToken, because its element type is generic.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.extension.parse
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 * 小游戏 每一关小游戏结束的消息
 */
class BarrierPKGameEndMessage : AbsCRoomMessage(11525) {
    var timestamp :Long? = 0
    var nextBarrierInfo :BarrierInfo? = null
    var myGroup :BarrierGroupInfo? = null
    var otherGroup :BarrierGroupInfo? = null
    var barrierList :List<BarrierRound>? = null

    var endType = 0
    var mvpUid :String? = ""
    var unit :String? = ""
    var hp :Int? = 0
    var gameName :String? = ""
    var gameResult: ArrayList<BarrierPlayerInfo>? = null
    public override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(data),
                this, false, 8151, 0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(9795)
        super.parseData(data)
        // A missing key leaves the field at its previous value, which is null on a fresh message.
        data.getString("nextBarrierInfo")?.let{ nextBarrierInfo = parse(it, BarrierInfo::class.java) }
        data.getString("myGroup")?.let{ myGroup = parse(it, BarrierGroupInfo::class.java) }
        data.getString("otherGroup")?.let{ otherGroup = parse(it, BarrierGroupInfo::class.java) }

        data.getJSONArray("barrierList")?.let { barrierList =  JsonUtil.fromJson(it.toString(), object :TypeToken<List<BarrierRound?>>() {}.getType()) }

        // fastjson's getIntValue and getLongValue return 0 for a missing key, so endType,
        // timestamp and hp become 0, not null.
        endType = data.getIntValue("endType")
        timestamp = data.getLongValue("timestamp")
        mvpUid = data.getString("mvpUid")
        unit = data.getString("unit")
        hp = data.getIntValue("hp")
        gameName = data.getString("gameName")
        // The text is parsed as BarrierPlayerList and stored in the list-typed gameResult field.
        data.getString("gameResult")?.let{ gameResult = parse(it, BarrierPlayerList::class.java) }

        AppMethodBeat.o(9795)
    }

    override fun needFilter(): Boolean = true
}
