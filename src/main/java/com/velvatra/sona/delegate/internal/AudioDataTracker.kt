/*
 * Holds mutable audio state flags (enabled, active, muted, recording) and at most one Player,
 * which describes the current playback source, pattern, status, session, position and observer.
 */
package com.velvatra.sona.delegate.internal

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.plugin.observer.AudioPlayerObserver

internal class AudioDataTracker {

    var enabled: Boolean = true
    var player: Player? = null
    var active: Boolean = false
    var muted: Boolean = false
    var recording: Boolean = false

    /**
     * As an inner class, each Player belongs to one AudioDataTracker. It starts with no source,
     * the LOCAL pattern, IDLE status, and -1 for both session and position.
     */
    internal inner class Player {
        var sourceUrl: String? = null
        var pattern: IAudioPlayer.PlayPattern = IAudioPlayer.PlayPattern.LOCAL
            set(value) {
                AppMethodBeat.i(49955);
                field = value
                AppMethodBeat.o(49955);
            }
        var status: IAudioPlayer.Status = IAudioPlayer.Status.IDLE
            set(value) {
                AppMethodBeat.i(49958);
                field = value
                AppMethodBeat.o(49958);
            }
        var sessionId: Int = -1
        var positionMs: Long = -1
        var observer: AudioPlayerObserver? = null
    }

}
