/*
 * Callbacks for playback progress, completion, preparation, errors and start of a typed playable.
 */
package com.bx.im.audio

interface AudioControlListener {
    fun <T> onPlayProgress(data:IMPlayable<T>?,curPosition:Int)
    fun <T> onPlayComplete(data:IMPlayable<T>?)
    fun <T> onPlayPrepared(data:IMPlayable<T>?)
    fun <T> onPlayError(data:IMPlayable<T>?,error:String?)
    fun <T> onPlayStart(data:IMPlayable<T>?)
}
