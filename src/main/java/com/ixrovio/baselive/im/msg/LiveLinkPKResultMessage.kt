/*
 * Parses a PK result notification. Timing and stage values are read straight from the top level
 * with fastjson's value getters, which default to 0. The two room results come from a nested
 * pkResult object, with each entry read as a string and passed to parse with PKResult.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.parse
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.PKResult
import com.velvatra.sona.data.entity.SpecialContributor

/**
 * PK结果消息
 */
class LiveLinkPKResultMessage() : AbsCRoomMessage(11509) {

    var startTime: Long = 0
    var duration = 0
    var state = 0
    var pkStage = 0 // 	PK进展阶段
    var stage = 0
    var myRoomPKResult: PKResult? = null // 本房间PK结果
    var otherRoomPKResult: PKResult? = null // 异房间PK结果
    var specialContributor: ArrayList<SpecialContributor>? = null

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8356, 0).isSupported) return
        super.parseData(data)
        startTime = data.getLongValue("startTime")
        duration = data.getIntValue("duration")
        state = data.getIntValue("state")
        pkStage = data.getIntValue("pkStage")
        // If pkResult or the entry is missing, the let block is skipped and the field keeps its
        // previous value, which is null on a fresh message.
        data.getJSONObject("pkResult")?.getString("myRoomPKResult")?.let {
            myRoomPKResult = parse(it, PKResult::class.java)
        }
        data.getJSONObject("pkResult")?.getString("otherRoomPKResult")?.let {
            otherRoomPKResult = parse(it, PKResult::class.java)
        }
        stage = data.getIntValue("stage")
    }
}
