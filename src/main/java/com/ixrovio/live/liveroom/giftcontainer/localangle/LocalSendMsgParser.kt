/*
 * Turns a locally sent message entry into a one-element list holding a CRoomTextMessage. Text,
 * reply, repeat, noble, uid, big-image and type fields come from the entry. Avatar, frame, name,
 * colour, labels, bubbles, barrage background and level come from LocalRoomUserInfoManager's local
 * user info. A PatchDispatcher check runs first and can supply the whole result instead.
 */
package com.ixrovio.live.liveroom.giftcontainer.localangle

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.localangle.BaseLocalAngleMsgParser
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * @description 本地管窥消息解析器
 */
class LocalSendMsgParser : BaseLocalAngleMsgParser<LocalAngleSendMsgEntry>() {

    @Suppress("UNCHECKED_CAST")
    override fun parse(entry: LocalAngleSendMsgEntry): List<AbsCRoomMessage> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(entry), this, false, 5455, 0)
        // When the dispatcher reports the call as supported, its result is cast to the message
        // list and returned, and nothing below runs.
        if (result.isSupported) {
            return result.result as List<AbsCRoomMessage>
        }

        AppMethodBeat.i(56381)
        //格式化消息体
        val textMessage = CRoomTextMessage()
        textMessage.rawContentText = entry.content
        textMessage.replied = entry.replied
        textMessage.isRepeat = entry.isRepeat
        textMessage.isNobleType = entry.isNobleType
        textMessage.uid = entry.uid
        // getLocalUserInfo() is read again for each field, and when it returns null each of these
        // profile fields is left null.
        textMessage.nobleBarrageSelfByUrl = LocalRoomUserInfoManager.getLocalUserInfo()?.nobleBarrageBg
        textMessage.labelList = LocalRoomUserInfoManager.getLocalUserInfo()?.labelList
        textMessage.chatBubbles = LocalRoomUserInfoManager.getLocalUserInfo()?.chatBubbles
        textMessage.avatar = LocalRoomUserInfoManager.getLocalUserInfo()?.avatar
        textMessage.avatarFrame = LocalRoomUserInfoManager.getLocalUserInfo()?.avatarFrame
        textMessage.username = LocalRoomUserInfoManager.getLocalUserInfo()?.username
        textMessage.nameColor = LocalRoomUserInfoManager.getLocalUserInfo()?.nameColor
        // Unlike the other profile fields, level is passed through intOrZero on the possibly-null
        // value before it is assigned.
        textMessage.level = LocalRoomUserInfoManager.getLocalUserInfo()?.level.intOrZero()
        textMessage.bigImage = entry.bigImage
        textMessage.msgType = entry.msgType

        // On this path the parser yields exactly one message for each entry.
        val list = mutableListOf<AbsCRoomMessage>(textMessage)
        AppMethodBeat.o(56381)
        return list
    }
}
