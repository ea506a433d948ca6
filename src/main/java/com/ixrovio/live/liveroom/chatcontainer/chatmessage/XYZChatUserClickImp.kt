/*
 * Handles a tap on a user in chat: invoke passes the uid to onUserClick, which posts a
 * UserClickEvent with that uid and records a live-entry trace. When PatchDispatcher reports
 * isSupported, neither the event nor the trace happens.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 点击用户的实现逻辑
 */
class XYZChatUserClickImp : Function1<String, Unit> {

    override fun invoke(uid: String) {
        AppMethodBeat.i(14720)
        onUserClick(uid)
        AppMethodBeat.o(14720)
    }

    fun onUserClick(uid: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 2885, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14719)
        LiveHelper.postEvent(LiveEvent.UserClickEvent(uid))
        LiveTraceUtil.trackLiveEntry()
        AppMethodBeat.o(14719)
    }
}
