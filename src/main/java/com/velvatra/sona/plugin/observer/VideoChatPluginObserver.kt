package com.velvatra.sona.plugin.observer

import com.velvatra.sona.component.videochat.VideoChatStream

/**
 * What a video chat tells: the other side's streams coming and going, and the sound levels.
 */
interface VideoChatPluginObserver : PluginObserver {
    override fun onChanged() {
    }

    fun onStreamAdded(stream: VideoChatStream) {
    }

    fun onStreamRemoved(stream: VideoChatStream) {
    }

    fun onError(code: Int) {
    }
}
