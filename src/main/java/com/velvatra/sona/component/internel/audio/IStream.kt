package com.velvatra.sona.component.internel.audio

/**
 * A session of a room's audio: what it plays (start, stop), what it publishes (playStream,
 * stopLocal), and whether it hears a stream (update). Each of the play calls also stands under
 * its older name (startPullStream, stopPullStream, startPullStreamById, stopPullStreamById,
 * setMute); a session implements one name of each pair, and the other reaches it.
 */
interface IStream {
    fun getSession(): AudioSession

    fun start(): Boolean = startPullStream()

    fun stop(): Boolean = stopPullStream()

    fun start(streamId: String?): Boolean = startPullStreamById(streamId)

    fun stop(streamId: String?): Boolean = stopPullStreamById(streamId)

    fun update(streamId: String?, enable: Boolean): Boolean = setMute(streamId, enable)

    fun startPullStream(): Boolean = start()

    fun stopPullStream(): Boolean = stop()

    fun startPullStreamById(streamId: String?): Boolean = start(streamId)

    fun stopPullStreamById(streamId: String?): Boolean = stop(streamId)

    fun setMute(streamId: String?, mute: Boolean): Boolean = update(streamId, mute)

    fun playStream(streamId: String): Boolean = false

    fun stopLocal(): Boolean = false

    fun checkStreamId(streamId: String): Boolean = containsStream(streamId)

    fun isSeekable(): Boolean = false

    fun containsStream(streamId: String): Boolean = false

    fun isActive(): Boolean = true

    fun isMixed(): Boolean = getSession() != AudioSession.MULTI

    fun isRunning(): Boolean = true

    fun isPlayingStream(streamId: String?): Boolean = false

    fun isPublishingStream(streamId: String?): Boolean = false

    fun setStreamEnabled(streamId: String?, enable: Boolean): Boolean = update(streamId, enable)
}
