package com.bx.user.widget

import com.bx.media.video.BXRhythmAudioPlayerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R

/**
 * Swaps the player's play, stop and rhythm-state drawables for this module's resources, using one
 * drawable for both the long and short rhythm states.
 */
fun BXRhythmAudioPlayerView.changToZX() {
    AppMethodBeat.i(18034);
    playRes = R.drawable.B
    stopRes = R.drawable.z
    rhythmLongState = R.drawable.A
    rhythmShortState = R.drawable.A
    AppMethodBeat.o(18034);
}
