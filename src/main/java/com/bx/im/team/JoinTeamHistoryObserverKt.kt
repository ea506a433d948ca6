/*
 * Maps the at-list of a UIPattern27Model to a TeamAtMessage type for the logged-in user.
 * TeamAtMessageObserver calls it to tag sessions.
 */
@file:JvmName("JoinTeamHistoryObserverKt")

package com.bx.im.team

import com.bx.baseim.model.Pattern27Model
import com.bx.baseim.model.UIPattern27Model
import com.bx.baseim.recent.TeamAtMessage
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 获取at消息类型，没有@我或@所有人时返回null
 */
fun UIPattern27Model.getAtMsg(): Int? {
    AppMethodBeat.i(49815)
    val atList = (pattern?.patternData as Pattern27Model?)?.atList
    if (atList.isNullOrEmpty()) {
        AppMethodBeat.o(49815)
        return null
    }
    val currentUId = UserManager.getInstance().uid ?: run {
        AppMethodBeat.o(49815)
        return null
    }
    var type: Int? = null
    // A match on the current uid sets AT_ME and stops the loop, while uid "1" only sets AT_ALL and
    // keeps scanning. So ["1", me] still returns AT_ME.
    for (atMsgItem in atList) {
        if (currentUId == atMsgItem.uid) {
            //@我的人
            type = TeamAtMessage.AT_ME.type
            break
        } else if ("1" == atMsgItem.uid) {
            //@所有人
            type = TeamAtMessage.AT_ALL.type
        }
    }
    AppMethodBeat.o(49815)
    return type
}
