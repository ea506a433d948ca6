/*
 * Parses a PK score-change room message (type 11507) that carries a snapshot of the PK. Its
 * timing, stage and state numbers each default to 0 when missing. Each room's PK info and the buff
 * info are decoded when present.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.parse

/**
 * @Description  pk分数变化通知(含pk数据快照)
 */
class AVPKLinkScoreChangeMessage : AbsCRoomMessage(11507) {

    var startTime: Long = 0
    var duration: Int = 0
    var pkStage: Int = 0
    var stage: Int = 0
    var state: Int = 0
    var myRoomPkInfo: RoomPkInfo? = null
    var otherRoomPkInfo: RoomPkInfo? = null
    var pkBuffInfo: PKBuffInfo? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        startTime = data.getLongValue("startTime")
        duration = data.getIntValue("duration")
        pkStage = data.getIntValue("pkStage")
        stage = data.getIntValue("stage")
        state = data.getIntValue("state")
        // getString returns the nested value as JSON text, which parse then maps to the target
        // class; an absent key leaves the field null on a fresh instance.
        data.getString("myRoomPkInfo")?.let {
            myRoomPkInfo = this.parse(it, RoomPkInfo::class.java)
        }
        data.getString("otherRoomPkInfo")?.let {
            otherRoomPkInfo = this.parse(it, RoomPkInfo::class.java)
        }
        data.getString("pkBuffInfo")?.let {
            pkBuffInfo = this.parse(it, PKBuffInfo::class.java)
        }
    }

    override fun needFilter(): Boolean = true
}
