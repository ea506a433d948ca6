/*
 * Carries a flag PK result message, type code 11544, and decodes it in parseData. The scalar
 * fields come straight from the JSONObject, while nextStage, specialContributor and pkResult are
 * read as JSON text and handed to parse with a target class. hasNextStage then reports whether the
 * message delivered a following stage.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parse
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.SpecialContributor

/**
 * 夺旗PK结果
 */
class LinkFlagResultMessage : AbsCRoomMessage(11544) {

    var startTime: Long? = null

    var currentStage: Int = 0

    var nextStage: FlagPKStageInfo? = null

    var specialContributor: List<SpecialContributor>? = null

    var pkResult: FlagPKResult? = null

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8340, 0).isSupported) {
            return
        }
        AppMethodBeat.i(15399)
        super.parseData(data)
        // getLongValue returns 0 for a missing key, so startTime is 0 rather than null after
        // parsing.
        startTime = data.getLongValue("startTime")
        currentStage = data.getIntValue("currentStage")
        data.getString("nextStage")?.let { nextStage = parse(it, FlagPKStageInfo::class.java) }
        // The parsed SpecialContributorList is stored in a List<SpecialContributor>? field, so it
        // must be a subtype of that list.
        data.getString("specialContributor")?.let { specialContributor = parse(it, SpecialContributorList::class.java) }
        data.getString("pkResult")?.let { pkResult = parse(it, FlagPKResult::class.java) }
        AppMethodBeat.o(15399)
    }

    fun hasNextStage(): Boolean {
        return nextStage != null
    }
}
