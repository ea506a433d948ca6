/*
 * Combined chat status: session, online state with hint text, and peer typing state.
 */
package com.bx.im.ui

import com.bx.baseim.userstate.ImUserStateEnum

data class DisplayStatus(
        val sessionId: String,
        var onlineStatusPair: Pair<ImUserStateEnum, String> = Pair(ImUserStateEnum.NONE, ""),
        var editStatusEnum: EditStatusEnum = EditStatusEnum.IDLE)
