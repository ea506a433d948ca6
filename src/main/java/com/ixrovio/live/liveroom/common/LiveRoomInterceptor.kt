/*
 * Intercepts route requests and acts only on the "/live/entry" path. For that path, process builds
 * a LiveRoomCreateParam from the route URI and then either interrupts the route (a reserved state,
 * or no room id) or hands off on the UI thread to navigation. navigation takes down any floating
 * live window and stale room state, then openRoomPage decides whether to reuse the current room,
 * ask the user before switching, or start playback for a new room. playStream chooses the v1 or v2
 * player pool through configurePlayerPool and starts the pull URL. The LiveRepository shared
 * instance holds the room id, player choice and paused flag that these steps read and write, and
 * the route continues only when the success callback runs.
 */
package com.ixrovio.live.liveroom.common

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.common.entity.LiveRoomCreateParam
import com.ixrovio.live.liveroom.common.entity.LiveRoomModel
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.liveroom.common.helper.SorakaApmHelper
import com.mivomex.common.util.FloatWindowManager
import com.velvatra.android.audioservice.ActionType
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.android.audioservice.IAudioSessionV2
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.getString
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.superplayer.AbsYPPSuperPlayPool
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPV2LivePlayerPool
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil

class LiveRoomInterceptor : IInterceptor {
    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        AppMethodBeat.i(19403)
        val currentPath = postcard.path
        if ("/live/entry" == currentPath) {
            // Cleared at the start of every entry request; playStream sets it back to true just
            // before calling play, so it stays false when no stream is started.
            LiveRepository.sharedInstance().isPlaybackPaused = false
            val uri = postcard.uri
            val param = LiveRoomCreateParam(uri)
            if (LiveRepository.sharedInstance().isReserved) {
                val session = AudioSessionManager.getInstance().getRunningSession()
                // The route is interrupted unless a running IAudioSessionV2 of type "xxq_stream"
                // exists; a missing, stopped, non-V2 or other-type session all land here.
                if (session == null
                    || !session.isRunning || session !is IAudioSessionV2
                    || !TextUtils.equals("xxq_stream", session.sessionType)
                ) {
                    callback.onInterrupt(Throwable("ERROR: 主播Creator直播中打开直播间"))
                    LogUtil.e("[LiveRoom][Router*Process] ERROR: 主播Creator直播中打开直播间")
                    Soraka.error(
                        "LIVE_AUDIENCE", "ENTER_FAILED",
                        "XXQ:进入直播间失败 : ERROR",
                        "ERROR: 主播Creator直播中打开直播间"
                    )
                } else if (TextUtils.equals(param.liveRoomId, LiveRepository.sharedInstance().liveRoomId)
                ) {
                    // When the room id matches the repository's, this branch calls neither
                    // onContinue nor onInterrupt. It only sets a FLOATWINDOW_SHOW listener on the
                    // session, and that listener's onResult does nothing.
                    session.setResultListener(object : IAudioSessionActionResult {
                        override fun getActionType(): ActionType {
                            return ActionType.FLOATWINDOW_SHOW
                        }

                        override fun onResult(code: Int, msg: String) {
                        }

                    })
                } else {
                    // For a different room, the live floating window is closed and the route is
                    // interrupted on the UI thread. Both close callbacks are empty, so the
                    // interrupt does not wait for the close result.
                    runOnUiThread {
                        //关闭小窗后拦截本次跳转
                        FloatWindowManager.closeFloatWindow("live", {
                        }, {
                        })
                        callback.onInterrupt(Throwable("ERROR: 主播Creator直播中打开直播间"))
                    }
                }
            } else if (TextUtils.isEmpty(param.liveRoomId)) {
                // TextUtils.isEmpty treats null and "" alike, so either stops the route before any
                // UI work.
                callback.onInterrupt(Throwable("ERROR: 缺少liveRoomId"))
                LogUtil.e("[LiveRoom][Router*Process] ERROR: 缺少liveRoomId")
                Soraka.error(
                    "LIVE_AUDIENCE", "ENTER_FAILED",
                    "XXQ:进入直播间失败 : ERROR", "ERROR: 缺少liveRoomId"
                )
            } else {
                // navigation shows dialogs and windows, so it runs on the UI thread; the route
                // stays pending until success or failure is invoked.
                runOnUiThread {
                    navigation(param, {
                        // The model carrying finishScheme and extraAwakenScheme is handed to
                        // Provider before onContinue, so it is already set when the route
                        // proceeds.
                        val model = LiveRoomModel()
                        model.secondaryText = param.finishScheme
                        model.primaryText = param.extraAwakenScheme
                        Provider.instance.provide(model)
                        callback.onContinue(postcard)
                    }, { callback.onInterrupt(Throwable(it)) }, param.isWithoutAlertDialog)
                }
            }
        } else {
            // Every path other than /live/entry passes through unchanged.
            callback.onContinue(postcard)
        }
        AppMethodBeat.o(19403)
    }

    /**
     * 处理小窗后打开直播间页面
     */
    fun navigation(
        param: LiveRoomCreateParam,
        success: (() -> Unit)?, failure: ((String) -> Unit)?,
        withoutAlertDialog: Boolean
    ) {
        // The floating window and activity checks run only while the driver reports being in a
        // room. Unless the early return below is taken, the global live floating window is then
        // closed and the page opens from that close's success callback.
        AppMethodBeat.i(19404)
        //直播间页面检查
        if (LiveRoomDriver.instance.isInRoom) {
            //小窗显示中
            if (FloatWindowHelper.getInstance().isWindowShowing) {
                //直播间页面与小窗直播间Liveroomid不一样，提醒关闭当前小窗
                val isSameRoom = TextUtils.equals(param.liveRoomId, LiveRepository.sharedInstance().liveRoomId)
                // If the floating window shows another room and a new window cannot be opened, the
                // user is asked to confirm closing it. This request fails right away with an empty
                // message, whatever the user picks.
                if (!FloatWindowHelper.getInstance().canOpenFloatWindow && !isSameRoom) {
                    FloatWindowHelper.getInstance().confirmCloseWindow({
                        if (isSameRoom) {
                            FloatWindowHelper.getInstance().closeWindow2()
                        } else {
                            FloatWindowHelper.getInstance().dismissWindow()
                        }
                    }, {

                    })
                    // The early return skips the global close below; AppMethodBeat.o is called
                    // first so it stays paired with the entry call.
                    failure?.invoke("")
                    AppMethodBeat.o(19404)
                    return
                }
                // Otherwise the window is taken down before opening; the method used depends only
                // on whether the room ids match.
                if (isSameRoom) {
                    FloatWindowHelper.getInstance().closeWindow2()
                } else {
                    FloatWindowHelper.getInstance().dismissWindow()
                }
            } else {
                //检查直播间页面是否存在
                val activityList = AppLifecycleManager.getInstance().activities
                // isInRoom can be set with no LiveRoomActivity alive. In that case the room state
                // is torn down with exitLiveRoom before opening.
                var isFound = false
                // Scans every tracked activity; a single LiveRoomActivity anywhere in the list
                // counts as found.
                for (activity in activityList) {
                    if (activity is LiveRoomActivity) {
                        isFound = true
                    }
                }
                if (!isFound) {
                    //进行清理
                    LogUtil.e("[LiveRoom][Router*Process] ERROR: 当前未在直播间内")
                    LiveRoomDriver.instance.exitLiveRoom()
                }
            }
        }
        //全局小窗清理
        FloatWindowManager.closeFloatWindow("live", {
            // openRoomPage runs only after the close reports success; on failure the route is
            // interrupted with the error text and the failure is reported to Soraka.
            openRoomPage(param, success, failure, withoutAlertDialog)
        }, {
            failure?.invoke("ERROR: 小窗关闭失败")
            LogUtil.e("[LiveRoom][Router*Process] ERROR: 小窗关闭失败")
            Soraka.error(
                "LIVE_AUDIENCE", "ENTER_FAILED", "XXQ:进入直播间失败 : 小窗拦截",
                "ERROR: 小窗关闭失败"
            )
        })
        AppMethodBeat.o(19404)
    }

    private fun openRoomPage(
        liveRoomCreateParam: LiveRoomCreateParam,
        success: (() -> Unit)?, failure: ((String) -> Unit)?,
        isWithoutAlertDialog: Boolean
    ) {
        // There are three cases. Outside a room, the stream is played and the route continues. In
        // the same room, the route continues without replaying. In another room, the page is
        // refreshed, switched silently, or switched after the user confirms.
        AppMethodBeat.i(19408)
        if (LiveRoomDriver.instance.isInRoom) {
            // Same id: the existing page is reused and playStream is not called.
            if (TextUtils.equals(LiveRepository.sharedInstance().liveRoomId, liveRoomCreateParam.liveRoomId)) {
                success?.invoke()
                LogUtil.info("[LiveRoom][Router*Process] 打开当前直播间页面ing...")
            } else {
                // The forced-landscape flag is consumed here: it is reset to false and the route
                // continues without playStream, so a later switch takes the normal path.
                if (LiveRepository.sharedInstance().isForcedLandscape) {
                    LiveRepository.sharedInstance().isForcedLandscape = false
                    success?.invoke()

                    LogUtil.info("[LiveRoom][Router*Process] 从内部刷新直播间页面ing...")
                } else {
                    // The last tracked activity that is neither finishing nor destroyed hosts the
                    // dialog, so the dialog is not tied to a closing activity.
                    val topActivity = AppLifecycleManager.getInstance().activities.lastOrNull {
                        !it.isFinishing && !it.isDestroyed
                    }

                    //栈顶不为空
                    if (topActivity != null) {
                        // Unless the param skips it, a dialog shows leaveLiveTip, or the default
                        // tip when that is empty. Cancel fails the route; confirm plays the new
                        // stream and continues.
                        if (!isWithoutAlertDialog) {
                            val leaveLivingRoomDialog = LuxAlertDialog.Builder(topActivity)
                                .setMessage(if (liveRoomCreateParam.leaveLiveTip.isEmpty()) getString(R.string.live_jump_live_tip) else liveRoomCreateParam.leaveLiveTip)
                                .setNegativeButton(getString(R.string.live_cancel_text)) { _, _ ->
                                    failure?.invoke("ERROR: 取消进入直播间")
                                    LogUtil.e("[LiveRoom][Router*Process] ERROR: 取消进入直播间")
                                }
                                .setPositiveButton(getString(R.string.live_sure_text)) { _, _ ->
                                    playStream(liveRoomCreateParam)
                                    success?.invoke()
                                    LogUtil.info("[LiveRoom][Router*Process] 跳转到其他直播间页面ing...")
                                }
                                .create()
                            // The width is set on the dialog's window after show: full screen
                            // width with wrapped height.
                            leaveLivingRoomDialog?.show()
                            val window = leaveLivingRoomDialog?.window
                            window?.setLayout(ScreenUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                        } else {
                            playStream(liveRoomCreateParam)
                            success?.invoke()
                            LogUtil.info("[LiveRoom][Router*Process] 跳转到其他直播间页面ing...")
                        }
                    } else {
                        // With no usable activity to host the dialog, the request fails with an
                        // empty message.
                        failure?.invoke("")
                    }
                }
            }
        } else {
            playStream(liveRoomCreateParam)
            success?.invoke()
            LogUtil.info("[LiveRoom][Router*Process] 进入新的直播间页面...")
            // First-frame timing starts only for a fresh entry, not when switching from an
            // existing room.
            SorakaApmHelper.onFirstFrameStart()
        }
        AppMethodBeat.o(19408)
    }

    private fun playStream(liveRoomCreateParam: LiveRoomCreateParam) {
        AppMethodBeat.i(19411)
        // The pool choice must be settled first, because isUseV2Player decides which pool
        // obtainPlayer uses below.
        configurePlayerPool(liveRoomCreateParam)
        LiveRepository.sharedInstance().definitionKey = LiveRepository.sharedInstance().anchorAvatar
        LiveRepository.sharedInstance().setLiveInfo(liveRoomCreateParam.liveInfo)
        // pullUrl is read after setLiveInfo. When it is empty, no player is obtained and
        // isPlaybackPaused keeps its earlier value.
        if (TextUtils.isEmpty(LiveRepository.pullUrl)) {
            AppMethodBeat.o(19411)
            return
        }

        // Stream type passed to play is 2 when LiveType reports the live type as living, otherwise
        // 3.
        var type = 3
        if (LiveType.fromValue(liveRoomCreateParam.liveType).isLiving) {
            type = 2
        }
        val lp = if (LiveRepository.sharedInstance().isUseV2Player) {
            YPPV2LivePlayerPool.getInstance().obtainPlayer()
        } else {
            YPPLivePlayerPool.getInstance().obtainPlayer()
        }
        //横屏且无连麦时切换渲染模式
        if (liveRoomCreateParam.isLandscape && liveRoomCreateParam.liveInfo?.faceLinkEnterInfo?.hasFaceLink == false
            && liveRoomCreateParam.liveInfo?.faceLinkEnterInfo?.newFaceLink == false
        ) {
            lp.setRenderMode(1)
        } else {
            lp.setRenderMode(0)
        }
        LogUtil.info("[LiveRoom][Router*Process] play(pullUrl:${LiveRepository.pullUrl})")
        // Set just before play, so it is true only on paths that actually start a stream.
        LiveRepository.sharedInstance().isPlaybackPaused = true
        lp.play(LiveRepository.pullUrl, type, false)
        AppMethodBeat.o(19411)
    }

    private fun configurePlayerPool(liveRoomCreateParam: LiveRoomCreateParam) {
        AppMethodBeat.i(19412)
        // The v2 pool is used only when topCategoryId equals the configured category id (default
        // 4) and the v2 switch config is true; otherwise v1 is used. Example: topCategoryId 4, no
        // category config entry and the switch on gives v2.
        val appConfig = ConfigService.getInstance().getInt(
            "entertaining_live_category_id",
            4
        )
        val v2Switcher = ConfigService.getInstance().getBoolean("v2txplayer_switch_on", false)
        LogUtil.debug("LiveRoomInterceptor topCategoryId: ${liveRoomCreateParam.topCategoryId}  v2SwitcherOn:${v2Switcher} :useV2Player:${LiveRepository.sharedInstance().isUseV2Player}")
        if (liveRoomCreateParam.topCategoryId == appConfig && v2Switcher) {
            // The old player is released only on a real change of pool. The current player of the
            // pool being left is stopped, stripped of listeners and its video view, muted and
            // recycled. Staying on the same pool keeps its player.
            if (!LiveRepository.sharedInstance().isUseV2Player) {
                //从v1切换到v2，清理
                val oldPlayer = YPPLivePlayerPool.getInstance().currentPlayer
                oldPlayer?.stop(false)
                oldPlayer?.clearListeners()
                oldPlayer?.removeVideoView()
                oldPlayer?.setMute(true)
                AbsYPPSuperPlayPool.recyclePlayer(oldPlayer)
            }
            LiveRepository.sharedInstance().isUseV2Player = true

        } else {
            // Mirror of the branch above for a switch from v2 back to v1; the flag is set to false
            // either way.
            if (LiveRepository.sharedInstance().isUseV2Player) {
                //从v2切换到v1，清理
                val oldPlayer = YPPV2LivePlayerPool.getInstance().currentPlayer
                oldPlayer?.stop(false)
                oldPlayer?.clearListeners()
                oldPlayer?.removeVideoView()
                oldPlayer?.setMute(true)
                AbsYPPSuperPlayPool.recyclePlayer(oldPlayer)
            }

            LiveRepository.sharedInstance().isUseV2Player = false
        }
        AppMethodBeat.o(19412)
    }

    /**
     * No setup is done here; the method only records the AppMethodBeat entry and exit pair.
     */
    override fun init(context: Context) {
        AppMethodBeat.i(19413)
        AppMethodBeat.o(19413)
    }
}
