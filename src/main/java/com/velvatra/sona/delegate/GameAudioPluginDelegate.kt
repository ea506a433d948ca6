/*
 * Connects a room's game audio component to the plugin API. Callers start and stop publishing the
 * local user's stream, and component messages are routed back to one observer. Room resources
 * (stream config, user data, audio data tracker, audio config, reconnect observer) are fetched
 * from roomDriver when needed; the delegate's own state is the observer, an init retry counter and
 * the push gate flag. Speaking state lives in the tracker's active flag, which publish callbacks
 * set and startSpeaking reads. Server push messages can start or stop the local user's stream, and
 * init failures trigger a bounded re-initialisation loop.
 */
package com.velvatra.sona.delegate

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.AudioMixBuffer
import com.velvatra.sona.component.audio.GameAudioComponent
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.delegate.internal.AudioDataTracker
import com.velvatra.sona.delegate.observer.AudioReconnectObserver
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.GameAudioPlugin
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity
import com.velvatra.sona.plugin.observer.GameAudioPluginObserver
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.util.SonaLogger
import com.velvatra.sona.util.bytesToShorts
import com.velvatra.sona.util.shortsToBytes

class GameAudioPluginDelegate(val roomDriver: RoomDriver) : SonaPluginDelegate(), GameAudioPlugin, GameAudioPluginObserver {
    /**
     * Joins the fields of the generated stream name.
     */
    private val separator = "_"
    /**
     * Holds only one observer at a time. A later observe call replaces it, and while it is null
     * every forwarded event is dropped.
     */
    private var observer: GameAudioPluginObserver? = null
    /**
     * Counts GAME_AUDIO_INIT_FAIL messages since the last GAME_AUDIO_INIT_SUCCESS, which resets it
     * to 0. It bounds the re-init loop in onMessage.
     */
    private var initRetryCount = 0

    /**
     * Gates server-driven starts. It begins false, so STREAM_START_PUSH is ignored until a
     * STREAM_STOP_PUSH for this user sets it true. It is written inside runnables posted to
     * roomDriver and read in onMessage.
     */
    @Volatile
    private var pushEnabled = false

    override fun observe(observer: GameAudioPluginObserver?) {
        this.observer = observer
    }

    /**
     * Hands the config to roomDriver and returns this delegate cast to the generic plugin type, so
     * the caller keeps working with the same object.
     */
    override fun provideAudioPlugin(config: AudioConfig): SonaPlugin<AudioConfig, GameAudioPluginObserver> {
        AppMethodBeat.i(49553);
        roomDriver.provide(config)
        val obj = this as SonaPlugin<AudioConfig, GameAudioPluginObserver>
        AppMethodBeat.o(49553);
        return obj
    }

    /**
     * Stops publishing through the game audio component. Only a successful stop clears the
     * tracker's active flag; a failure leaves it unchanged, so startSpeaking will still treat the
     * user as speaking.
     */
    override fun stopSpeaking(callback: PluginCallback?) {
        AppMethodBeat.i(49549);
        val component: GameAudioComponent? = roomDriver.gameAudioComponent()
        component?.let {
            component.stopPublishing(object : ComponentCallback {
                override fun onComplete() {
                    AppMethodBeat.i(49511);
                    roomDriver.acquire(AudioDataTracker::class.java)?.active = false
                    callback?.onSuccess()
                    AppMethodBeat.o(49511);
                }

                override fun onFailure(code: Int, reason: String?) {
                    AppMethodBeat.i(49514);
                    callback?.onError(code, "停止说话失败")
                    AppMethodBeat.o(49514);
                }

            })

        }
        // Without a component the let block above never runs, so this is the only path that
        // reports back to the caller.
        if (component == null) {
            callback?.onError(50001, "房间状态不对")
        }
        AppMethodBeat.o(49549);
    }

