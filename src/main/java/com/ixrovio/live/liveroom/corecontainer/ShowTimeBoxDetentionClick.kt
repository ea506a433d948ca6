/*
 * Zero-argument callback that records an exit trace through LiveTraceUtil and then runs the
 * function it wraps.
 */
package com.ixrovio.live.liveroom.corecontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.velvatra.avenger.base.PatchDispatcher

public class ShowTimeBoxDetentionClick(
    private val timeBoxNum: Int,
        private val function: Function0<Unit>
) : Function0<Unit> {
    public operator override fun invoke() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3604, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37554)
        // The exit trace is recorded before the wrapped function. If tracing throws, the wrapped
        // function never runs.
        LiveTraceUtil.trackExit()
        function.invoke()
        AppMethodBeat.o(37554)
    }
}
