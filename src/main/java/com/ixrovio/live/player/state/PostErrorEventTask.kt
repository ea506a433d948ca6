/*
 * A single shared Runnable that posts PlayerErrorEvent(true) on the default EventBus. Because it
 * is an object, every post and removal uses one instance.
 */
package com.ixrovio.live.player.state

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus

object PostErrorEventTask : Runnable {
    override fun run() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6837, 0).isSupported) return
        AppMethodBeat.i(44114);
        EventBus.getDefault().post(PlayerErrorEvent(true))
        AppMethodBeat.o(44114);
    }
}
