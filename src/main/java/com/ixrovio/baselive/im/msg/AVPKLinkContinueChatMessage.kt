/*
 * Parses a PK continue-chat room message (type 10285); anchorUid becomes null when the key is
 * absent, and continueChat falls back to false.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * @Description: PK 续聊消息
 */
class AVPKLinkContinueChatMessage : AbsCRoomMessage(10285) {

    var anchorUid: String? = ""
    var continueChat: Boolean = false

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        anchorUid = data.getString("anchorUid")
        continueChat = data.getBooleanValue("continueChat")
    }

    override fun needFilter(): Boolean = true
}
