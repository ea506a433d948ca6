package com.ixrovio.usercenter.livevideo

import com.bx.soraka.trace.core.AppMethodBeat

interface LiveVideoType {

    /**
     * Two distinct ids: 101 for live rows and 102 for playback rows.
     */
    companion object {
        val typeLive: Int = 101

        val typePlayback: Int = 102

        /** The list's section header rows. */
        fun headerType(): Int = typeLive

        /** The list's video rows. */
        fun videoType(): Int = typePlayback

        init {
            AppMethodBeat.i(51148)
            AppMethodBeat.o(51148)
        }
    }
}
