package com.ixrovio.usercenter.livevideo

import com.bx.soraka.trace.core.AppMethodBeat

interface LiveVideoType {

    /**
     * Two distinct ids: 101 for live rows and 102 for playback rows.
     */
    companion object {
        val typeLive: Int = 101

        val typePlayback: Int = 102

        init {
            AppMethodBeat.i(51148)
            AppMethodBeat.o(51148)
        }
    }
}
