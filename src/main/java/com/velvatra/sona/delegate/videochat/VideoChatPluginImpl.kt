/*
 * Runs video-chat operations by sending each one to the room driver's video chat component. Each
 * operation except getStreams reports its outcome through an optional PluginCallback. Every
 * operation first checks that the driver reports the VIDEO_CHAT component as available. State
 * shared between operations lives in the VideoChatDataTracker that the driver holds. Its active,
 * muted, enabled and recording flags are changed only inside component callbacks, so they follow
 * confirmed results rather than requests. start must build a 64-character stream id from the room
 * and user data before it asks the component to begin. Each method brackets its work with
 * AppMethodBeat.i and o calls that share one id, on every exit path.
 */
package com.velvatra.sona.delegate.videochat

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.videochat.VideoChatStream
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.delegate.internal.VideoChatDataTracker
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.config.VideoChatConfig
import com.velvatra.sona.plugin.observer.PluginObserver
import com.velvatra.sona.plugin.observer.VideoChatPluginObserver
import com.velvatra.sona.plugin.videochat.VideoChatPlugin
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

class VideoChatPluginImpl(val roomDriver: RoomDriver) : VideoChatPlugin {

    init {
        AppMethodBeat.i(50137);
        AppMethodBeat.o(50137);
    }

    override fun log(message: String) {
        AppMethodBeat.i(50138);
        super.log(message)
        AppMethodBeat.o(50138);
    }

    /**
     * The config must be a VideoChatConfig or null, because the cast throws ClassCastException for
     * any other type. providePlugin returns this same instance, so repeated calls yield one shared
     * plugin.
     */
    override fun createPlugin(config: PluginConfig?): SonaPlugin<*, *> {
        AppMethodBeat.i(50135);
        val sonaPlugin = providePlugin(config as VideoChatConfig?)
        AppMethodBeat.o(50135);
        return sonaPlugin
    }

    override fun setObserver(observer: PluginObserver?) {
        AppMethodBeat.i(50133);
        attachObserver(observer as VideoChatPluginObserver?)
        AppMethodBeat.o(50133);
    }

    override fun start(callback: PluginCallback?) {
        AppMethodBeat.i(50121);
        // An unavailable component fails at once with code 50001 and never touches the component.
        // stop, leave, setSpeaker and setCamera use the same guard and code.
        if (!roomDriver.isComponentAvailable(ComponentType.VIDEO_CHAT)) {
            callback?.onFailure(50001, "房间状态不对")
            AppMethodBeat.o(50121);
            return
        }

        val dataTracker = roomDriver.acquire(VideoChatDataTracker::class.java)
        // If the tracker is already active, start reports success without building or starting a
        // new stream. This makes repeated start calls harmless until stop clears the flag.
        if (dataTracker != null && dataTracker.active) {
            AppMethodBeat.o(50121);
            return callback?.onSuccess() ?: Unit
        }

        val stream = buildStreamId()
        // A null or empty id, from missing room or user data or from a caught exception, fails
        // with code 50011.
        if (stream.isNullOrEmpty()) {
            AppMethodBeat.o(50121);
            return callback?.onFailure(50011, "生成流失败") ?: Unit
        }

        log("generateStream: $stream")
        roomDriver.videoChatComponent()?.start(stream, object : ComponentCallback {
            override fun onSuccess() {
                AppMethodBeat.i(50100);
                // The tracker is looked up again here rather than reused from above, so the flag
                // goes to whichever tracker the driver holds when the result arrives.
                roomDriver.acquire(VideoChatDataTracker::class.java)?.let {
                    it.active = true
                }
                callback?.onSuccess()
                AppMethodBeat.o(50100);
            }

            override fun onFailure(code: Int, msg: String?) {
                AppMethodBeat.i(50101);
                roomDriver.acquire(VideoChatDataTracker::class.java)?.let {
                    it.active = false
                }
                // The component's error code is kept, but its message is replaced with a fixed
                // text.
                callback?.onFailure(code, "推流失败")
                AppMethodBeat.o(50101);
            }
        })
        AppMethodBeat.o(50121);
    }

