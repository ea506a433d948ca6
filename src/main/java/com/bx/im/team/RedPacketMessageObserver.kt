/*
 * Tags team sessions that receive a red-packet message from someone else. onEvent drops non-team
 * sessions, outgoing messages and attachments other than UIPattern31Model. Then
 * checkAndSetRedPacket stores a TeamAtMsg for the session through the Hermes session manager.
 */
package com.bx.im.team

import com.bx.baseim.model.UIPattern31Model
import com.bx.baseim.recent.TeamAtMessage
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.MsgDirectionEnum
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.TeamAtMsg
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.imservice.sdk.IMObserver

/**
 * 群红包消息观察，收到他人发的红包时给会话设置红包标签
 */
class RedPacketMessageObserver : IMObserver<IMessage> {

    override fun onEvent(message: IMessage) {
        AppMethodBeat.i(49816)
        if (message.sessionType != SessionTypeEnum.Team) {
            AppMethodBeat.o(49816)
            return
        }
        // Outgoing messages are skipped, so the user's own red packets never tag the session.
        if (message.direct == MsgDirectionEnum.Out) {
            AppMethodBeat.o(49816)
            return
        }
        val data = message.attachment
        if (data !is UIPattern31Model) {
            AppMethodBeat.o(49816)
            return
        }
        if (data.isRedPacket()) {
            checkAndSetRedPacket(message)
        }
        AppMethodBeat.o(49816)
    }

    private fun checkAndSetRedPacket(message: IMessage) {
        // The tag carries the RED_PACKET type and priority, plus the message time as its
        // timestamp.
        val teamAtMsg = TeamAtMsg().apply {
            type = TeamAtMessage.RED_PACKET.type
            priority = TeamAtMessage.RED_PACKET.priority
            timestamp = message.time
        }
        //设置@最新消息类型标签
        HermesSDK.getSessionManager().setTeamAtMessage(message.sessionId, teamAtMsg)
    }

}
