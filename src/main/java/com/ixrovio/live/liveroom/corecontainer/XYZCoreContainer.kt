/*
 * Runs the core of a live room: it lists the child components, joins and leaves a room, and reacts
 * to account changes, audio-session requests, bus events and IM messages. Entering starts two
 * async paths at once. One joins the IM room on a newly built SonaRoom, the other fetches room
 * info over HTTP, and local flags let whichever callback finishes second send the enter message.
 * alreadyEnterRoom blocks a second entry until exitLiveRoom tears everything down and clears it.
 * operateConfirm runs the caller's leave action only after a fixed chain of mic, PK, seat,
 * time-box and game checks.
 */
package com.ixrovio.live.liveroom.corecontainer

import com.velvatra.environment.EnvironmentService
import com.bumptech.glide.Glide
import android.content.DialogInterface
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.slkmedia.mediaplayer.utils.ConstantsUtils
import android.slkmedia.mediaplayer.utils.SystemUtils
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomState
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.bean.TimeBoxData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.core.IMConfig
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.NewGobangGameOverMessage
import com.ixrovio.baselive.im.msg.NewGobangGameStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.briralio.core.XxqBriralioLoaderComponent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.chatcontainer.IMMessageManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LiveInfo
import com.ixrovio.live.liveroom.common.data.bean.RoomInfo
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.MicStatus
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.ixrovio.live.liveroom.common.event.LiveCloseEvent
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.liveroom.common.helper.LiveEmpiricHelper
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.ixrovio.live.liveroom.corecontainer.core.XYZCoreComponent
import com.ixrovio.live.liveroom.corecontainer.roundroom.XYZShufflingComponent
import com.ixrovio.live.liveroom.corecontainer.slide.XYZSlideComponent
import com.ixrovio.live.liveroom.corecontainer.swipeclear.XYZSwipeClearComponent
import com.ixrovio.live.liveroom.enterconfigcontainer.XYZEnterConfigComponent
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.live.liveroom.headercontainer.recommendmore.helper.DetainJudge
import com.ixrovio.live.liveroom.pendantcontainer.box.dialog.TimeBoxDetentionDialog
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.network.handleLimitingConsumptionMap
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.net.bean.ResponseResult
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.android.audioservice.IAudioSessionV2
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.liveservice.LiveService
import com.velvatra.lux.utils.toJsonString
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pattern.Setter
import com.velvatra.sona.SonaRoom
import com.velvatra.sona.plugin.ConnectPlugin
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sona.plugin.VideoTypePlugin
import com.velvatra.sona.plugin.config.VideoTypeConfig
import com.velvatra.sona.plugin.observer.PluginObserver
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.YPPV2LivePlayerPool
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 容器：直播间核心业务（Sona 房间、IM 接入、进出房间等）
 */
class XYZCoreContainer : BaseContainer(), AccountListener, IAudioSessionV2 {

    /** 是否加入过房间 */
    @Volatile
    private var alreadyEnterRoom = false

    /** 进入直播间的时间 */
    private var entryLiveTime = 0L

    /** Sona 房间实例 */
    internal var sonaRoom : SonaRoom? = null

    /**
     * Holds the 3-second volume polling started by captureSound. It is disposed before a new one
     * starts, on exit and on destroy, so only one poll runs at a time.
     */
    private var soundDisposable: Disposable? = null

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the container.
     * enterRunnable is posted here and removed in exitLiveRoom and onDestroy, so a pending delayed
     * entry cannot fire after leaving.
     */
    private val handler = Handler()

    /**
     * Set from the gobang start message, or "" when the message field is null. It is cleared back
     * to "" on game over.
     */
    internal var gameRecordId = ""

    /**
     * Follows the same lifecycle as gameRecordId: filled on gobang start and reset to "" on gobang
     * over.
     */
    internal var scene = ""

    /**
     * Holds the last type passed to enterLiveRoomDelayed. Both deferred entry paths (enterRunnable
     * and the first-frame event) read it, so they enter with the type the caller asked for.
     */
    private var enterType = WhereType.DEFAULT

    /** 延迟 1500ms 加入房间 */
    private val enterRunnable = object : Runnable {
        // Runs the delayed entry. If the first-frame event already entered the room, the
        // alreadyEnterRoom guard turns this into a no-op.
        override fun run() {
            AppMethodBeat.i(36728)
            enterLiveRoom(enterType)
            AppMethodBeat.o(36728)
        }
    }

    /**
     * Kept as one field so the same observer object goes to IMSdk.enterRoom and IMSdk.exitRoom.
     */
    private val mKickOutEventObserver = IMObserver<ChatRoomKickOutEvent> { }