    override fun stop(callback: PluginCallback?) {
        AppMethodBeat.i(50122);
        if (!roomDriver.isComponentAvailable(ComponentType.VIDEO_CHAT)) {
            callback?.onFailure(50001, "房间状态不对")
            AppMethodBeat.o(50122);
            return
        }

        // Only a successful stop clears active, so the next start builds a new stream. A failed
        // stop leaves active set, and start keeps returning early.
        roomDriver.videoChatComponent()?.stop(object : ComponentCallback {
            override fun onSuccess() {
                AppMethodBeat.i(50106);
                roomDriver.acquire(VideoChatDataTracker::class.java)?.let {
                    it.active = false
                }
                callback?.onSuccess()
                AppMethodBeat.o(50106);
            }

            override fun onFailure(code: Int, msg: String?) {
                AppMethodBeat.i(50107);
                callback?.onFailure(code, "停止说话失败")
                AppMethodBeat.o(50107);
            }
        })
        AppMethodBeat.o(50122);
    }

    override fun leave(callback: PluginCallback?) {
        AppMethodBeat.i(50124);
        if (!roomDriver.isComponentAvailable(ComponentType.VIDEO_CHAT)) {
            callback?.onFailure(50001, "房间状态不对")
            AppMethodBeat.o(50124);
            return
        }

        // Success marks the tracker muted, and failure forces muted back to false.
        // StopPullStreamTrackerCallback also resets it to false.
        roomDriver.videoChatComponent()?.leave(object : ComponentCallback {
            override fun onSuccess() {
                AppMethodBeat.i(50098);
                roomDriver.acquire(VideoChatDataTracker::class.java)?.let {
                    it.muted = true
                }
                callback?.onSuccess()
                AppMethodBeat.o(50098);
            }

            override fun onFailure(code: Int, msg: String?) {
                AppMethodBeat.i(50099);
                roomDriver.acquire(VideoChatDataTracker::class.java)?.let {
                    it.muted = false
                }
                callback?.onFailure(code, msg)
                AppMethodBeat.o(50099);
            }
        })
        AppMethodBeat.o(50124);
    }

