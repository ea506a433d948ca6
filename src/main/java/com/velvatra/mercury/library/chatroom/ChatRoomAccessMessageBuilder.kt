/*
 * Builds the AccessMessage that asks to join a chat room. It sets a fixed flag, version and join
 * command type, and adds one AUTH header whose JSON body holds the current user's token. The
 * payload is a JSON object with the room, user, app and ext fields.
 */
package com.velvatra.mercury.library.chatroom

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.domain.Header
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum

object ChatRoomAccessMessageBuilder {

    fun buildJoinMessage(roomId: String, uid: String, appId: String, ext: String): AccessMessage {
        val msg = AccessMessage()
        msg.flag = 245
        msg.type = CommandEnum.CLIENT_CHATROOM_JOIN.command
        msg.version = 4

        val header = Header(NextHeaderEnum.AUTH, JSON.toJSONString(JSONObject().also {
            it["token"] = Mercury.userInfo?.token ?: ""
        }))
        msg.headers = arrayListOf(header)

        // The payload keys are lowercase, such as roomid and appid, and the JSON string is sent as
        // UTF-8 bytes.
        msg.payload = JSON.toJSONString(JSONObject().also {
            it["roomid"] = roomId
            it["uid"] = uid
            it["appid"] = appId
            it["ext"] = ext
        }).toByteArray()

        return msg
    }
}
