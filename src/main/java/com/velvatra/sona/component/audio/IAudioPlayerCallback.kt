package com.velvatra.sona.component.audio

/**
 * What an audio player tells as it plays.
 */
interface IAudioPlayerCallback {
    fun onStart()

    fun onPause()

    fun onResume()

    fun onStop()

    fun onError(code: Int)

    fun onComplete()

    fun onProgress(position: Long)

    fun onBufferStart()

    fun onBufferEnd()
}
