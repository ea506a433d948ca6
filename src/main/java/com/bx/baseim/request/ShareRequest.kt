package com.bx.baseim.request

import com.alibaba.fastjson.JSONObject
import com.bx.baseim.extension.session.CustomAttachmentType
import com.velvatra.hermes.common.entity.attchment.CustomAttachment
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment

/**
 * A share sent into a session as a custom message: a person's card (by uid, or by a team member's
 * session id, nickname and avatar), or a shared attachment with its own type and content.
 */
class ShareRequest(targetSessionId: String?, type: Int) : MessageRequest(targetSessionId, type) {

    /** A person's card by uid. */
    constructor(targetSessionId: String?, cardUid: String?) : this(targetSessionId, CustomAttachmentType.CARD) {
        content = JSONObject().apply { put("share_uid", cardUid) }.toJSONString()
    }

    /** A team member's card by session id, nickname and avatar. */
    constructor(targetSessionId: String?, sessionId: String?, nickname: String?, avatar: String?) :
            this(targetSessionId, CustomAttachmentType.CARD) {
        content = JSONObject().apply {
            put("share_usertoken", sessionId)
            put("share_nickname", nickname)
            put("share_avatar", avatar)
        }.toJSONString()
    }

    /** The request as the message API takes it, for a page that sends it itself. */
    val jsonObject: JSONObject
        get() = JSONObject().apply {
            put("anotherId", anotherId)
            put("type", type)
            put("app", app)
            put("content", content)
        }

    companion object {
        /** The shared attachment as a message of its type; none for an attachment that isn't custom. */
        @JvmStatic
        fun createMessageRequest(anotherId: String?, attachment: MsgAttachment?): ShareRequest? {
            val custom = attachment as? CustomAttachment ?: return null
            return ShareRequest(anotherId, custom.type).apply {
                content = custom.packData()?.toJSONString()
            }
        }
    }
}
