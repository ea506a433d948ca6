/*
 * Releases audio focus when playback completes; owner must be set first, because it supplies the
 * two flags passed on.
 */
package com.velvatra.hermes.sdk.adapter.media.session

import android.media.MediaPlayer

internal class AttachPlayViewCompletionListener : MediaPlayer.OnCompletionListener {
    lateinit var owner: MediaSessionDelegateImp

    override fun onCompletion(player: MediaPlayer?) {
        AudioHelper.releaseAudioFocus(owner.mixWithOthers && owner.resumeAfterCompletion)
    }
}
