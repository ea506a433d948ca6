/*
 * Keeps one push manager that matches the configured stream type and coordinates the audio link
 * handshake. assembling builds a video, audio or screen manager, replacing the old one only when
 * the type changes. For an audio manager, startScreenPush starts login and publish with a listener
 * and arms a ten-second timeout on the handler. The listener records audio and video readiness,
 * and once both flags are true, tryConsumeReady resets them and cancels the timeout so that
 * notifyLinkState can enable link mode and report VIDEO_LINK_STATE true. If the timeout fires
 * while either flag is still false, VIDEO_LINK_STATE false is sent instead.
 */
package com.velvatra.sonalive

import android.os.Handler
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.video.VideoComponent
import com.velvatra.sona.data.StreamTypeEnum
import com.velvatra.sona.plugin.config.VideoConfig

class SonaVideoComponent : VideoComponent() {
    private var pushManager: BasePushStreamManager? = null
    private val handler: Handler
    /**
     * Set by the listener and cleared together only when tryConsumeReady finds both true.
     */
    private var videoReady = false
    private var audioReady = false

    init {
        AppMethodBeat.i(10721)
        // Handler(Callback) binds to the looper of the thread that builds this component. The only
        // message sent is the startScreenPush timeout, which makes one last readiness check before
        // reporting failure.
        handler = Handler(Handler.Callback {
            AppMethodBeat.i(10650)
            if (tryConsumeReady()) {
                notifyLinkState()
            } else {
                dispatchMessage(ComponentMessage.VIDEO_LINK_STATE, false)
            }
            AppMethodBeat.o(10650)
            true
        })
        AppMethodBeat.o(10721)
    }

    override fun assembling() {
        AppMethodBeat.i(10673)
        val videoConfig = acquire(VideoConfig::class.java)
        // With no VideoConfig provided, nothing changes and the current manager stays as it is.
        videoConfig?.let { config ->
            when (config.streamType) {
                StreamTypeEnum.VIDEO -> {
                    // Example: the config switches from AUDIO to VIDEO, so the AudioPushManager is
                    // unassembled and a new VideoPushManager is assembled; if a VideoPushManager
                    // already exists, it is kept and init success is sent again.
                    if(pushManager == null || pushManager !is VideoPushManager) {
                        pushManager?.unAssembling()
                        pushManager = VideoPushManager(this)
                        pushManager?.assembling()
                    }else{
                        dispatchMessage(ComponentMessage.VIDEO_INIT_SUCCESS,"")
                    }
                }
                StreamTypeEnum.AUDIO -> {
                    if(pushManager == null || pushManager !is AudioPushManager) {
                        pushManager?.unAssembling()
                        pushManager = AudioPushManager(this)
                        pushManager?.assembling()
                    }else{
                        dispatchMessage(ComponentMessage.VIDEO_INIT_SUCCESS,"")
                    }
                }
                StreamTypeEnum.SCREEN -> {
                    if(pushManager == null || pushManager !is ScreenPushManager) {
                        pushManager?.unAssembling()
                        pushManager = ScreenPushManager(this)
                        pushManager?.assembling()
                    }else{
                        dispatchMessage(ComponentMessage.VIDEO_INIT_SUCCESS,"")
                    }
                }
            }
        }

        AppMethodBeat.o(10673)

    }

    override fun unAssembling() {
        AppMethodBeat.i(10674)
        // Removes any pending timeout so it cannot dispatch a link state after teardown.
        handler.removeCallbacksAndMessages(null)
        pushManager?.unAssembling()
        pushManager = null
        AppMethodBeat.o(10674)
    }

    override fun startScreenPush(pushUrl: String?, loginUrl: String?) {
        AppMethodBeat.i(10677)

        // Only audio and video managers act on this call; with a screen manager or no manager, it
        // does nothing.
        if(pushManager is AudioPushManager){
            // 10 * 1000L is a 10,000 ms timeout, armed before the start call so that readiness
            // reported during that call still cancels it.
            handler.sendEmptyMessageDelayed(0, 10 * 1000L)
            (pushManager as AudioPushManager).startLoginAndPublish(pushUrl, loginUrl, object :LinkMicStateListener{
                override fun onLinkStateChanged(state: Boolean) {
                    AppMethodBeat.i(10656)
                    // Only a lost link is forwarded, and it cancels the timeout; a true state
                    // waits for both media flags.
                    if (!state) {
                        dispatchMessage(ComponentMessage.VIDEO_LINK_STATE, state)
                        handler.removeCallbacksAndMessages(null)
                    }
                    AppMethodBeat.o(10656)
                }

                override fun onAudioStateChanged(state: Boolean) {
                    AppMethodBeat.i(10659)
                    this@SonaVideoComponent.audioReady = state
                    if (tryConsumeReady()) {
                        notifyLinkState()
                    }
                    AppMethodBeat.o(10659)
                }

                override fun onVideoStateChanged(state: Boolean) {
                    AppMethodBeat.i(10662)
                    this@SonaVideoComponent.videoReady = state
                    if (tryConsumeReady()) {
                        notifyLinkState()
                    }
                    AppMethodBeat.o(10662)
                }

                override fun onUserStateChanged(state: Boolean) {
                    AppMethodBeat.i(10663)
                    // A false user state is sent as VIDEO_USER_INOUT_STATE true; a true state
                    // sends nothing.
                    if (!state) {
                        dispatchMessage(ComponentMessage.VIDEO_USER_INOUT_STATE, true)
                    }
                    AppMethodBeat.o(10663)
                }

                override fun onPushFailed(code: Int) {
                    AppMethodBeat.i(10665)
                    dispatchMessage(ComponentMessage.MIC_LINK_PUSH_FAILED, code)
                    AppMethodBeat.o(10665)
                }

                override fun onPullFailed(code: Int) {
                    AppMethodBeat.i(10667)
                    dispatchMessage(ComponentMessage.MIC_LINK_GET_FAILED, code)
                    AppMethodBeat.o(10667)
                }

            })
        }else if(pushManager is VideoPushManager){
            (pushManager as VideoPushManager).startScreenPush(pushUrl,loginUrl)
        }

        AppMethodBeat.o(10677)
    }


    /**
     * data 传 sei 信息，交给当前的推流管理器
     */
    override fun setPushOption(data: String, type: Int) {
        AppMethodBeat.i(10707)
        // Ignored while no manager exists.
        pushManager?.setPushOption(data, type)
        AppMethodBeat.o(10707)
    }

    fun notifyLinkState(){
        AppMethodBeat.i(10719)
        if(pushManager is AudioPushManager){
            (pushManager as AudioPushManager).enableLinkMode()
            dispatchMessage(ComponentMessage.VIDEO_LINK_STATE, true)
        }
        AppMethodBeat.o(10719)
    }

    /**
     * Synchronized so that checking and clearing both flags is one step; after a true result, the
     * next call returns false until both flags are set again.
     */
    @Synchronized
    private fun tryConsumeReady(): Boolean {
        AppMethodBeat.i(10720)
        if (videoReady && audioReady) {
            videoReady = false
            audioReady = false
            handler.removeCallbacksAndMessages(null)
            AppMethodBeat.o(10720)
            return true
        }
        AppMethodBeat.o(10720)
        return false
    }

}