    override fun join(userId: String, ui: Boolean, callback: PluginCallback?) {
        AppMethodBeat.i(50127);
        // An empty userId and an unavailable component both lead to the same 50001 failure below.
        // Otherwise the component's code and message pass through unchanged.
        if (userId.isNotEmpty() && roomDriver.isComponentAvailable(ComponentType.VIDEO_CHAT)) {
            roomDriver.videoChatComponent()?.join(userId, ui, object : ComponentCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(50094);
                    callback?.onSuccess()
                    AppMethodBeat.o(50094);
                }

                override fun onFailure(code: Int, msg: String?) {
                    AppMethodBeat.i(50095);
                    callback?.onFailure(code, msg)
                    AppMethodBeat.o(50095);
                }
            })
            AppMethodBeat.o(50127);
            return
        }
        callback?.onFailure(50001, "房间状态不对")
        AppMethodBeat.o(50127);
    }

    override fun setSpeaker(enabled: Boolean, callback: PluginCallback?) {
        AppMethodBeat.i(50128);
        if (!roomDriver.isComponentAvailable(ComponentType.VIDEO_CHAT)) {
            callback?.onFailure(50001, "房间状态不对")
            AppMethodBeat.o(50128);
            return
        }

        roomDriver.videoChatComponent()?.setSpeaker(enabled, object : ComponentCallback {
            override fun onSuccess() {
                AppMethodBeat.i(50110);
                roomDriver.acquire(VideoChatDataTracker::class.java)?.let {
                    // The tracker copies the requested value only after the component confirms it.
                    // On failure it keeps its previous value.
                    it.enabled = enabled
                }
                callback?.onSuccess()
                AppMethodBeat.o(50110);
            }

            override fun onFailure(code: Int, msg: String?) {
                AppMethodBeat.i(50111);
                callback?.onFailure(code, msg)
                AppMethodBeat.o(50111);
            }
        })
        AppMethodBeat.o(50128);
    }

    override fun setCamera(enabled: Boolean, callback: PluginCallback?) {
        AppMethodBeat.i(50129);
        if (!roomDriver.isComponentAvailable(ComponentType.VIDEO_CHAT)) {
            callback?.onFailure(50001, "房间状态不对")
            AppMethodBeat.o(50129);
            return
        }

        roomDriver.videoChatComponent()?.setCamera(enabled, object : ComponentCallback {
            override fun onSuccess() {
                AppMethodBeat.i(50108);
                roomDriver.acquire(VideoChatDataTracker::class.java)?.let {
                    // The recording flag follows the camera argument only on success, the same way
                    // setSpeaker updates enabled.
                    it.recording = enabled
                }
                callback?.onSuccess()
                AppMethodBeat.o(50108);
            }

            override fun onFailure(code: Int, msg: String?) {
                AppMethodBeat.i(50109);
                callback?.onFailure(code, msg)
                AppMethodBeat.o(50109);
            }
        })
        AppMethodBeat.o(50129);
    }

    override fun getStreams(): List<VideoChatStream>? {
        AppMethodBeat.i(50130);
        // Returns null when the component is unavailable or the driver gives no component.
        // Otherwise it returns whatever list the component reports.
        val result =
            if (roomDriver.isComponentAvailable(ComponentType.VIDEO_CHAT)) roomDriver.videoChatComponent()?.streams() else null
        AppMethodBeat.o(50130);
        return result
    }

    fun providePlugin(config: VideoChatConfig?): SonaPlugin<*, *> {
        AppMethodBeat.i(50134);
        if (config != null) {
            // A null config is skipped, so the driver keeps any config it already holds.
            roomDriver.provide(config)
        }
        val result = this
        AppMethodBeat.o(50134);
        return result
    }

    fun attachObserver(observer: VideoChatPluginObserver?) {

    }

    /**
     * Returns null if room data is missing, the supplier is null or empty, user data is missing,
     * or uid is null or empty. Otherwise it joins uid, app id, productCode, the supplier's first
     * character, the literal "4" and roomId, then fits the result to 64 characters.
     */
    private fun buildStreamId(): String? {
        AppMethodBeat.i(50136);
        roomDriver.acquire(SonaRoomData::class.java)?.let { roomData ->
            if (roomData.streamConfig?.supplier.isNullOrEmpty()) {
                AppMethodBeat.o(50136);
                return null
            }

            val userData = roomDriver.acquire(UserData::class.java) ?: run {
                AppMethodBeat.o(50136);
                return null
            }
            if (userData.uid.isNullOrEmpty()) {
                AppMethodBeat.o(50136);
                return null
            }

            return try {
                var streamId =
                    userData.uid + EnvironmentService.getInstance().getAppId() + roomData.productCode + roomData.streamConfig!!.supplier[0] + "4" + roomData.roomId

                // pad with timestamp digits or truncate so the id is exactly 64 characters
                val diff = 64 - streamId.length
                // For example, a 50-character id gives diff 14. A 13-digit millisecond string is
                // too short, so the loop below runs once, making 26 digits, and the first 14 are
                // appended.
                if (diff > 0) {
                    var t = System.currentTimeMillis().toString()
                    // Each pass appends a fresh millisecond reading until the string has at least
                    // diff characters.
                    while (t.length - diff < 0) {
                        t += System.currentTimeMillis()
                    }
                    val r = t.substring(0, diff)
                    streamId += r
                } else if (diff < 0) {
                    // For example, a 70-character id gives diff -6 and is cut to its first 64
                    // characters. An id of exactly 64 is left unchanged.
                    streamId = streamId.substring(0, 64)
                }
                AppMethodBeat.o(50136);
                return streamId
            } catch (e: Throwable) {
                // Any Throwable is reported with code -32002, type 7 and the exception message, or
                // an empty string if there is none. Returning null then makes start fail with
                // 50011.
                val event = SonaReportEvent.Builder()
                    .setCode(-32002)
                    .setContent(e.message ?: "")
                    .setType(7)
                    .build()
                SonaReport.reportEvent(event)
                AppMethodBeat.o(50136);
                null
            }
        } ?: run {
            AppMethodBeat.o(50136);
            return null
        }
    }
}
