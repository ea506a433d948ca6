/*
 * Music player event callback, in which only the volume and status events also carry a string key.
 */
package com.velvatra.sona.component.audio

interface IAudioMusicPlayerCallback {
    fun onStart()
    fun onProgress(progress: Int)
    fun onTimeChanged(time: Long)
    fun onMusicChanged(music: String)
    fun onVolumeChanged(key: String,volume: Float)
    fun onStatusChanged(key: String, status: Int)
    fun onPause()
    fun onError(message: String)
    fun onStop()
}
