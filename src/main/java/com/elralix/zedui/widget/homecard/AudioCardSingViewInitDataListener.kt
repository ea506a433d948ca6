/*
 * Forwards VoicePlayView play-button clicks, with the play flag unchanged, to the listener set on
 * an AudioCardSingView.
 */
package com.elralix.zedui.widget.homecard

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.widget.VoicePlayView

class AudioCardSingViewInitDataListener : VoicePlayView.OnBtnPlayClickListener {

    /**
     * This must be assigned before the first click, or reading the lateinit property throws.
     */
    lateinit var view: AudioCardSingView

    override fun onBtnPlayClick(isPlay: Boolean) {
        AppMethodBeat.i(33003)
        view.btnPlayClickListener?.onPlayStateChanged(isPlay)
        AppMethodBeat.o(33003)
    }
}
