/*
 * Connects a KTV plugin to the room's audio component. Player events reach ControlBgmCallback,
 * which first asks the server to update the stream mix on start and resume and then forwards each
 * event to the callback held in params. Component messages arrive through onMessage: side info
 * goes to the observer, while render-frame messages are posted through roomDriver to bind the KTV
 * view and then notify the observer. Outgoing side info and view binding act only when the room
 * reports an audio component. Each stream-mix request is registered with the delegate and
 * unregisters itself when it succeeds or fails.
 */
package com.velvatra.sona.delegate

import android.view.View

import com.alibaba.fastjson.JSONObject
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.component.audio.SimpleAudioPlayerCallback
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioKTVPlugin
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioConfig.MediaSideInfo
import com.velvatra.sona.plugin.entity.KTVConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioKTVObserver

import io.reactivex.functions.Consumer

class AudioKTVPluginDelegate(private val roomDriver: RoomDriver) : SonaPluginDelegate(), AudioKTVPlugin {
    /**
     * Supplies mixType, mixLayout, videoView and the player callback; while it is null, mix
     * requests send 0 for type and layout, player events are dropped, and the view is bound with a
     * null view.
     */
    private var params: KTVConfig.Params? = null
    private var playIndex = IAudioPlayer.Index.NONE
    private var playState = -1
    /**
     * Holds the id from the last render-frame message, or null when that message's data was not a
     * String.
     */
    private var musicId: String? = null
    /**
     * Receives side info and render-frame notices until release2 clears it.
     */
    private var observer: AudioKTVObserver? = null

    // Reports start/resume to the stream mix and forwards player events to the configured callback
    class ControlBgmCallback(private val delegate: AudioKTVPluginDelegate) : SimpleAudioPlayerCallback() {
        override fun onStart() {
            // Start sends mix status 1 and resume sends status 2, each before the external
            // callback runs.
            delegate.requestMixMv(1)
            delegate.params?.callback?.onStart()
        }

        override fun onResume() {
            delegate.requestMixMv(2)
            delegate.params?.callback?.onResume()
        }

        override fun onProgress(position: Int) {
            delegate.params?.callback?.onProgress(position)
        }

        override fun onPause() {
            delegate.params?.callback?.onPause()
        }

        override fun onStop() {
            delegate.params?.callback?.onStop()
        }

        override fun onComplete() {
            delegate.params?.callback?.onComplete()
        }

        /**
         * Time changes are not forwarded to the external callback.
         */
        override fun onTimeChanged(position: Long) {
        }
    }


    /**
     * Does nothing when the room has no audio component or getAudioComponent returns null.
     */
    fun forwardMediaSideInfo(info: MediaSideInfo) {
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            roomDriver.getAudioComponent()?.sendMediaSideInfo(info)
        }
    }

    fun getObserver(): AudioKTVObserver? = observer

    override fun observe(ob: AudioKTVObserver?) {
        observer = ob
    }

    override fun applyConfig(config: KTVConfig?): SonaPlugin<*, *> {
        return this
    }

    override fun onMessage(msg: ComponentMessage?, data: Any?) {
        if (msg == ComponentMessage.AUDIO_SEI) {
            // The cast runs only when an observer is set, because the safe call skips its
            // argument; data that is not a MediaSideInfo then throws ClassCastException.
            observer?.onMediaSideInfo(data as MediaSideInfo)
        } else if (msg == ComponentMessage.AUDIO_VIDEO_RENDER_FRAME) {
            // Posted through roomDriver rather than run inline, so updating musicId, binding the
            // view and notifying the observer happen together in that order.
            roomDriver.post(Runnable {
                musicId = data as? String
                bindKtvView(musicId, params?.videoView)
                observer?.onRenderFrame()
            })

        }
    }

    override fun getPluginType(): PluginEnum {
        return PluginEnum.AUDIO_KTV
    }

    /**
     * The base release runs first, and then the observer is dropped so that later messages reach
     * no one.
     */
    override fun release2() {
        super.release2()
        observer = null
    }

    private fun requestMixMv(status: Int) {
        // roomId is null when no SonaRoomData can be acquired, and it is passed on unchanged.
        val roomId = roomDriver.acquire(SonaRoomData::class.java)?.roomId
        val mixType = params?.mixType ?: 0
        val mixLayout = params?.mixLayout ?: 0
        // The subscriber is registered with this delegate right after subscribing and unregisters
        // itself on either outcome; errors go through the base handler first.
        SonaApi.streamMixMv(roomId, status, mixType, mixLayout).subscribeWith(
            object : ApiSubscriber<Any>() {
                override fun handleValue(value: Any?) {
                    unRegister(this)
                }

                override fun handleError(error: Throwable) {
                    super.handleError(error)
                    unRegister(this)
                }
            }
        )
            .apply {
                this@AudioKTVPluginDelegate.register(this)
            }
    }

    private class VideoPlayEndConsumer(private val delegate: AudioKTVPluginDelegate) : Consumer<Long> {
        override fun accept(t: Long?) {
            handleVideoPlayEnd(t)
        }

        // Sends a side info saying the video is no longer playing; at 9 the stream mix is updated too
        fun handleVideoPlayEnd(t: Long?) {
            // With t = 9 this sends side info with isPlayingVideo 2 and then a mix request with
            // status 2; with any other t, or null, only the side info is sent.
            val info = MediaSideInfo().apply {
                content = delegate.buildVideoStateJson(2)
            }
            delegate.forwardMediaSideInfo(info)
            if (t != null && t == 9L) {
                delegate.requestMixMv(2)
            }
        }
    }

    private object LogErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logError(t)
        }

        fun logError(t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * For state 2 this produces a JSON string whose scene is "sona" and whose data object has
     * isPlayingVideo set to 2.
     */
    private fun buildVideoStateJson(state: Int) = JSONObject().apply {
        put("scene", "sona")
        put("data",
            JSONObject().apply {
                put("isPlayingVideo", state)
            }
        )
    }.toJSONString()


    /**
     * Uses the same audio-component guard as forwardMediaSideInfo; a null musicId or view is
     * passed to bindView as is.
     */
    private fun bindKtvView(musicId: String?, mainView: View?) {
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            roomDriver.getAudioComponent()?.getAudioKTV()?.bindView(musicId, mainView)
        }
    }
}