    /**
     * Publishes the local user's stream under a freshly generated name. The tracker's active flag
     * makes repeated calls idempotent, and the publish callbacks keep that flag in step with the
     * result.
     */
    override fun startSpeaking(callback: PluginCallback?) {
        AppMethodBeat.i(49578);
        val tracker: AudioDataTracker? = roomDriver.acquire(AudioDataTracker::class.java)
        val active = tracker?.active
        // A null tracker or an inactive one both fall through to a new publish. Only an explicit
        // true short-circuits with success.
        if (active != null && active) {
            //已经在说话
            callback?.onSuccess()
            AppMethodBeat.o(49578);
            return
        }

        val streamName = generateStreamName()
        if (!TextUtils.isEmpty(streamName)) {
            SonaLogger.logError("generateStream: $streamName")

            val component: GameAudioComponent? = roomDriver.gameAudioComponent()
            // With no component the error is reported, and the safe call below skips
            // startPublishing. The method then just returns without a second callback.
            if (component == null) {
                callback?.onError(50001, "房间状态不对")
            }
            component?.startPublishing(streamName, object : ComponentCallback {
                override fun onComplete() {
                    AppMethodBeat.i(49489);
                    roomDriver.acquire(AudioDataTracker::class.java)?.active = true
                    callback?.onSuccess()
                    AppMethodBeat.o(49489);
                }

                override fun onFailure(code: Int, reason: String?) {
                    AppMethodBeat.i(49492);
                    // Resets active on failure so the next startSpeaking tries to publish again
                    // instead of reporting success.
                    roomDriver.acquire(AudioDataTracker::class.java)?.active = false
                    callback?.onError(code, "说话失败")
                    AppMethodBeat.o(49492);
                }

            })

        } else {
            callback?.onError(50011, "生成流失败")
        }
        AppMethodBeat.o(49578);
    }

    /**
     * Builds a name exactly 64 characters long. It returns null when the room data, its stream
     * config or its supplier is missing, when user data or its uid is empty, or when building
     * throws.
     */
    private fun generateStreamName(): String? {
        AppMethodBeat.i(49576);

        val data = roomDriver.acquire(SonaRoomData::class.java)
        if (data?.streamConfig == null || TextUtils.isEmpty(data.streamConfig.getSupplier())) {
            AppMethodBeat.o(49576);
            return null
        }

        val userData = roomDriver.acquire(UserData::class.java)
        if (userData == null || TextUtils.isEmpty(userData.uid)) {
            AppMethodBeat.o(49576);
            return null
        }

        try {
            val sceneId = data.sceneId
            // Takes only the first character of the supplier string.
            val channelSupplier = data.streamConfig.getSupplier()[0]
            val env = EnvironmentService.getInstance().getEnvironment()
            // Layout is sceneId, supplier char, the fixed fields 4 and 1, environment, roomId and
            // uid, each followed by the separator, so the name ends with a separator before any
            // padding.
            var payload = (sceneId
                    + separator + channelSupplier
                    + separator + 4
                    + separator + 1
                    + separator + env
                    + separator + data.roomId
                    + separator + userData.uid
                    + separator)

            // 流名固定为 64 位：不足时用时间戳补齐，超出时截断
            var offset = 64 - payload.length
            if (offset > 0) {
                var timeStr = System.currentTimeMillis().toString()
                // Repeats timestamps until there are enough digits. For example, a 40-char payload
                // gives offset 24; one 13-digit timestamp is too short, a second makes 26, and the
                // first 24 characters are appended.
                while (timeStr.length - offset < 0) {
                    timeStr += System.currentTimeMillis().toString()
                }
                val random = timeStr.substring(0, offset)
                payload += random
            } else if (offset < 0) {
                // With an offset of 0 neither branch runs and the payload is returned as is.
                payload = payload.substring(0, 64)
            }
            AppMethodBeat.o(49576);
            return payload
        } catch (e: Throwable) {
            SonaReport.reportEvent(SonaReportEvent.Builder()
                    .setCode(-32002).setContent(e.message!!)
                    .setType(7)
                    .build())
        }
        AppMethodBeat.o(49576);
        return null
    }


