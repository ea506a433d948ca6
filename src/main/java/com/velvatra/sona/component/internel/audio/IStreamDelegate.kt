package com.velvatra.sona.component.internel.audio

/**
 * Does to one stream what a session asks: publish or stop it, play it or stop playing it, hear it
 * or not.
 */
interface IStreamDelegate {
    fun pushStream(streamId: String, enable: Boolean): Boolean

    fun pullStream(streamId: String, enable: Boolean): Boolean

    fun muteStream(streamId: String, mute: Boolean): Boolean

    fun publish(streamId: String, enable: Boolean): Boolean = pullStream(streamId, enable)

    fun play(streamId: String, enable: Boolean): Boolean = pushStream(streamId, enable)
}
