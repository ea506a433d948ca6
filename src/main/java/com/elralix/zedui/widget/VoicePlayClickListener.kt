/*
 * Calls togglePlay only when playable is true and playView is not already playing, so a click
 * never pauses playback.
 */
package com.elralix.zedui.widget

import android.view.View

/**
 * - 可播放且未在播放时开始播放
 */
internal class VoicePlayClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        if (playable && !VoicePlayView.isSelfPlaying(playView)) {
            VoicePlayView.togglePlay(playView)
        }
    }

    lateinit var playView: VoicePlayView

    var playable: Boolean = false
}
