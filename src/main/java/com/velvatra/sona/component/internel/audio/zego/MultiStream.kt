/*
 * Handles each remote stream separately and leaves the local stream out of publishing. start() and
 * stop() walk the REMOTE list and call start(id) or stop(id) for every entry. Each returns false
 * if any single stream fails, and still processes the rest. The local stream is touched only
 * through delegate.play, in playStream and stopLocal.
 */
package com.velvatra.sona.component.internel.audio.zego

import android.text.TextUtils
import com.velvatra.sona.component.audio.AudioStream
import com.velvatra.sona.component.internel.audio.AudioSession
import com.velvatra.sona.component.internel.audio.IStream
import com.velvatra.sona.component.internel.audio.IStreamAcquire
import com.velvatra.sona.component.internel.audio.IStreamDelegate
import com.velvatra.sona.component.internel.audio.SteamType

/**
 * 多路流策略：逐路处理远端流，跳过本地流
 */
internal class MultiStream(
    private val delegate: IStreamDelegate,
    private val streamAcquire: IStreamAcquire
) : IStream {
    override fun getSession(): AudioSession = AudioSession.MULTI

    override fun playStream(streamId: String): Boolean =
        delegate.play(streamId, true)

    override fun stopLocal(): Boolean {
        val stream = streamAcquire.acquire(SteamType.LOCAL) as? AudioStream
        // With no local stream found, play is called with an empty id.
        val localStreamId = stream?.streamId ?: ""
        return delegate.play(localStreamId, false)
    }

    override fun start(): Boolean {
        val streams =
            streamAcquire.acquire(SteamType.REMOTE) as? MutableList<AudioStream>
        var result = true
        if (!streams.isNullOrEmpty()) {
            streams.forEach {
                // There is no early exit: with three streams where the second fails, all three are
                // attempted and the result is false.
                if (!start(it.streamId)) {
                    result = false
                }
            }
        }
        return result
    }

    override fun stop(): Boolean {
        val streams =
            streamAcquire.acquire(SteamType.REMOTE) as? MutableList<AudioStream>
        var result = true
        if (!streams.isNullOrEmpty()) {
            streams.forEach {
                if (!stop(it.streamId)) {
                    result = false
                }
            }
        }

        return result
    }

    override fun start(streamId: String?): Boolean {
        val stream = streamAcquire.acquire(SteamType.LOCAL) as? AudioStream
        val localStreamId = stream?.streamId
        // An empty id, or the local stream's id, returns true without publishing, so start()
        // counts the local entry as a success.
        return if (!TextUtils.isEmpty(streamId) && !TextUtils.equals(streamId, localStreamId)) {
            delegate.publish(streamId!!, true)
        } else true
    }

    override fun stop(streamId: String?): Boolean {
        // Only emptiness is checked here; any non-empty id is unpublished, including the local
        // one.
        return if (TextUtils.isEmpty(streamId)) true
        else delegate.publish(streamId!!, false)
    }

    override fun update(streamId: String?, enable: Boolean): Boolean {
        val stream = streamAcquire.acquire(SteamType.LOCAL) as? AudioStream
        val localStreamId = stream?.streamId

        return if (!TextUtils.isEmpty(streamId) && !TextUtils.equals(streamId, localStreamId)) {
            delegate.muteStream(streamId!!, enable)
        } else TextUtils.equals(streamId, localStreamId)
    }
}
