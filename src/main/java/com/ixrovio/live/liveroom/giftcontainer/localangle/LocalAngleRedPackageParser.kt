/*
 * Builds a single CRoomRedPacketWorldMessage from a red-packet JSON object and returns it in a
 * one-element list.
 */
package com.ixrovio.live.liveroom.giftcontainer.localangle

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRedPacketWorldMessage
import com.ixrovio.baselive.localangle.BaseLocalAngleMsgParser
import com.ixrovio.baselive.user.LiveUserManager

class LocalAngleRedPackageParser : BaseLocalAngleMsgParser<JSONObject>() {
    override fun parse(data: JSONObject): List<AbsCRoomMessage> {
        val message = CRoomRedPacketWorldMessage()
        // Missing keys give null strings; no field is checked, so the list holds one message even
        // for an empty object.
        message.username = data.getString("username")
        message.recUsername = data.getString("recUsername")
        message.giftIcon = data.getString("giftIcon")
        message.liveRoomId = data.getString("liveRoomId")
        // uid comes from LiveUserManager's uid3, not from the payload.
        message.uid = LiveUserManager.getInstance().uid3
        val list = mutableListOf<AbsCRoomMessage>()
        list.add(message)
        return list
    }
}
