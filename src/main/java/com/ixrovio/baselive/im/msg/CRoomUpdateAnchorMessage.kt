/*
 * Handles an anchor level-up notice. It reuses the user level-up parse, then sets anchorLevel and
 * anchorLevelIcon from the same "level" and "levelIcon" keys. build ignores richFormat, skips the
 * parent build and writes a fixed system-colored line into both content and danmuText. Whether a
 * popup shows comes from IMSdk's creatorConfig, and the message is neither filtered nor
 * float-animated.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 主播等级升级通知
 */
class CRoomUpdateAnchorMessage : CRoomUpdateUserMessage(11202) {

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8233, 0).isSupported) {
            return
        }
        AppMethodBeat.i(12318)
        super.parseData(data)
        // These run after the parent parse, so they overwrite anything it derived from the same
        // keys.
        anchorLevel = data.getIntValue("level")
        anchorLevelIcon = data.getString("levelIcon")
        AppMethodBeat.o(12318)
    }

    override fun needLevelUpPopup(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8233, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(12319)
        // The answer is read from the SDK on each call rather than stored on the message, so it
        // can change between calls for one instance.
        val creatorConfig = IMSdk.getInstance().creatorConfig
        AppMethodBeat.o(12319)
        return creatorConfig
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8233, 2)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(12320)
        this.richFormat = false
        val builder = SpanUtils()
        builder.append("主播等级已升级至 ").setForegroundColor(LiveColorHelper.systemMsgColor)
        content = builder.create()
        // danmuText refers to the same span object as content.
        danmuText = content
        AppMethodBeat.o(12320)
        return this
    }

    override fun needFilter() = false

    override fun needFloatAnimation() = false

}
