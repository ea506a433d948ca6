/*
 * Callbacks for recorded playback: progress updates and end of playback.
 */
package com.velvatra.superplayer

interface IVodListener {
    fun onProgress(playProgress: Int, bufferProgress: Int, totalDuration: Int)
    fun onCompletion()
}
