/*
 * Called when the link's timeout timer emits on the main thread. It reports an ERROR result with a
 * timeout message through handleLinkResult and ignores the tick value.
 */
package com.velvatra.sonalive.link.video.trtc

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sonalive.data.RtcState
import io.reactivex.functions.Consumer

class TimeoutConsumer(private val link: TRTCVoiceLink) : Consumer<Long> {
    override fun accept(tick: Long?) {
        AppMethodBeat.i(12598);
        onTimeout(tick)
        AppMethodBeat.o(12598);
    }

    fun onTimeout(tick: Long?) {
        AppMethodBeat.i(12599);
        link.handleLinkResult(RtcState.ERROR.code, "连接超时")
        AppMethodBeat.o(12599);
    }
}