    override fun onAudioDisconnect() {
        AppMethodBeat.i(49588);
        observer?.onAudioDisconnect()
        AppMethodBeat.o(49588);
    }

    override fun onAudioReconnect() {
        AppMethodBeat.i(49589);
        observer?.onAudioReconnect()
        AppMethodBeat.o(49589);
    }

    override fun onAudioError(i: Int) {
        AppMethodBeat.i(49590);
        observer?.onAudioError(i)
        AppMethodBeat.o(49590);
    }

    /**
     * Unlike the other observer callbacks, which run on the caller's thread, sound levels are
     * posted through roomDriver before reaching the observer.
     */
    override fun onSoundLevelInfo(levels: MutableList<SoundLevelInfoEntity>) {
        AppMethodBeat.i(49591);
        roomDriver.post(object : Runnable {
            override fun run() {
                AppMethodBeat.i(49442);
                observer?.onSoundLevelInfo(levels)
                AppMethodBeat.o(49442);
            }
        })
        AppMethodBeat.o(49591);
    }

    /**
     * Central dispatcher for component messages. The meaning of o depends on the message type: a
     * ConnectionMessage, an Int error, a level list, an AudioMixBuffer or a failure reason.
     */
    override fun onMessage(message: ComponentMessage?, o: Any?) {
        AppMethodBeat.i(49594);
        when (message) {
            ComponentMessage.CONNECT_REV_MESSAGE -> {
                val rev = o as ConnectionMessage
                if (rev.item == MessageItemEnum.STREAM_START_PUSH) {
                    if (TextUtils.isEmpty(rev.message)) {
                        AppMethodBeat.o(49594);
                        return
                    }
                    // Start pushes are accepted only after a stop push re-armed the gate. An empty
                    // message is rejected first, without touching the gate.
                    if (!pushEnabled) {
                        AppMethodBeat.o(49594);
                        return
                    }
                    try {
                        // The message must be JSON with a uid field. Any parse error is caught
                        // below and the push is ignored.
                        val pushMsg = JSONObject.parseObject(rev.message)
                        val uid = pushMsg.getString("uid")
                        val userData = roomDriver.acquire(UserData::class.java)
                        // Acts only when the pushed uid matches the local user's uid, so pushes
                        // for other users are ignored.
                        if (userData != null && TextUtils.equals(uid, userData.uid)) {
                            roomDriver.post(object : Runnable {
                                override fun run() {
                                    AppMethodBeat.i(49431);
                                    // Passes no callback, so the outcome is visible only through
                                    // the tracker. Clearing the gate makes a second start push a
                                    // no-op until the next stop push.
                                    startSpeaking(null)
                                    pushEnabled = false
                                    AppMethodBeat.o(49431);
                                }
                            })
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace();
                    }
                } else if (rev.item == MessageItemEnum.STREAM_STOP_PUSH) {
                    if (TextUtils.isEmpty(rev.message)) {
                        AppMethodBeat.o(49594);
                        return
                    }
                    try {
                        val pushMsg = JSONObject.parseObject(rev.message)
                        val uid = pushMsg.getString("uid")
                        val userData = roomDriver.acquire(UserData::class.java)
                        // Stop pushes are not gated. A matching one stops publishing and then
                        // re-arms the start gate.
                        if (userData != null && TextUtils.equals(uid, userData.uid)) {
                            roomDriver.post(object : Runnable {
                                override fun run() {
                                    AppMethodBeat.i(49437);
                                    stopSpeaking(null)
                                    pushEnabled = true
                                    AppMethodBeat.o(49437);
                                }
                            })
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace();
                    }
                }
            }
            ComponentMessage.AUDIO_ERROR -> onAudioError(o as Int)
            ComponentMessage.AUDIO_DISCONNECT -> onAudioDisconnect()
            ComponentMessage.AUDIO_RECONNECT -> onAudioReconnect()
            ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO -> onSoundLevelInfo(o as MutableList<SoundLevelInfoEntity>)
            ComponentMessage.AUDIO_RECEIVE_FRAME -> {
                val config = roomDriver.acquire(AudioConfig::class.java)
                // Runs only when noise suppression is enabled in the room's AudioConfig and the
                // payload is an AudioMixBuffer; other frames pass through untouched.
                if (config != null && config.isNoiseSuppressionEnabled() && o is AudioMixBuffer) {
                    val shorts = suppressNoise(o.buffer.bytesToShorts())
                    // Writes the suppressed samples back into the same buffer, so downstream
                    // consumers see the cleaned frame. A null result leaves the original bytes in
                    // place.
                    shorts?.let {
                        it.shortsToBytes(o.buffer);
                    }

                }
            }
            ComponentMessage.GAME_AUDIO_INIT_SUCCESS -> {
                initRetryCount = 0
                SonaLogger.logError("GAME_AUDIO_INIT_SUCCESS")

                //通知重连观察者成功并移除
                val observer = roomDriver.acquire(AudioReconnectObserver::class.java)
                if (observer != null) {
                    observer.onReconnectSuccess()
                    roomDriver.remove(AudioReconnectObserver::class.java)
                }
            }
            ComponentMessage.GAME_AUDIO_INIT_FAIL -> {
                // The pre-increment counts this failure first: failures 1 to 3 re-initialise, and
                // the fourth gives up. For example, after three retries the counter reaches 4 and
                // the else branch runs.
                if (++initRetryCount <= 3) {
                    // Order matters here: the change-start message is dispatched first, the old
                    // component is released, and only then is a new one initialised.
                    roomDriver.dispatchMessage(ComponentMessage.AUDIO_CHANGE_START, null)
                    roomDriver.releaseComponent(ComponentType.GAME_AUDIO)

                    //重新初始化
                    roomDriver.initComponent(ComponentType.GAME_AUDIO)
                } else {
                    SonaLogger.logError("GAME_AUDIO_INIT_FAIL")

                    //通知观察者连接状态
                    val observer = roomDriver.acquire(AudioReconnectObserver::class.java)
                    if (observer != null) {
                        // The message payload is passed on as the failure reason and may be null.
                        // The observer is then removed, so it is told only once.
                        observer.onReconnectFail(50017, o as String?)
                        roomDriver.remove(AudioReconnectObserver::class.java)
                    }
                }

            }
            else -> {
            }
        }
        AppMethodBeat.o(49594);
    }

    /**
     * Returns the suppressor's output, or null when the input is null, no game audio component
     * exists, or the component has no noise suppressor.
     */
    private fun suppressNoise(shorts: ShortArray?): ShortArray? {
        AppMethodBeat.i(49595);
        var array: ShortArray? = null

        if (null != shorts) {
            val agoraComponent = roomDriver.gameAudioComponent()
            if (agoraComponent != null) {
                val noiseSuppressor = agoraComponent.noiseSuppressor
                if (null != noiseSuppressor) {
                    array = noiseSuppressor.suppress(shorts)
                }
            }
            AppMethodBeat.o(49595);
            return array
        }
        AppMethodBeat.o(49595);
        return null
    }

    /**
     * Forwards the component result to the plugin callback without touching the tracker.
     */
    private class StopListenCallback(val callback: PluginCallback?) : ComponentCallback {
        override fun onComplete() {
            AppMethodBeat.i(49497);
            callback?.onSuccess()
            AppMethodBeat.o(49497);
        }

        override fun onFailure(code: Int, reason: String?) {
            AppMethodBeat.i(49501);
            callback?.onError(code, reason)
            AppMethodBeat.o(49501);
        }
    }

    /**
     * On success clears the tracker's muted flag. Failure leaves the flag unchanged.
     */
    private class StopListenTrackerCallback(val delegate: GameAudioPluginDelegate,
                                            val callback: PluginCallback?) : ComponentCallback {
        override fun onComplete() {
            AppMethodBeat.i(49507);
            delegate.roomDriver.acquire(AudioDataTracker::class.java)?.muted = false
            callback?.onSuccess()
            AppMethodBeat.o(49507);
        }

        override fun onFailure(code: Int, reason: String?) {
            AppMethodBeat.i(49509);
            callback?.onError(code, reason)
            AppMethodBeat.o(49509);
        }
    }

    /**
     * Forwards the component result to the plugin callback without touching the tracker.
     */
    private class StartListenCallback(val callback: PluginCallback?) : ComponentCallback {
        override fun onComplete() {
            AppMethodBeat.i(49469);
            callback?.onSuccess()
            AppMethodBeat.o(49469);
        }

        override fun onFailure(code: Int, reason: String?) {
            AppMethodBeat.i(49474);
            callback?.onError(code, reason)
            AppMethodBeat.o(49474);
        }
    }

    /**
     * Sets muted on success and forces it back to false on failure, so a failed attempt never
     * leaves the tracker muted.
     */
    private class StartListenTrackerCallback(val delegate: GameAudioPluginDelegate,
                                             val callback: PluginCallback?) : ComponentCallback {
        override fun onComplete() {
            AppMethodBeat.i(49480);
            delegate.roomDriver.acquire(AudioDataTracker::class.java)?.muted = true
            callback?.onSuccess()
            AppMethodBeat.o(49480);
        }

        override fun onFailure(code: Int, reason: String?) {
            AppMethodBeat.i(49482);
            delegate.roomDriver.acquire(AudioDataTracker::class.java)?.muted = false
            callback?.onError(code, reason)
            AppMethodBeat.o(49482);
        }
    }

    /**
     * Stores the requested mic state in the tracker's enabled flag only after the component
     * confirms it.
     */
    private class SwitchMicCallback(val delegate: GameAudioPluginDelegate,
                                    val enabled: Boolean,
                                    val callback: PluginCallback?) : ComponentCallback {
        override fun onComplete() {
            AppMethodBeat.i(49523);
            delegate.roomDriver.acquire(AudioDataTracker::class.java)?.enabled = enabled
            callback?.onSuccess()
            AppMethodBeat.o(49523);
        }

        override fun onFailure(code: Int, reason: String?) {
            AppMethodBeat.i(49525);

            callback?.onError(code, reason)
            AppMethodBeat.o(49525);
        }
    }

    /**
     * Mirrors the requested state into the tracker's recording flag on success only.
     */
    private class SwitchHandsfreeCallback(val delegate: GameAudioPluginDelegate,
                                          val enabled: Boolean,
                                          val callback: PluginCallback?) : ComponentCallback {
        override fun onComplete() {
            AppMethodBeat.i(49518);
            delegate.roomDriver.acquire(AudioDataTracker::class.java)?.recording = enabled
            callback?.onSuccess()
            AppMethodBeat.o(49518);
        }

        override fun onFailure(code: Int, reason: String?) {
            AppMethodBeat.i(49519);

            callback?.onError(code, reason)
            AppMethodBeat.o(49519);
        }
    }


    /**
     * Passes success or the component's code and reason straight through.
     */
    private class SilentAllCallback(val callback: PluginCallback?) : ComponentCallback {
        override fun onComplete() {
            AppMethodBeat.i(49460);
            callback?.onSuccess()
            AppMethodBeat.o(49460);
        }

        override fun onFailure(code: Int, reason: String?) {
            AppMethodBeat.i(49463);

            callback?.onError(code, reason)
            AppMethodBeat.o(49463);
        }
    }

    /**
     * Passes success or the component's code and reason straight through.
     */
    private class SilentCallback(val callback: PluginCallback?) : ComponentCallback {
        override fun onComplete() {
            AppMethodBeat.i(49449);
            callback?.onSuccess()
            AppMethodBeat.o(49449);
        }

        override fun onFailure(code: Int, reason: String?) {
            AppMethodBeat.i(49453);

            callback?.onError(code, reason)
            AppMethodBeat.o(49453);
        }
    }

    /**
     * Identifies this delegate as the game audio plugin.
     */
    override fun getPluginType()= PluginEnum.GAME_AUDIO

}
