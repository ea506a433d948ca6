package com.ixrovio.live.liveroom.playercontainer.main

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.View
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomAnchorSuccessOnlineMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomNextAnchorComingMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.HDDialog
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.ixrovio.live.player.state.PlayerErrorEvent
import com.ixrovio.live.player.state.PlayerStateRepository
import com.ixrovio.live.player.state.XyzPlayerStateLayout
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.NetworkUtils
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil
import java.util.UUID
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XYZPlayMainComponent : BaseComponent() , AppLifecycleManager.AppStatusListener {


    private var livePlayer: YPPSuperPlayer? = null//直播播放器
    private var videoStateLayout: XyzPlayerStateLayout? = null//直播状态视图容器
    private var floatPlay :Boolean = false  //悬浮窗播放信号
    private var disablePlay: Boolean = false//RTP开启时，屏蔽播放
    private var isRefreshEnterRoom = false // 当前是下滑的刷新进房


    /**
     * EventBus delivers this on the main thread, so the error layout can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerErrorEvent(event: PlayerErrorEvent) {
        // When the dispatcher reports the call as supported, the whole body is skipped, including
        // the AppMethodBeat i/o pair. Every method here follows this pattern.
        if(PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 6097, 12).isSupported){
            return
        }
        AppMethodBeat.i(58653);
        if (event.isError) {
            getPlayerErrorLayout()?.showError()
        } else {
            getPlayerErrorLayout()?.hideError()
        }
        AppMethodBeat.o(58653);
    }

    private fun doGprsActionWhenFirstEnter() {
        if(PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6097, 13).isSupported){
            return
        }
        AppMethodBeat.i(58654);
        val strNetType: String? = NetworkUtils.getNetworkType(getContext())
        val type = strNetType ?: ""
        // A null or empty network type shows no GPRS prompt. Any other type that is not "wifi"
        // does. isEnabled ends up true on every path.
        if (type.isNotEmpty() && type != "wifi") {
            PlayerStateRepository.getInstance().isEnabled = true
            getVideoStateLayout()?.setState("onGPRSState")
        }

        PlayerStateRepository.getInstance().isEnabled = true
        AppMethodBeat.o(58654);
    }

    private fun getTopMargin(isFull: Boolean): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(isFull), this, false, 6097, 14)
        if(result.isSupported){
            return result.result as Int
        }
        AppMethodBeat.i(58655);
        // Falls back to 24 dp when there is no context. Example: a 72 px status bar plus 86 dp
        // converted to 258 px gives a full-screen margin of 330 px. When not full screen, 80 dp is
        // added instead.
        val topHeight = this.getContext()?.let { LuxStatusBarHelper.getStatusBarHeight(it) } ?: LuxScreenUtil.dp2px(24f)
        val topMargin = topHeight + LuxScreenUtil.dp2px(select(isFull, 86f, 80f))
        AppMethodBeat.o(58655);
        return topMargin
    }

    override fun onReceiveEvent(event:LiveEvent) {
        if(PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 6097, 15).isSupported){
            return
        }
        AppMethodBeat.i(58656);
        LogUtil.log("[XYZPlayMainComponent]  onReceiveEvent $event")
        when (event) {
            is LiveEvent.PreLiveEnterEvent -> {
                this.modifyVideoView()
                this.updateLiveAndPlay()
            }
            is LiveEvent.RoomSlideEvent -> {
                this.getContext()?.let {
                    // The refresh flag and both refresh monitors are set only when a context is
                    // available.
                    isRefreshEnterRoom = true
                    Soraka.track(it, MonitorType.CUSTOM, "LIVE_SCENE_REFRESH", MonitorSubType.START, "LIVE_EVENT_LOADING_SHOW", false)
                    Soraka.track(it, MonitorType.CUSTOM, "LIVE_SCENE_REFRESH", MonitorSubType.START, "LIVE_EVENT_PLAYER_FIRST_ENTER_TIME", false)

                }
                this.modifyStateLayout()
            }
            is LiveEvent.SharpnessClickEvent -> {
                this.hideControl()
                this.getSharpnessControl()?.animate()?.translationX(0f)?.start()
            }
            is LiveEvent.RTPPrepareEvent -> {
                // Preparing RTP only mutes the player. VideoRTPStartEvent also stops it and clears
                // the frame. disablePlay blocks the lifecycle stop and restart until the matching
                // stop event arrives.
                disablePlay = true
                getLivePlayer()?.setMute(true)
            }
            is LiveEvent.RTPStopEvent -> {
                disablePlay = false
                getLivePlayer()?.setMute(false)
            }
            is LiveEvent.VideoRTPStartEvent -> {
                disablePlay = true
                getLivePlayer()?.stop(true)
            }
            is LiveEvent.VideoRTPStopEvent -> {
                disablePlay = false
                this.startPlay()
            }
            is LiveEvent.RequestLayoutEvent -> {
                // Without a GameStatus, a non-video (audio) room counts as game-visible, which
                // makes the video container transparent below.
                val gameVisible: Boolean = acquire(GameStatus::class.java)?.isGameVisible
                        ?: !LiveRepository.getInstance().getLiveTypeEnum().isVideo()

                val isLinking: Boolean = ( acquire(LinkData::class.java)?.isLinking).booleanOrFalse()
                val isAudio: Boolean = !LiveRepository.getInstance().getLiveTypeEnum().isVideo()
                val onlyAudio:Boolean =  (acquire(LinkData::class.java)?.isOnlyAudio).booleanOrFalse()
                // In an audio room with an active link that is not audio-only, the container stays
                // opaque even when a game is visible.
                if (isLinking && isAudio && !onlyAudio) {
                    // 麦上切音频的时候，视频保持播放的黑色背景
                    getVideoViewContainer()?.alpha = 1f
                }  else {
                    getVideoViewContainer()?.alpha = if (gameVisible) 0f else 1f
                }
                this.modifyVideoView()
            }
            is LiveEvent.PanelChangeEvent -> {
                panelchange(event.visible)
            }
            is LiveEvent.RefreshPlayEvent ->{
                this.startPlay(true)
                initRvSharpness()
                liveHDInit()
            }
            is LiveEvent.SharpnessSwitchEvent -> {
                showSwitchingTipView(event.desc)
                //处理清晰度切换
                val streamUrl = getPullUrl()
                // Each switch gets a fresh trace ID. LiveMonitor is updated with the same ID
                // before the player trace starts, so both records match.
                val traceId = UUID.randomUUID().toString()
                LiveMonitor.update(traceId = traceId)
                getLivePlayer()?.getEventMonitor()?.startTrace(
                        traceId = traceId,
                        roomId = LiveRepository.getInstance().liveRoomId,
                        streamUrl = streamUrl,
                        supplier = LiveRepository.getInstance().pullStreamInfo?.supplier
                )
                // The bitmap passed back by the switch is shown in the cover view.
                getLivePlayer()?.switchStream(streamUrl) {
                    setCover(it)
                }
                initRvSharpness()
                liveHDInit()
            }
            is LiveEvent.SharpnessSelectEvent -> {
                if (this.isVertical()) {
                    val dialog = HDDialog.newInstance()
                    val fragmentManager = this.getTopFragmentManager()
                    if (null != fragmentManager && null != dialog) {
                        dialog.show(fragmentManager)
                    }
                } else {
                    // Landscape reuses the SharpnessClickEvent path, which hides the controls and
                    // slides the sharpness panel to translationX 0.
                    postEvent(LiveEvent.SharpnessClickEvent)
                }
            }
            is LiveEvent.ShowLiveWindowEvent -> {
                floatPlay = true
            }
            is LiveEvent.VideoMuteEvent -> {
                getLivePlayer()?.setMute(event.mute)
            }
            is LiveEvent.VideoStopEvent -> {
                getLivePlayer()?.stop(event.clearFrame)
            }
            is LiveEvent.VideoScalingModeEvent -> {
                getLivePlayer()?.setScaleMode(event.scaleMode)
            }
            is LiveEvent.SendPlayEventMonitorEvent -> {
                getLivePlayer()?.getEventMonitor()?.send { }
            }
        }
        AppMethodBeat.o(58656);
    }

    private fun setCover(img: Bitmap) {
        if(PatchDispatcher.dispatch(arrayOf<Any>(img), this, false, 6097, 16).isSupported){
            return
        }
        AppMethodBeat.i(58657);
        getCoverView()?.setVisibility(View.VISIBLE)
        getCoverView()?.loadBitmap(img)
        AppMethodBeat.o(58657);
    }
    private fun panelchange(visible: Boolean) {
        if(PatchDispatcher.dispatch(arrayOf<Any>(visible), this, false, 6097, 17).isSupported){
            return
        }
        AppMethodBeat.i(58658);
        val bufferingTipVieAnim: ObjectAnimator;
        if(visible){
           // A shown panel lifts the buffering tip by 50 dp. A hidden panel returns it to 0. Both
           // take 500 ms.
           bufferingTipVieAnim =  ObjectAnimator.ofFloat(getBufferingTipContainer(), "translationY",
                   -ScreenUtil.dp2px(50f).toFloat()
           )
        }else{
           bufferingTipVieAnim =  ObjectAnimator.ofFloat(getBufferingTipContainer(), "translationY",
                   -ScreenUtil.dp2px(0f).toFloat()
           )
        }
        bufferingTipVieAnim?.duration = 500
        bufferingTipVieAnim?.start()

        AppMethodBeat.o(58658);
    }
    override fun onReceiveMsg(message:CRoomMessage) {
        if(PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 6097, 18).isSupported){
            return
        }
        AppMethodBeat.i(58659);
        when(message) {
            is ShufflingRoomNextAnchorComingMessage -> {
                // Player and view updates are posted to the UI thread. A null avatar or username
                // is passed on as an empty string.
                runOnUiThread {
                    livePlayer?.stop(true)
                    updatePlayerTransition(true, true, message.avatar.orEmpty(), message.username.orEmpty())
                    modifyVideoView(true)
                }
            }
            is ShufflingRoomAnchorSuccessOnlineMessage -> {
                runOnUiThread {
                    updatePlayerTransition(true, false)
                    updateLiveAndPlay()
                }
            }
        }
        AppMethodBeat.o(58659);
    }

    override fun onBackground() {
        if(PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6097, 19).isSupported){
            return
        }
        AppMethodBeat.i(58660);
        // While an RTP session holds the player, going to background must not stop it.
        // AppMethodBeat.o is called before returning so the i/o pair stays matched.
        if(disablePlay){
            AppMethodBeat.o(58660)
            return
        }
        // With background play enabled, the player keeps running and onForeground skips the
        // restart. Passing false does not ask the player to clear its frame.
        if(!LivePreference.getInstance().isBackgroundPlayEnabled()){
            getLivePlayer()?.stop(false)
        }
        AppMethodBeat.o(58660);
    }

    override fun onForeground() {
        if(PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6097, 20).isSupported){
            return
        }
        AppMethodBeat.i(58661);
        // Same guard as onBackground: while disablePlay is set, coming back to foreground must not
        // restart playback over the RTP session.
        if(disablePlay){
            AppMethodBeat.o(58661)
            return
        }
        if(!LivePreference.getInstance().isBackgroundPlayEnabled()){
            startPlay()
        }
        AppMethodBeat.o(58661);
    }

    override fun onExit() {
        if(PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6097, 21).isSupported){
            return
        }
        AppMethodBeat.i(58662);
        // Exiting always stops playback and clears the frame, whatever disablePlay or the
        // background-play setting says.
        getLivePlayer()?.stop(true)
        AppMethodBeat.o(58662);
    }

}
