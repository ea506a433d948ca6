/*
 * A source-only annotation whose int constants number red-packet states: PREPARE 0, DONE 1 and
 * UNABLE 2.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 红包状态
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RedPacketStatus {

    companion object {

        init {
            AppMethodBeat.i(58381)
            AppMethodBeat.o(58381)
        }

        const val PREPARE = 0

        const val DONE = 1

        const val UNABLE = 2
    }

}
