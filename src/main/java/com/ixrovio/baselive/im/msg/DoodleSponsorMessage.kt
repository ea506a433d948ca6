/*
 * Builds the sponsor notice for the draw-and-guess game. parseData copies the sender fields and
 * text from the JSON, and build turns them into coloured spans after the base build has run. In
 * rich format the name goes into userPack and the text into content as separate spans; otherwise
 * both are joined into content. A missing content falls back to a fixed sentence saying the user
 * sponsored the game.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 赞助画我猜游戏
 */
class DoodleSponsorMessage : AbsCRoomMessage(11402) {

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8268, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(13181)
        // Runs before the local formatting, so the spans assigned below are what content and
        // userPack finally hold.
        super.build(richFormat)

        if (content == null) {
            content = "赞助了你画我猜游戏"
        }

        if (richFormat) {
            val nameBuilder = SpanUtils()
            buildName(nameBuilder, username)
            userPack = nameBuilder.create()

            val contentBuilder = SpanUtils()
            // content is non-null here because of the fallback above; the text takes the exception
            // colour in both branches.
            contentBuilder.append(content!!).setForegroundColor(LiveColorHelper.exceptionMsgColor)
            content = contentBuilder.create()
        }else {
            val builder = SpanUtils()
            // The trailing space separates the name from the text inside the single combined span.
            buildName(builder, "$username ")
            builder.append(content!!).setForegroundColor(LiveColorHelper.exceptionMsgColor)
            content = builder.create()
        }

        AppMethodBeat.o(13181)
        return this
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8268, 0).isSupported) {
            return
        }
        AppMethodBeat.i(13180)
        super.parseData(data)

        // fastjson getString yields null for an absent key; for content, that null triggers the
        // fallback sentence in build.
        uid = data.getString("uid")
        username = data.getString("username")
        userId = data.getString("userId")
        avatar = data.getString("avatar")
        levelIcon = data.getString("levelIcon")
        nameColor = data.getString("nameColor")
        content = data.getString("content")
        parseLabelList(data)
        AppMethodBeat.o(13180)
    }
}
