/*
 * Callback that RTCDisconnectSubscriber posts to the UI thread; invoke2 stops the component's RTC
 * disconnect job only for a successful result.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class RTCDisconnectResultCallback(val subscriber: RTCDisconnectSubscriber, val success: Boolean, val playIngTime: Long?) : () -> Unit {

    override fun invoke() {
        AppMethodBeat.i(52887);
        invoke2();
        AppMethodBeat.o(52887);
    }

    fun invoke2() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4577, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(52888);
        if (success) {
            // Only a value of exactly 1 matches; a null or any other playIngTime, such as 2, skips
            // stopRTCDisconnectJob.
            if (playIngTime == 1L) {
                subscriber.component.stopRTCDisconnectJob();
            }
        }
        AppMethodBeat.o(52888);
    }
}
