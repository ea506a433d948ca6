/*
 * Runs a call on top of its own AudioComponentImpl. start and stop publish the user's stream, join
 * plays another user's streams, leave stops all played streams, and the speaker setting maps to
 * handsfree. localStream remembers the published stream so that join and streams() can tell it
 * apart. The camera is only a recorded flag.
 */
package com.velvatra.sona.component.internel.sonavideochat

import com.velvatra.pattern.Observable
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.internel.audio.AudioComponentImpl
import com.velvatra.sona.component.videochat.VideoChatComponent
import com.velvatra.sona.component.videochat.VideoChatStream
import com.velvatra.sona.data.entity.UserData

/**
 * The room's call over its audio component: the user's stream is the audio's published stream,
 * joining a user plays that user's streams, leaving stops playing them all. The camera's state is
 * kept for the video that the call shows.
 */
class SonaVideoChatComponent : VideoChatComponent() {
    /**
     * A private audio component; its lifecycle follows this component's assembling and
     * unAssembling.
     */
    private val audio: AudioComponent = AudioComponentImpl()
    private var localStream: String? = null
    private var camera = false

    init {
        val outer = this
        // The inner component's messages and data reads, such as SonaRoomData for the supplier, go
        // through this component.
        audio.setMessageDispatcher(object : com.velvatra.sona.driver.MessageDispatcher {
            override fun dispatchMessage(type: ComponentMessage, message: Any?) {
                outer.dispatchMessage(type, message)
            }
        })
        audio.setProvider(object : com.velvatra.pattern.IProvider {
            override fun <T : Any?> acquire(t: Class<T>): T? = outer.acquire(t)
            override fun <T : Any?> observe(t: Class<T>): Observable<T>? = outer.observe(t) as Observable<T>?
            override fun provide(o: Any) = outer.provide(o)
            override fun clear() = outer.clear()
            override fun <T : Any?> remove(t: Class<T>) = outer.remove(t)
        })
    }

    override fun assembling() {
        audio.assembling()
    }

    override fun unAssembling() {
        audio.unAssembling()
        localStream = null
    }

    override fun start(streamId: String, callback: ComponentCallback) {
        audio.pushStream(streamId, object : ComponentCallback {
            override fun onSuccess() {
                // localStream changes only on success, so a failed publish keeps the earlier
                // value.
                localStream = streamId
                callback.onSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                callback.onFailure(code, msg)
            }
        })
    }

    override fun stop(callback: ComponentCallback) {
        audio.stopPushStream(object : ComponentCallback {
            override fun onSuccess() {
                localStream = null
                callback.onSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                callback.onFailure(code, msg)
            }
        })
    }

    override fun join(userId: String, video: Boolean, callback: ComponentCallback) {
        // The user's own published stream is left out, so a join that finds no other stream for
        // that user fails with 60005.
        val streams = audio.currentStream()?.filter { it.userId == userId && it.streamId != localStream }.orEmpty()
        if (streams.isEmpty()) {
            callback.onFailure(60005, "对方没有流")
            return
        }
        // Holds the last failure reported while the loop runs. With streams a and b where b fails
        // with 60010, join reports 60010; with no failure, it reports success.
        var failure: Pair<Int, String?>? = null
        for (stream in streams) {
            audio.pullStream(stream.streamId, object : ComponentCallback {
                override fun onSuccess() {
                }

                override fun onFailure(code: Int, msg: String?) {
                    failure = code to msg
                }
            })
        }
        failure?.let { callback.onFailure(it.first, it.second) } ?: callback.onSuccess()
    }

    override fun leave(callback: ComponentCallback) {
        // Stops every played stream, not only one user's.
        audio.stopPullStream(callback)
    }

    override fun setSpeaker(enabled: Boolean, callback: ComponentCallback) {
        audio.switchHandsfree(enabled, callback)
    }

    override fun setCamera(enabled: Boolean, callback: ComponentCallback) {
        // Only stored for isCameraOn; no audio call is made and it always succeeds.
        camera = enabled
        callback.onSuccess()
    }

    fun isCameraOn(): Boolean = camera

    override fun streams(): List<VideoChatStream> {
        val uid = acquire(UserData::class.java)?.uid
        return audio.currentStream().orEmpty().map {
            // The published stream is reported under the uid from UserData and marked as local;
            // every other stream keeps its own userId.
            VideoChatStream(it.streamId, if (it.streamId == localStream) uid else it.userId, it.streamId == localStream)
        }
    }
}
