/*
 * Receives position in milliseconds, completion, preparation and error text for the current
 * playable.
 */
package com.bx.im.audio

interface PlayListener {
    fun onProgress(data:IMPlayable<*>? ,curPosition:Int)
    fun onComplete(data: IMPlayable<*>?)
    fun onPrepared(data: IMPlayable<*>?)
    fun onError(data: IMPlayable<*>?, error: String)
}
