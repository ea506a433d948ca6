/*
 * A source-only annotation whose int constants number red-packet kinds, from NONE 0 through
 * FANS_CIRCLE_LEVEL 4.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 红包类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RedPacketType {

    companion object {

        init {
            AppMethodBeat.i(58382)
            AppMethodBeat.o(58382)
        }

        const val NONE = 0

        const val FOLLOW = 1

        const val BARRAGE = 2

        const val FANS_CIRCLE = 3

        const val FANS_CIRCLE_LEVEL = 4
    }

}
