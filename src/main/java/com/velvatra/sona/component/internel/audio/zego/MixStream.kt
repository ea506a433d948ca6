/*
 * Manages one mixed stream: each call fetches the MIX stream from streamAcquire and publishes or
 * unpublishes it through delegate, while mixActive records whether publishing is on. The
 * no-argument start() and stop() check mixActive first, so calling either one twice reaches the
 * delegate only once. The id-based variants act only when the given id equals the current mix
 * stream id. Playing a stream and stopping the local stream are not supported here and return
 * false.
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
 * 混音流策略，只处理 MIX 类型的流
 */
internal class MixStream(
    private val delegate: IStreamDelegate,
    private val streamAcquire: IStreamAcquire
) : IStream {
    /**
     * Set only after publish(id, true) succeeds and cleared only after publish(id, false)
     * succeeds; start(), stop(), stop(id) and update all read it.
     */
    private var mixActive = false
    override fun getSession(): AudioSession = AudioSession.MIX

    override fun stopLocal(): Boolean = false

    override fun playStream(streamId: String): Boolean {
        return false
    }

    override fun start(): Boolean {
        // Already publishing: returns true without fetching the stream or calling the delegate
        // again.
        if (mixActive) {
            return true
        }

        // If the acquired value is not an AudioStream or has a null streamId, start() returns
        // false and mixActive stays false.
        val stream = streamAcquire.acquire(SteamType.MIX) as? AudioStream
        val mixStreamId = stream?.streamId
        if (mixStreamId != null && delegate.publish(mixStreamId, true)) {
            mixActive = true
            return true
        }

        return false
    }

    override fun stop(): Boolean {
        // When not active, or when no mix id can be found, stop() reports success without calling
        // the delegate, so mixActive keeps its value.
        if (mixActive) {
            val stream = streamAcquire.acquire(SteamType.MIX) as? AudioStream
            val mixStreamId = stream?.streamId
            if (mixStreamId != null) {
                // apply hands back the publish result unchanged; the flag is cleared only on
                // success, so a failed stop can be retried.
                return delegate.publish(mixStreamId, false).apply {
                    if (this) {
                        mixActive = false
                    }
                }
            }
        }

        return true
    }

    override fun start(streamId: String?): Boolean {
        val stream = streamAcquire.acquire(SteamType.MIX) as? AudioStream
        val mixStreamId = stream?.streamId
        // Publishes only when the id matches the mix id. This path does not read mixActive,
        // and sets it once publishing succeeds.
        return if (!TextUtils.isEmpty(streamId) && TextUtils.equals(streamId, mixStreamId)) {
            delegate.publish(streamId!!, true).apply {
                if (this) {
                    mixActive = true
                }
            }
        } else false
    }

    override fun stop(streamId: String?): Boolean {
        val stream = streamAcquire.acquire(SteamType.MIX) as? AudioStream
        val mixStreamId = stream?.streamId
        // An inactive mix or a different id counts as nothing to stop and returns true; for
        // example, with mix id "m1", stop("m2") returns true and publishes nothing.
        return if (mixActive) {
            if (!TextUtils.isEmpty(streamId) && TextUtils.equals(streamId, mixStreamId)) {
                delegate.publish(streamId!!, false).apply {
                    if (this) {
                        mixActive = false
                    }
                }
            } else true
        } else true
    }

    override fun update(streamId: String?, enable: Boolean): Boolean {
        val stream = streamAcquire.acquire(SteamType.MIX) as? AudioStream
        val mixStreamId = stream?.streamId
        // Unlike stop(id), a mismatch or an inactive mix returns false here.
        return if (mixActive && !TextUtils.isEmpty(streamId) && TextUtils.equals(streamId, mixStreamId)) {
            delegate.muteStream(streamId!!, enable)
        } else false
    }
}
