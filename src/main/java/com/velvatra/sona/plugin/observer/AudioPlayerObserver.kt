package com.velvatra.sona.plugin.observer

/**
 * What the room's audio player tells as it plays.
 */
interface AudioPlayerObserver : PluginObserver {
    override fun onChanged() {
    }

    fun onStart() {
    }

    fun onPause() {
    }

    fun onResume() {
    }

    fun onStop() {
    }

    fun onError(code: Int) {
    }

    fun onComplete() {
    }

    fun onProgress(position: Long) {
    }

    fun onBufferStart() {
    }

    fun onBufferEnd() {
    }
}
