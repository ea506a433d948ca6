/*
 * Announces the end of a strawberry game, code 11445. parseData reads the play id, success count
 * and earned amount; build ignores its argument and renders one system-coloured sentence from
 * count and amount.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.utils.CommonUtils
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class StrawberryEndMessage: AbsCRoomMessage(11445) {
    var playId: String? = ""
    var count = 0
    var amount = 0L

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8458, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19071)
        super.parseData(data)
        playId = data.getString("playId")
        count = data.getIntValue("count")
        amount = data.getLongValue("amount")
        AppMethodBeat.o(19071)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8458, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(19072)
        // The richFormat field is forced to false whatever argument was passed.
        this.richFormat = false
        // With count = 3 and amount = 500 the text says the host succeeded 3 times and earned 500,
        // followed by the currency name.
        val span = SpanUtils()
                .append("游戏结束，主播成功吃到草莓及躲避炸弹${count}次，收获${amount}${CommonUtils.getCurrencyName()}")
                .setForegroundColor(LiveColorHelper.systemMsgColor)
        content = span.create()
        AppMethodBeat.o(19072)
        return this
    }
}
