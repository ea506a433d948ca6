/*
 * Chat message of type 11469 that parses the sender's name, uid, avatar and labels plus a text,
 * then renders one of two layouts. With richFormat true, the name goes to userPack and the text to
 * content as separate spans. Otherwise a small leading gap, the name with a colon and the text
 * share one span in content. The text always ends with " >", even when it is empty.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils

/**
 * <Dialog>邀请点心</Dialog>
 */
class BokePetInviteFeedMessage : AbsCRoomMessage(11469) {

    var text = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        text = data.getString("text") ?: ""
        // Unlike text, these fields keep null when their key is missing.
        username = data.getString("username")
        uid = data.getString("uid")
        avatar = data.getString("avatar")
        parseLabelList(data)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        // The base build runs first, and this method then overwrites userPack or content.
        super.build(richFormat)
        if(richFormat){
            val userSpan = SpanUtils()
            buildName(userSpan,username)
            userPack = userSpan.create()
            val textSpan = SpanUtils()
            buildContent(textSpan, "$text >", LiveColorHelper.whiteColor, 11469)
            content = textSpan.create()
        }else{
            val textSpan = SpanUtils()
            // Only the combined layout gets this gap, sized from the margin_two dimension.
            textSpan.appendSpace(ResourceUtil.getDimension(R.dimen.margin_two))
            buildName(textSpan, " $username：").also {
                buildContent(textSpan, "$text >", LiveColorHelper.whiteColor, 11469)
                content = textSpan.create()
            }
        }

        return this
    }
}
