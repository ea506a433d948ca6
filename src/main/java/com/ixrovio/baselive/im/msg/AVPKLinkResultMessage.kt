/*
 * Parses a PK result room message (type 10284) into timing and stage numbers, an optional state,
 * and both rooms' PKResult entries. The PKResult entries are nested under a pkResult object.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.parse
import com.velvatra.sona.data.entity.PKResult
import com.velvatra.sona.data.entity.SpecialContributor

/**
 * @Description: PK结果消息
 */
class AVPKLinkResultMessage : AbsCRoomMessage(10284) {

    var startTime: Long = 0
    var duration: Int = 0
    var state: Int? = null
    var stage: Int = 0
    var pkStage: Int = 0
    var myRoomPKResult: PKResult? = null
    var otherRoomPKResult: PKResult? = null
    var specialContributor: ArrayList<SpecialContributor>? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        startTime = data.getLongValue("startTime")
        duration = data.getIntValue("duration")
        // state stays null when the key is absent, which tells a missing value apart from 0; the
        // other numeric fields default to 0.
        if (data.containsKey("state")) {
            state = data.getIntValue("state")
        }
        stage = data.getIntValue("stage")
        pkStage = data.getIntValue("pkStage")
        // Each result is parsed only when pkResult exists and holds that key; otherwise the field
        // keeps its earlier value.
        data.getJSONObject("pkResult")?.getString("myRoomPKResult")?.let {
            myRoomPKResult = this.parse(it, PKResult::class.java)
        }
        data.getJSONObject("pkResult")?.getString("otherRoomPKResult")?.let {
            otherRoomPKResult = this.parse(it, PKResult::class.java)
        }
    }

    override fun needFilter(): Boolean = true
}
