package com.bx.phoenix.consts

import com.bx.phoenix.helper.PAVChatProfile

/**
 * A call room's timings: when an unanswered call is first reported (P_103) and when it is given up
 * (P_104), and how long a room may stay empty before it is left; active while a call is on.
 */
class RoomConfig {
    var firstTimeoutMillis: Int = 30_000
    var secondTimeoutMillis: Int = 60_000
    var emptyCheckMillis: Long = 10_000

    fun isActive(): Boolean = PAVChatProfile.active
}
