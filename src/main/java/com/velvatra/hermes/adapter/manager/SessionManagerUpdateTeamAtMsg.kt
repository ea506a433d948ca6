/*
 * Stores a team at-message for a session unless the one already stored outranks it, then reloads
 * the session and reports it as updated.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.common.entity.TeamAtMsg

internal suspend fun SessionManager.updateTeamAtMsg(sessionId: String, teamAtMsg: TeamAtMsg?) {
    AppMethodBeat.i(34252)
    var teamAtMessage: TeamAtMsg? = null
    val atMsgJson = sessionControl.queryLastMessage(sessionId)
    if (atMsgJson != null) {
        teamAtMessage = JsonUtil.fromJson2(atMsgJson, TeamAtMsg::class.java)
    }
    // Both checks run in turn. Stored priority 1 at time 200 against new priority 3 at time 150
    // passes the priority test but is still dropped by the timestamp test. Equal values on both
    // pass.
    if (teamAtMsg != null && teamAtMessage != null) {
        //如果新设置的teamAtMsg的优先级小于已设置的，忽略本次更新。
        if (teamAtMessage.priority > teamAtMsg.priority) {
            HLogUtil.logDebug(
                tag,
                "updateTeamAtMsg sessionId=$sessionId , old priority=${teamAtMessage.priority} new priority=${teamAtMsg.priority} new timestamp=${teamAtMsg.timestamp}"
            )
            AppMethodBeat.o(34252)
            return
        }

        //如果新设置的teamAtMsg的时间戳小于已设置的，忽略本次更新。
        if (teamAtMessage.timestamp > teamAtMsg.timestamp) {
            HLogUtil.logDebug(
                tag,
                "updateTeamAtMsg sessionId=$sessionId , old timestamp=${teamAtMessage.timestamp} new timestamp=${teamAtMsg.timestamp}"
            )
            AppMethodBeat.o(34252)
            return
        }
    }

    // A null teamAtMsg skips the checks and is serialized and written the same way; the write's
    // return value is only logged.
    val json = JsonUtil.toJson2(teamAtMsg)
    val line = sessionControl.removeByChannels(sessionId, json)
    HLogUtil.logDebug(tag, "updateTeamAtMsg sessionId=$sessionId , teamAtMsg=$json line=$line")

    findSession(sessionId, force = true)?.let {
        notifySessionUpdated(HMSession(it))
    }
    AppMethodBeat.o(34252)
}
