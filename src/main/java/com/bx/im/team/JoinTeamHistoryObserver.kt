/*
 * Receives IM message events and runs them through three guards in order: a team session, a
 * UIPattern13Model attachment, and isJoinGroup set.
 */
package com.bx.im.team

import com.bx.baseim.model.UIPattern13Model
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.imservice.sdk.IMObserver

/**
 * 检查群聊中的入群消息，目前不做后续处理。
 */
class JoinTeamHistoryObserver : IMObserver<IMessage> {

    override fun onEvent(message: IMessage) {
        AppMethodBeat.i(49813)
        // Each early return calls AppMethodBeat.o with the same id first, so the i/o pair stays
        // matched on every return.
        if (message.sessionType != SessionTypeEnum.Team) {
            AppMethodBeat.o(49813)
            return
        }
        val data = message.attachment
        if (data !is UIPattern13Model) {
            AppMethodBeat.o(49813)
            return
        }
        if (!data.isJoinGroup) {
            AppMethodBeat.o(49813)
            return
        }
        AppMethodBeat.o(49813)
    }
}
