/*
 * Tags team sessions when an incoming message mentions the current user or everyone. onEvent keeps
 * only team sessions, non-outgoing messages and UIPattern27Model attachments. It asks getAtMsg for
 * the mention type and, when there is one, stores it on the session as a TeamAtMsg.
 */
package com.bx.im.team

import com.bx.baseim.model.UIPattern27Model
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.MsgDirectionEnum
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.TeamAtMsg
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.imservice.sdk.IMObserver

/**
 * at消息观察
 */
class TeamAtMessageObserver : IMObserver<IMessage> {

    override fun onEvent(message: IMessage) {
        AppMethodBeat.i(49818)
        if (message.getSessionType() != SessionTypeEnum.Team) {
            AppMethodBeat.o(49818)
            return
        }
        if (message.getDirect() == MsgDirectionEnum.Out) {
            AppMethodBeat.o(49818)
            return
        }
        val data = message.attachment
        if (data !is UIPattern27Model) {
            AppMethodBeat.o(49818)
            return
        }
        val atMsgType: Int? = data.getAtMsg()
        // A null type means neither the user nor "1" is in the at-list, so the session's tag is
        // left untouched.
        if (atMsgType != null) {
            val teamAtMsg = TeamAtMsg()
            teamAtMsg.type = atMsgType
            teamAtMsg.timestamp = message.getTime()
            //设置@最新消息类型标签
            HermesSDK.getSessionManager().setTeamAtMessage(message.getSessionId(), teamAtMsg)
        }
        AppMethodBeat.o(49818)
    }
}
