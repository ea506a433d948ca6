package com.velvatra.sona.component.internel.audio

import com.velvatra.sona.component.audio.AudioStream

/**
 * Keeps the streams of a room's audio (the user's own, the others', the mixed one) and runs the
 * one-stream operations through the session that the subclass is (an IStream): publishing the
 * user's stream when it is set, playing and stopping the others'.
 */
abstract class StreamAdapter : IStreamAcquire {
    private var local: AudioStream? = null
    private var mix: AudioStream? = null
    private val remote = mutableListOf<AudioStream>()

    private fun session(): IStream = this as IStream

    override fun acquire(type: SteamType): Any? = getStream(type)

    fun getStreams(type: SteamType): Any? = getStream(type)

    @Synchronized
    fun getStream(type: SteamType): Any? = when (type) {
        SteamType.LOCAL -> local
        SteamType.MIX -> mix
        else -> remote.toMutableList()
    }

    /**
     * LOCAL publishes the given stream (none is kept when publishing fails) or forgets the user's
     * stream; REMOTE replaces the others' streams, AREMOTE adds to them and DREMOTE removes from
     * them; MIX sets the mixed stream.
     */
    fun setStream(type: SteamType, value: Any?) {
        when (type) {
            SteamType.LOCAL -> {
                val stream = value as? AudioStream
                synchronized(this) { local = stream }
                if (stream != null && !session().playStream(stream.streamId)) {
                    synchronized(this) { local = null }
                }
            }
            SteamType.MIX -> synchronized(this) { mix = value as? AudioStream }
            SteamType.REMOTE -> synchronized(this) {
                remote.clear()
                remote.addAll(streamsOf(value))
            }
            SteamType.AREMOTE -> synchronized(this) {
                streamsOf(value).forEach { if (!remote.contains(it)) remote.add(it) }
            }
            SteamType.DREMOTE -> synchronized(this) { remote.removeAll(streamsOf(value)) }
        }
    }

    private fun streamsOf(value: Any?): List<AudioStream> = when (value) {
        is AudioStream -> listOf(value)
        is List<*> -> value.filterIsInstance<AudioStream>()
        else -> emptyList()
    }

    @Synchronized
    fun findStream(streamId: String?): AudioStream? {
        if (streamId == null) return null
        if (local?.streamId == streamId) return local
        if (mix?.streamId == streamId) return mix
        return remote.firstOrNull { it.streamId == streamId }
    }

    fun pullStream(streamId: String): Boolean = session().start(streamId)

    fun stopPullStream(streamId: String): Boolean = session().stop(streamId)

    fun pullAllStreams(): Boolean = session().start()

    fun stopPullAllStreams(): Boolean = session().stop()

    fun stopPublish(): Boolean = session().stopLocal()
}
