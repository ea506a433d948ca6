/*
 * Reports whether a sender equals one fixed account, but only while the alive flag is true, and
 * forwards requests to show a notification to GlobalMessageObserver.
 */
package com.bx.im

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 客服消息
 */
internal object CSNotificationHelper {

    /**
     * Starts false, so isFromServiceAccount returns false for every account until setAlive(true)
     * is called.
     */
    private var alive = false

    //是否是客服消息
    fun isFromServiceAccount(fromAccount: String): Boolean {
        AppMethodBeat.i(45239)
        val r = alive && fromAccount == "110_110000002"
        AppMethodBeat.o(45239)
        return r
    }

    //主动展示客服消息
    fun notifyGlobalObserver() {
        AppMethodBeat.i(45240)
        GlobalMessageObserver.showNotificationIfEnabled()
        AppMethodBeat.o(45240)
    }

    fun setAlive(alive: Boolean) {
        CSNotificationHelper.alive = alive
    }
}
