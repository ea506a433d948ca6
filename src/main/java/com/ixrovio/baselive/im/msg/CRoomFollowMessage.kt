/*
 * Represents a "followed the anchor" room message, type 11201 by default. The class is open, so
 * subclasses can reuse the same parsing and layout under another type. parseData copies the
 * sender's identity and level fields. It then falls back to the alternative keys "name",
 * "vipLevel" and "anchorVipLevel" when the primary value is empty. build renders the sender name
 * and the fixed text "关注了主播" in the exception color. In rich format the name goes into userPack
 * and the text alone into content. In plain format a single span holds the name, a space and the
 * text.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * <p>
 * 关注主播消息
 *
 */
open class CRoomFollowMessage(type: Int = 11201) : AbsCRoomMessage(type) {

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8193, 0).isSupported) {
            return
        }

        AppMethodBeat.i(11533);
        super.parseData(data)
        uid = data.getString("uid")
        userId = data.getString( "userId")
        username = data.getString("username")
        avatar = data.getString("avatar")
        // getIntValue and getBooleanValue yield 0 and false for missing keys, so level and isOwner
        // are never null.
        level = data.getIntValue("level")
        levelIcon = data.getString("levelIcon")
        anchorLevelIcon = data.getString("anchorLevelIcon")
        isOwner = data.getBooleanValue("isOwner")
        nameColor = data.getString("nameColor")
        parseLabelList(data)
        // Fallback keys are only consulted when the primary key is missing or empty, so a
        // non-empty primary value always wins.
        if (TextUtils.isEmpty(username)) {
            username = data.getString("name")
        }
        if (TextUtils.isEmpty(levelIcon)) {
            levelIcon = data.getString("vipLevel")
        }
        if (TextUtils.isEmpty(anchorLevelIcon)) {
            anchorLevelIcon = data.getString("anchorVipLevel")
        }
        AppMethodBeat.o(11533);
    }


    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8193, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }

        AppMethodBeat.i(11534);
        // The base build runs first. Its return value is discarded and this object is returned.
        super.build(richFormat)
        if (richFormat) {
            SpanUtils().let {
                buildName(it, username)
                userPack = it.create()
            }
            SpanUtils().let {
                it.append("关注了主播").run {
                    setForegroundColor(LiveColorHelper.exceptionMsgColor)
                }
                content = it.create()
            }
        } else {
            SpanUtils().let {
                // In plain mode the trailing space separates the name from the text in the same
                // span. Rich mode instead keeps the name in userPack.
                buildName(it, "${username} ")
                it.append("关注了主播").run {
                    setForegroundColor(LiveColorHelper.exceptionMsgColor)
                }
                content = it.create()
            }
        }
        AppMethodBeat.o(11534);
        return this
    }

}