    /**
     * Builds a new mutable list of child component classes on each call, in the order shown. The
     * also block only closes the trace before returning.
     */
    override fun components(): List<Class<out BaseComponent>> {
        AppMethodBeat.i(37692)
        return mutableListOf<Class<out BaseComponent>>(
                XYZCoreComponent::class.java,
                XYZSlideComponent::class.java,
                XYZSwipeClearComponent::class.java,
                XYZShufflingComponent::class.java,
                XxqBriralioLoaderComponent::class.java,
                XYZEnterConfigComponent::class.java).also {
            AppMethodBeat.o(37692)
        }
    }

    /**
     * Registers this container as account listener and audio session. onRoomExit removes both, so
     * onLogin, onLogout and setResultListener are only called back between the two.
     */
    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(37695)
        super.onRoomEnter(type)
        AccountService.getInstance().addListener(this)
        AudioSessionManager.getInstance().addSession(this)
        AppMethodBeat.o(37695)
    }

    /**
     * Only INIT and LINKING refreshes apply the IM rich format, based on the current video mode.
     * Every other refresh type is left to the base class.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(37697)
        super.onRoomRefresh(type, roomType, liveType)
        when (type) {
            RefreshType.INIT, RefreshType.LINKING -> {
                IMSdk.getInstance().setRichFormat(LiveRepository.sharedInstance.isVideoMode)
            }
            else -> {
            }
        }
        AppMethodBeat.o(37697)
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(37699)
        super.onRoomExit(type)
        AccountService.getInstance().removeListener(this)
        AudioSessionManager.getInstance().removeSession(this)
        AppMethodBeat.o(37699)
    }

    /**
     * Ignored when not in a room. Otherwise it re-enters the same room under the new account:
     * exit, state RESET, repository refresh with the saved id, then delayed entry.
     */
    override fun onLogin(sender: IAccountService, type: LoginType) {
        AppMethodBeat.i(37700)
        if (!LiveRoomDriver.instance.isInRoom) {
            AppMethodBeat.o(37700)
            return
        }
        LiveRoomDriver.instance.logRoomState("onLogin()")
        // The id is read before exitLiveRoom, because exit calls unInit2 on the repository before
        // the refresh needs the id again.
        val liveRoomId = LiveRepository.sharedInstance.liveRoomId
        exitLiveRoom()
        LiveRoomDriver.instance.changeState(RoomState.RESET(WhereType.DEFAULT))
        LiveRepository.sharedInstance.refresh(liveRoomId = liveRoomId)
        // Re-entry can proceed only because exitLiveRoom just cleared alreadyEnterRoom; without
        // the exit, enterLiveRoom would return at once.
        enterLiveRoomDelayed()
        AppMethodBeat.o(37700)
    }

    /**
     * Does nothing outside a room. With the floating window shown it only dismisses the window.
     * Otherwise it exits with the default arguments, which also calls endLiveRoom on the server.
     */
    override fun onLogout(sender: IAccountService) {
        AppMethodBeat.i(37703)
        if (!LiveRoomDriver.instance.isInRoom) {
            AppMethodBeat.o(37703)
            return
        }
        LiveRoomDriver.instance.logRoomState("onLogout()")
        if (FloatWindowHelper.getInstance().isWindowShowing) {
            FloatWindowHelper.getInstance().dismissWindow()
        } else {
            exitLiveRoom()
        }
        AppMethodBeat.o(37703)
    }

    /**
     * Reports the audio session as running exactly while the room driver says the user is in a
     * room.
     */
    override fun isRunning(): Boolean {
        AppMethodBeat.i(37705)
        val enterLive = LiveRoomDriver.instance.isInRoom
        AppMethodBeat.o(37705)
        return enterLive
    }

    /**
     * Returns true only while the floating window is shown. That is the same condition under which
     * close() acts.
     */
    fun supportClose(): Boolean {
        AppMethodBeat.i(37707)
        val showing = FloatWindowHelper.getInstance().isWindowShowing
        AppMethodBeat.o(37707)
        return showing
    }

    /**
     * Dismisses the floating window and returns true if it was shown. Otherwise it does nothing
     * and returns false.
     */
    fun close(): Boolean {
        AppMethodBeat.i(37708)
        if (FloatWindowHelper.getInstance().isWindowShowing) {
            FloatWindowHelper.getInstance().dismissWindow()
            AppMethodBeat.o(37708)
            return true
        }
        AppMethodBeat.o(37708)
        return false
    }

    /**
     * GobangMicEvent applies its mute flag straight to the player plugin. LiveStreamSuccessEvent
     * can start entry as soon as the first frame renders.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(37709)
        if (event is LiveEvent.GobangMicEvent) {            // 外显静音
            sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.setMuted(event.mute)
        } else if (event is LiveEvent.VoiceLinkMicEvent) {  // 外显静音切换
            val muted = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.isReady() ?: false
            sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.setMuted(!muted)
            postEvent(LiveEvent.VoiceLinkMicResultEvent(!muted))
        } else if(event is LiveEvent.LiveStreamSuccessEvent) {           // 拉流相关
            // This is the early route for an entry that enterLiveRoomDelayed deferred. When it
            // wins, the 1500ms runnable later hits the alreadyEnterRoom guard and returns.
            if(event.isFirstFrameRendered) {
                enterLiveRoom(enterType)
            }
        }
        AppMethodBeat.o(37709)
    }

    /**
     * A gobang start records the game id and scene. A gobang over clears them, shows feedback by
     * message type, and then stops the link whatever the type was.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(37710)
        super.onReceiveMsg(message)
        when (message) {
            is NewGobangGameStartMessage -> {       // 五子棋游戏开始
                // Null fields become "" so that both properties stay non-null.
                gameRecordId = message.gameRecordId ?: ""
                scene = message.scene ?: ""
            }
            is NewGobangGameOverMessage -> {        // 五子棋游戏结束
                gameRecordId = ""
                scene = ""
                // type "1" ends with a toast; "2" shows the ban dialog only when GameStatus
                // exists. Any other value shows nothing, but the link is still stopped below.
                if(message.type == "1") {
                    if(message.uid != LiveUserManager.getInstance().uid3) {
                        val gameStatus = acquire(GameStatus::class.java)
                        if(gameStatus != null && gameStatus.iAmPlaying) {
                            LuxToast.show("游戏已结束")
                        } else {
                            LuxToast.show("游戏已结束")
                        }
                    } else {
                        LuxToast.show("游戏已结束")
                    }
                } else if(message.type == "2") {
                    if (acquire(GameStatus::class.java) != null) {
                        LuxAlertDialog.Builder(context)
                                .setTitle("游戏结束已结束")
                                .setMessage("你已违反平台规定，并被禁言24小时")
                                .setPositiveButton("知道了", null)
                                .show()
                    } else {
                        LuxToast.show("游戏已结束")
                    }
                }
                stopLinkOnGobangOver()
            }
        }
        AppMethodBeat.o(37710)
    }

    /** 停止语音连麦 */
    internal fun stopVoiceLink() {
        // Calls start on the player plugin, empties and hides the RTP video container, and posts
        // RTPStopEvent(0). It then resets the video mode on V_AudioLink and the link fields on
        // GameStatus; each step is skipped if that object is absent.
        AppMethodBeat.i(37712)
        sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
        val group = getView(R.id.flRtpVideoLayout) as FrameLayout?
        group?.removeAllViews()
        group?.visibility = View.GONE
        postEvent(LiveEvent.RTPStopEvent(0))
        acquire(V_AudioLink::class.java)?.isVideoMode = false
        acquire(GameStatus::class.java)?.run {
            isRTPLinking = false
            avlinkStatus = null
        }
        AppMethodBeat.o(37712)
    }

    /**
     * Does the same work as stopVoiceLink except the view teardown. The RTP container is left as
     * it is.
     */
    internal fun stopAudioRoomLink() {
        AppMethodBeat.i(37713)
        sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
        postEvent(LiveEvent.RTPStopEvent(0))
        acquire(V_AudioLink::class.java)?.isVideoMode = false
        acquire(GameStatus::class.java)?.run {
            isRTPLinking = false
            avlinkStatus = null
        }
        AppMethodBeat.o(37713)
    }

    /** 五子棋结束时停止连麦 */
    internal fun stopLinkOnGobangOver() {
        // Clears only isRTPLinking and leaves avlinkStatus alone. It writes through
        // observe(...).update with a Setter instead of changing the acquired object directly, as
        // the two stop methods above do.
        AppMethodBeat.i(37714)
        sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
        observe(GameStatus::class.java)?.update(Setter<GameStatus> { it.apply { isRTPLinking = false } })
        // Posts VideoMuteEvent(false) after the link state is updated.
        postEvent(LiveEvent.VideoMuteEvent(false))
        AppMethodBeat.o(37714)
    }

    /**
     * When the floating window is shown, the window helper takes the close request and the
     * callback. Otherwise the callback gets code 0 and an empty message at once.
     */
    override fun setResultListener(closeResult: IAudioSessionActionResult?) {
        AppMethodBeat.i(37715)
        if (FloatWindowHelper.getInstance().isWindowShowing) {
            FloatWindowHelper.getInstance().handleAudioAction(closeResult)
        } else {
            closeResult?.onResult(0, "")
        }
        AppMethodBeat.o(37715)
    }

    /** 上报连麦音频准备好了 */
    internal fun reportAudioLinkReady(state: Int) {
        // Sends the anchor uid, room id, the constant 1 and the given state. The returned stream
        // is subscribed, but its result is not observed here.
        AppMethodBeat.i(37716)
        LiveApi.setLinkStatus(
                LiveRepository.sharedInstance.anchorUid, LiveRepository.sharedInstance.liveRoomId, 1, state).subscribe()
        AppMethodBeat.o(37716)
    }

    /** 延迟加入房间 */
    fun enterLiveRoomDelayed(type: WhereType = WhereType.DEFAULT) {
        // Picks the current player from the V2 or the old pool according to the repository flag.
        // Example: first frame not rendered and isPlaybackPaused true gives a 1500ms delayed
        // entry; any other combination enters now.
        AppMethodBeat.i(37717)
        val player: YPPSuperPlayer? = when (LiveRepository.sharedInstance.isUseV2Player) {
            true -> {
                YPPV2LivePlayerPool.getInstance().currentPlayer
            }
            false -> {
                YPPLivePlayerPool.getInstance().currentPlayer
            }
        }
        // booleanOrFalse turns a missing player into false. With no player, entry is deferred
        // whenever isPlaybackPaused is true.
        val isFirstFrameRender = player?.isFirstFrameRendered().booleanOrFalse()
        // Stored before the branch so that enterRunnable and the first-frame event can both use it
        // later.
        enterType = type
        LogUtil.info("[XYZCoreContainer]  enterLiveRoomDelayed type : ${type.typeDesc}" +
                "  isFirstFrameRender:  $isFirstFrameRender  supportPreLoadUrl: ${LiveRepository.sharedInstance.isPlaybackPaused}")
        if(!isFirstFrameRender && LiveRepository.sharedInstance.isPlaybackPaused) {
            // Repeated calls can queue the runnable more than once. removeCallbacks clears every
            // queued copy, and the guard turns extra runs into no-ops.
            handler.postDelayed(enterRunnable, 1500)
        } else {
            enterLiveRoom(type)
        }
        AppMethodBeat.o(37717)
    }

    /** 加入房间，创建 Sona 房间 */
    fun enterLiveRoom(type: WhereType = WhereType.DEFAULT) {
        AppMethodBeat.i(37719)
        // The flag is cleared only by exitLiveRoom. So direct calls, the delayed runnable and the
        // first-frame event cannot start a second entry within one enter/exit cycle.
        if (alreadyEnterRoom) {
            AppMethodBeat.o(37719)
            return
        }
        LogUtil.info("LiveStreamSuccessEvent really enterLiveRoom ... ")
        val liveRoomId = LiveRepository.sharedInstance.liveRoomId
        val source = LiveRepository.sharedInstance.source
        LiveRoomDriver.instance.logRoomState("enterLiveRoom(liveRoomId:$liveRoomId, source:$source)")
        // drawStart is matched by drawEnd in both the success and failure branches of the IM join
        // callback.
        drawStart()

        // Both callbacks capture these flags, and whichever finishes second sends the enter
        // message. Example: the IM join returns first and sets isSona, but isLive is still false,
        // so it sends nothing. Room info then sets isLive, sees isSona, and sends.
        var isSona = false
        var isLive = false
        // create sona room
        alreadyEnterRoom = true
        // The player plugin's observer starts the volume polling in captureSound. The room is
        // stored in the field so events and the stop methods can reach its plugins.
        sonaRoom = SonaRoom().apply {
            addPlugin(ConnectPlugin::class.java)
            addPlugin(VideoTypePlugin::class.java)?.createPlugin(VideoTypeConfig(true))
            addPlugin(VideoPlayerPlugin::class.java)?.setObserver(PluginObserver {
                captureSound()
            })
        }

        // Registration here is matched by IMMessageManager.unregister in exitLiveRoom.
        IMMessageManager.register()
        IMSdk.getInstance().enterRoom(sonaRoom!!, false, LiveRepository.sharedInstance.liveRoomId, { code, msg, list ->
            if (code == 0 && list != null) {
                drawEnd()
                isSona = true
                LiveRoomDriver.instance.logRoomState("enterLiveRoom success : sona(liveRoomId:${LiveRepository.sharedInstance.liveRoomId})")
                LiveRepository.sharedInstance.setLiveInfo(LiveInfo().valueOf(list))
                IMSdk.getInstance().setRichFormat(LiveRepository.sharedInstance.isVideoMode)
                sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.release()
                IMMessageManager.parseAndDeliver(LiveRepository.sharedInstance.barrageList)
                if (isLive) {
                    sendSonaEnterMessage()
                }
            } else {
                drawEnd()
                LiveRoomDriver.instance.logRoomState("enterLiveRoom failed : sona >>> $msg", true)
                Soraka.error("LIVE_AUDIENCE", "ENTER_FAILED", "XXQ:进入直播间失败 : API ERROR", "enterLiveRoom failed : sona >>> $msg")
                sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.release()
            }
        }, { _, _, _ -> }, mKickOutEventObserver)

        // enter room
        val disposable = LiveApi.getRoomInfo(liveRoomId, source)
                .subscribeWith(object : XxqResultSubscriber<RoomInfo>(netErrorToast = true) {
                    override fun onSuccesses(data: RoomInfo?) {
                        // A null body or an empty room id counts as failure. isLive stays false
                        // and the room state is not moved to ENTER.
                        if (data == null || TextUtils.isEmpty(data.liveRoomId)) {
                            LiveRoomDriver.instance.logRoomState("enterLiveRoom failed : null", true)
                            Soraka.error("LIVE_AUDIENCE", "ENTER_FAILED", "XXQ:进入直播间失败 : API ERROR", "enterLiveRoom failed : null")
                            return
                        }
                        // 房间号不匹配
                        if (!TextUtils.isEmpty(LiveRepository.sharedInstance.liveRoomId) &&
                                !TextUtils.equals(data.liveRoomId, LiveRepository.sharedInstance.liveRoomId)) {
                            LiveRoomDriver.instance.logRoomState("enterLiveRoom failed : no match", true)
                            Soraka.error("LIVE_AUDIENCE", "ENTER_FAILED", "XXQ:进入直播间失败 : API ERROR", "enterLiveRoom failed : no match")
                            return
                        }
                        isLive = true
                        LiveRoomDriver.instance.logRoomState("enterLiveRoom success : live(liveRoomId:${data.liveRoomId})")

                        // entryLiveTime is nonzero only after this success. exitLiveRoom uses it
                        // to report time spent and then resets it to 0.
                        entryLiveTime = System.currentTimeMillis()
                        LiveRepository.sharedInstance.localTimestamp = entryLiveTime
                        // Camera rooms disable landscape and also ask for a layout pass.
                        LiveRepository.sharedInstance.isLandscapeDisabled = data.cameraLive
                        if(data.cameraLive) {
                            postEvent(LiveEvent.RequestLayoutEvent)
                        }
                        LiveRepository.sharedInstance.setRoomInfo(data)
                        // The RoomInfo is serialized to JSON so the local user-info manager can
                        // read the same fields.
                        LocalRoomUserInfoManager.updateFromJson(JSONObject(data.toJsonString()))
                        LiveRepository.sharedInstance.setRoomLiveInfo(data)
                        postEvent(LiveEvent.PreLiveEnterEvent)
                        LiveUserManager.getInstance().updateNobleInfo(data.level, data.nameColor, data.enterSpecialUrl, data.nobleHiding, data.nobleCenterScheme)
                        // State goes to ENTER first, then REFRESH(INIT) with the repository's
                        // current room type and live type.
                        LiveRoomDriver.instance.changeState(RoomState.ENTER(type))
                        LiveRoomDriver.instance.changeState(RoomState.REFRESH(RefreshType.INIT, LiveRepository.sharedInstance.roomType, LiveRepository.sharedInstance.liveTypeEnum))
                        if (isSona) {
                            sendSonaEnterMessage()
                        }
                        // The monitor is released in exitLiveRoom through LiveMonitor.release.
                        LiveMonitor.getMonitor(LiveMonitor.Type.LIVE).start(EnterLiveRoomMonitorCallback)
                        // Without a pull protocol the SEI manager starts with an empty url. It is
                        // reset in exitLiveRoom.
                        SEIManager.instance.start(LiveRepository.sharedInstance.liveRoomId, LiveRepository.sharedInstance.pullProtocol?.pullUrl ?: "")
                        // Any cached resource urls are preloaded through Glide with the
                        // environment context; nothing happens if ext or the list is null.
                        data.ext?.cacheResources?.forEach {
                            Glide.with(EnvironmentService.getInstance().getContext()).load(it).preload()
                        }
                        // 埋点
                        YppTracker.trackEvent("ElementId-GH227D5C", "PageId-H89A69BG", mapOf(
                                "liveType" to if (!LiveRepository.sharedInstance.isLiveStarted) "0" else "${LiveRepository.sharedInstance.liveType + 1}",
                                "eventType" to "1",
                                "anchorId" to LiveRepository.sharedInstance.anchorUid,
                                "roomId" to LiveRepository.sharedInstance.liveRoomId
                        ))
                        //H265兼容埋点
                        try {
                            // The stored flag defaults to true and is set to false before logging,
                            // so device codec info is reported once per stored preference.
                            if (SPCacheService.getInstance().getWithDefault("H256_check", true) as Boolean) {
                                SPCacheService.getInstance().put("H256_check", false)
                                Soraka.info("VideoView", "H265", "${SystemUtils.getDeviceBrand()}|${SystemUtils.getSystemModel()}|${SystemUtils.getCPUInfo()}|${ConstantsUtils.isH265EncoderSupport()}")
                            }
                        } catch (t: Throwable) {
                            // 埋点失败不影响进房
                        }
                    }

                    // Returning true stops the default result handling. Code 340005 opens the
                    // out-of-room dialog page with the server message. Code 9011 shows the limit notice
                    // on the activity below the top one, which needs at least two activities; with
                    // fewer nothing is shown, but the result is still consumed.
                    override fun interceptResponse(result: ResponseResult<RoomInfo>?): Boolean {
                        // A null result yields an empty code and message. It then falls to the
                        // last branch, which returns false, so default handling runs.
                        val statusCode = result?.code ?: ""
                        val msg = result?.msg ?: ""
                        val ext = result?.ext
                        if(statusCode == "340005") {    // 违规退出
                            ARouter.getInstance().build("/live/pages/dialog").withString("type", "outroom").withString("content", msg).navigation()
                            return true
                        } else if(statusCode == 9011.toString()) {
                            val allActivities = AppLifecycleManager.getInstance().activities
                            if (allActivities.size >= 2) {
                                // Example: with activities [A, B, C] the notice goes to B, the one
                                // under the top activity.
                                val context = allActivities[allActivities.size - 2]
                                handleLimitingConsumptionMap(ext, null, context)
                            }
                            return true
                        } else {
                            return false
                        }
                    }

                    // Runs after the base error handling. It logs, posts LiveCloseEvent(2) on the
                    // default EventBus, and reports the failure; isLive stays false.
                    override fun reportError(errorMessage: String) {
                        super.reportError(errorMessage)
                        LiveRoomDriver.instance.logRoomState("enterLiveRoom failed : $errorMessage", true)
                        EventBus.getDefault().post(LiveCloseEvent(2))
                        Soraka.error("LIVE_AUDIENCE", "ENTER_FAILED", "XXQ:进入直播间失败 : API ERROR", "enterLiveRoom failed : net failure $errorMessage")
                    }
                })
        // Adds the request to the container's disposable composite.
        disposable.addToComposite()
        AppMethodBeat.o(37719)
    }

    /**
     * Welcome messages are delivered locally first. The enter message then carries the anchor uid,
     * guest name, admin flags, labels, video mode and the user's noble-hiding flag.
     */
    private fun sendSonaEnterMessage() {
        AppMethodBeat.i(37721)
        IMMessageManager.deliverWelcomeMessages()
        IMSdk.getInstance().sendEnterMessage(IMConfig(
                LiveRepository.sharedInstance.anchorUid,
                LiveRepository.sharedInstance.guestName,
                LiveRepository.sharedInstance.isSuperAdmin(),
                LiveRepository.sharedInstance.isAdmin,
                LiveRepository.sharedInstance.userLabels,
                LiveRepository.sharedInstance.isVideoMode,
                LiveUserManager.getInstance().userInfo.isNobleHiding))
        AppMethodBeat.o(37721)
    }

    /** 退出直播间 */
    fun exitLiveRoom(withoutLeave: Boolean = false, type: WhereType = WhereType.DEFAULT) {
        AppMethodBeat.i(37722)
        val liveRoomId = LiveRepository.sharedInstance.liveRoomId
        LiveRoomDriver.instance.logRoomState("exitLiveRoom(liveRoomId:$liveRoomId, withoutLeave:$withoutLeave)")

        // Server and tracking work runs only for a non-empty room id. withoutLeave skips just the
        // endLiveRoom call; the time report and the exit tracking event (eventType "3") still run.
        if (!TextUtils.isEmpty(liveRoomId)) {
            if (!withoutLeave) {
                LiveApi.endLiveRoom(liveRoomId).subscribe()
            }
            // Only a successful room-info response in this cycle sets entryLiveTime. Resetting it
            // to 0 below keeps a second exit from reporting again.
            if (entryLiveTime > 0) {
                val spanTime = CommonUtils.getElapsedTimeUnits(entryLiveTime)
                // Only a positive span from getElapsedTimeUnits is reported.
                if (spanTime > 0) {
                    LiveEmpiricHelper.reportEmpiric(0, spanTime)
                }
            }

            // 埋点
            YppTracker.trackEvent("ElementId-GH227D5C", "PageId-H89A69BG", mapOf(
                    "liveType" to if (!LiveRepository.sharedInstance.isLiveStarted) "0" else "${LiveRepository.sharedInstance.liveType + 1}",
                    "eventType" to "3",
                    "anchorId" to LiveRepository.sharedInstance.anchorUid,
                    "roomId" to liveRoomId
            ))
        }
        // The teardown from here on runs even with an empty room id: state EXIT, cancel the
        // delayed entry, stop the polling, then release the monitor, IM room, message manager, SEI
        // and repository.
        LiveRoomDriver.instance.changeState(RoomState.EXIT(type))
        handler.removeCallbacks(enterRunnable)
        soundDisposable?.dispose()
        entryLiveTime = 0L
        LiveMonitor.release()
        IMSdk.getInstance().exitRoom(liveRoomId, mKickOutEventObserver)
        IMMessageManager.unregister()
        SEIManager.instance.reset()
        LiveRepository.sharedInstance.unInit2()
        // Cleared last, so the next enterLiveRoom call goes through its guard.
        alreadyEnterRoom = false
        AppMethodBeat.o(37722)
    }


    /**
     * Each check that matches either shows a dialog whose confirm runs function, opens a panel, or
     * runs function itself, and then returns. Cancel buttons do nothing. With a null context,
     * function is never called.
     */
    fun operateConfirm(isFromBackPress: Boolean = false, function: () -> Unit) {
        AppMethodBeat.i(37724)
        val context = context ?: run {
            AppMethodBeat.o(37724)
            return
        }
        // 麦序
        acquire(MicStatus::class.java)?.let {
            // Being online opens the mic-sequence panel (3) and never runs function. Waiting in
            // the queue asks for confirmation first.
            if (it.isOnline) {
                postEvent(LiveEvent.MicSequencePanelEvent(3)) // 打开麦序面板
                AppMethodBeat.o(37724)
                return
            }
            if (it.isInQueue) {
                LuxAlertDialog.Builder(context)
                        .setMessage("你当前正在麦序上，是否确认离开？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", DialogInterface.OnClickListener { _, _ -> function.invoke() })
                        .show()
                AppMethodBeat.o(37724)
                return
            }
        }
        // 闯关 PK 麦上
        acquire(BarrierPKMyInfo::class.java)?.let {
            // Once BarrierPKMyInfo exists, this block always returns, either after a dialog or by
            // running function directly. The non-contract, time-box, game and DetainJudge checks
            // are then skipped.
            if (it.isSeatOccupied && !it.isGaming) {
                LuxAlertDialog.Builder(context)
                        .setMessage("当前正在麦上，离开直播间会下麦，是否确定离开")
                        .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ -> function.invoke() }).setNegativeButton("取消", null).show()

            } else if (it.isSeatOccupied && it.isGaming){
                LuxAlertDialog.Builder(context)
                        .setMessage("正在游戏，是否确定退出直播间")
                        .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ -> function.invoke() }).setNegativeButton("取消", null).show()
            }else {
                function.invoke()
            }
            AppMethodBeat.o(37724)
            return
        }
        // 非签约用户在麦上
        acquire(NonContractMyInfo::class.java)?.let {
            // Applies only when the seat is active. canFloat needs the camera setting enabled, and
            // on API 23 and above the overlay permission; below 23 only the camera setting counts.
            if (it.isSeatActive()) {
                val canFloat = LiveService.getInstance().isCameraEnabled && (if (Build.VERSION.SDK_INT >= 23) Settings.canDrawOverlays(context) else true)
                // A back press that can float shows a one-button notice. Any other case shows a
                // confirm dialog. gameState 2 switches the wording in both.
                if (isFromBackPress && canFloat) {
                    val tip = if (it.gameState == 2) "小窗后若离开直播间观众将无法听到你的声音哦" else "当前正在麦上，小窗后若离开直播间将自动下麦哦"
                    LuxAlertDialog.Builder(context)
                            .setMessage(tip)
                            .setPositiveButton("知道了", DialogInterface.OnClickListener { _, _ -> function.invoke() })
                            .show()
                } else {
                    val tip = if (it.gameState == 2) "离开直播间后观众将无法听到你的声音，确定要离开吗？" else "当前正在麦上，离开直播间会下麦。确定要离开吗？"
                    LuxAlertDialog.Builder(context)
                            .setMessage(tip)
                            .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ -> function.invoke() })
                            .setNegativeButton("取消", null).show()
                }
                AppMethodBeat.o(37724)
                return
            }
        }
        // 新用户未领取的时光宝箱
        if (checkNewUserNotReceiverBox(function, isFromBackPress)) {
            AppMethodBeat.o(37724)
            return
        }
        // 游戏与连麦
        acquire(GameStatus::class.java)?.let {
            // 五子棋游戏
            if (it.isGobanging && (it.iAmPlaying || LiveRepository.sharedInstance.isCurrentUserAnchor())) {
                YppTracker.trackEvent("","PageId-AEABHC2H", mapOf("userType" to "1"))
                LuxAlertDialog.Builder(context)
                        .setMessage("离开当前直播间会结束游戏，确定要离开？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ -> function.invoke() })
                        .show()
                AppMethodBeat.o(37724)
                return
            }
            // 连麦
            if (it.isRTPLinking) {
                val canFloat = LiveService.getInstance().isCameraEnabled && (if(Build.VERSION.SDK_INT >= 23) Settings.canDrawOverlays(context) else true)
                if (isFromBackPress && canFloat) {
                    LuxAlertDialog.Builder(context)
                            .setMessage("当前正在连麦，小窗后离开直播间将会自动结束连麦哦")
                            .setPositiveButton("知道了", DialogInterface.OnClickListener { _, _ -> function.invoke() })
                            .show()
                } else {
                    LuxAlertDialog.Builder(context)
                            .setMessage("确认结束连麦？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", DialogInterface.OnClickListener { _, _ -> function.invoke() })
                            .show()
                }
                AppMethodBeat.o(37724)
                return
            }
            // Strawberry and adventure games share one confirm dialog.
            if(it.isStrawberryGaming || it.isAdventureGaming) {
                LuxAlertDialog.Builder(context)
                        .setMessage("确认离开游戏？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", DialogInterface.OnClickListener { _, _ -> function.invoke() })
                        .show()
                AppMethodBeat.o(37724)
                return
            }
        }

        // Reached only when no earlier check took over. DetainJudge decides when to call the block
        // that runs function.
        DetainJudge.judge(context) {
            AppMethodBeat.i(36999)
            function.invoke()
            AppMethodBeat.o(36999)
        }
        AppMethodBeat.o(37724)
    }

    /**
     * Returns true only for a new user with unclaimed boxes, whose preference says the dialog has
     * not been shown yet, leaving by back press. A null count counts as 0. Without TimeBoxData it
     * returns false.
     */
    private fun checkNewUserNotReceiverBox(function: () -> Unit, isFromBackPress: Boolean): Boolean {
        AppMethodBeat.i(37727)
        acquire(TimeBoxData::class.java)?.let { data ->
            val boxNum = data.unTakenNum.intOrZero()
            val result = LivePreference.getInstance().showTimeBoxDetention()
            if (data.newUser.booleanOrFalse() && boxNum > 0 && !result && isFromBackPress) {
                showTimeBoxDetentionDialog(boxNum, function)
                // The preference is marked right after showing, so later back presses skip this
                // dialog.
                LivePreference.getInstance().showTimeBoxDetentionDialog()
                AppMethodBeat.o(37727)
                return true
            } else {
                AppMethodBeat.o(37727)
                return false
            }
        }
        AppMethodBeat.o(37727)
        return false
    }

    /**
     * Accepting keeps the user in the room. Rejecting runs the leave action. Nothing is shown when
     * there is no fragment manager.
     */
    private fun showTimeBoxDetentionDialog(timeBoxNum: Int, function: () -> Unit) {
        AppMethodBeat.i(37728)
        currentFragmentManager?.let {
            val dialog = TimeBoxDetentionDialog.newInstance(timeBoxNum)
            dialog.setAcceptBlock { }
            dialog.setRejectBlock { function.invoke() }
            LiveTraceUtil.trackExit()
            dialog.show2(it)
        }
        AppMethodBeat.o(37728)
    }

    /**
     * Every 3 seconds it checks the player plugin's volume; a missing plugin counts as 0. Any
     * value above 0 posts UserVoiceAnimEvent. Observable.interval ticks on the computation
     * scheduler by default.
     */
    internal fun captureSound() {
        AppMethodBeat.i(37730)
        soundDisposable?.dispose()
        soundDisposable = io.reactivex.Observable.interval(3, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        AppMethodBeat.i(35714)
                        onTick(t)
                        AppMethodBeat.o(35714)
                    }

                    fun onTick(t: Long) {
                        AppMethodBeat.i(35716)
                        if ((sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.getVolume() ?: 0f) > 0f) {
                            LiveHelper.postEvent(LiveEvent.UserVoiceAnimEvent)
                        }
                        AppMethodBeat.o(35716)
                    }
                })
        AppMethodBeat.o(37730)
    }

    /**
     * Opens the custom "Audience" draw measurement. drawEnd closes it from the IM join callback.
     */
    private fun drawStart() {
        AppMethodBeat.i(37732)
        Soraka.track(this, MonitorType.CUSTOM, "Audience", MonitorSubType.START, "DrawStart", false)
        AppMethodBeat.o(37732)
    }

    private fun drawEnd() {
        AppMethodBeat.i(37735)
        Soraka.track(this, MonitorType.CUSTOM, "Audience", MonitorSubType.END, "DrawEnd", false)
        AppMethodBeat.o(37735)
    }

    /**
     * Cancels the pending entry and the volume polling before the base teardown. It does not call
     * exitLiveRoom.
     */
    override fun onDestroy() {
        AppMethodBeat.i(37738)
        handler.removeCallbacks(enterRunnable)
        soundDisposable?.dispose()
        super.onDestroy()
        AppMethodBeat.o(37738)
    }

    /**
     * Account profile updates need no action here.
     */
    override fun onUpdated(sender: IAccountService) { }

    /**
     * The audio session is typed "live" and identified by the current room id, so its id changes
     * with the repository.
     */
    override fun getSessionType(): String = "live"

    override fun getSessionId(): String = LiveRepository.sharedInstance.liveRoomId

    fun getSessionName(): String =  "直播"

    private fun filterExt(): HashMap<String, Any> = hashMapOf<String, Any>().also {
        it["consumeLimit"] = true
    }
}
