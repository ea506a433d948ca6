/*
 * Runs a live-room gobang game overlay: it shows or tears down a NewGobangView board, which hosts
 * a GobangH5Fragment, together with a draggable GoBangWidgetView for the minimized state and a
 * GobangProgressView loading bar. It reacts to room refreshes, live-bus events and IM room
 * messages. A shared GameStatus (isGobanging, iAmPlaying) ties these together: getLinkGameInfo and
 * start events write it, and gameStatusObs reacts by showing the canvas or destroying it. A start
 * message stores gameRecordId, scene and localload and arms a 15-second team timeout. Showing the
 * canvas cancels that timeout and arms a 15-second load timeout, which the H5 success callback
 * cancels. Timeouts, game over, anchor close, room reset and the exit button all end in
 * destoryGameCanvas.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.Soraka
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.extension.dpToPx
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CloseByAnchorMessage
import com.ixrovio.baselive.im.msg.CloseByServerMessage
import com.ixrovio.baselive.im.msg.NewGobangAnchorDeny
import com.ixrovio.baselive.im.msg.NewGobangGameOverMessage
import com.ixrovio.baselive.im.msg.NewGobangGameStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.lego.web.BaseHalfWebActivity
import com.ixrovio.briralio.event.DialogDismissEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.GameStateInfoVO
import com.ixrovio.live.liveroom.common.data.bean.GobangGameData
import com.ixrovio.live.liveroom.common.data.bean.PlayerGameInfoVO
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang.view.GobangH5Fragment
import com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang.view.GobangProgressView
import com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang.view.NewGobangView
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.view.GoBangWidgetView
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.h5container.util.H5CommonUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.pattern.IObserver
import com.velvatra.sona.data.entity.RoomInfo
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.text.Regex

/**
 * Holds the view references, the two timeout disposables and the current game record fields. All
 * of these are mutated from IM messages, live events and view callbacks.
 */
class XYZGobangComponent : BaseComponent() {

    /**
     * Minimized floating widget, inflated once on INIT/RESTORE refresh. It is shown when the board
     * is minimized and hidden when the board is restored.
     */
    private var goBangWidgetView: GoBangWidgetView? = null

    /**
     * Board view, created lazily by inflateGoban. Its listeners are wired only on that first
     * creation.
     */
    private var gobangView: NewGobangView? = null

    /**
     * Replaced by a new fragment on every show call. destoryGameCanvas removes the current one
     * from the fragment manager but keeps the reference.
     */
    private var h5Fragment: GobangH5Fragment? = null

    /**
     * Loading bar, inflated from its stub the first time a canvas is shown.
     */
    private var gobangProgresView: GobangProgressView? = null

    /**
     * Pending 15-second team timeout. It is disposed before re-arming, when loading starts, and in
     * onDestroy.
     */
    private var sonaTeamComTimeOut: Disposable? = null

    /**
     * Pending 15-second load timeout. It is disposed by the H5 success callback, before re-arming,
     * and in onDestroy.
     */
    private var loadGameTimeOut: Disposable? = null

    /**
     * Passed into the fragment arguments under "localload". It is set from the start message and
     * reset to empty on game over or exit.
     */
    private var localload: String = ""

    /**
     * Sent with reportGameRecord on timeout and with endGameRecord on exit. An empty string means
     * no record is known.
     */
    private var gameRecordId = ""

    /**
     * Sent alongside gameRecordId in both record calls.
     */
    private var scene = ""


    /**
     * Raw screen coordinates of the previous drag event. Each ACTION_MOVE updates them, so every
     * move applies only the delta since the last event.
     */
    private var lastX: Double = 0.0
    private var lastY: Double = 0.0
    /**
     * Where the current gesture touched down. ACTION_UP compares the last position against this
     * point to tell a tap from a drag.
     */
    private var firstDownX = 0.0
    private var firstDownY = 0.0
    /**
     * Cached usable height for vertical drag clamping. A value of zero or below means it has not
     * been computed yet.
     */
    private var fixScreenHeight = 0
    /**
     * Read once when the component is created and used as the right-hand drag bound.
     */
    private var screenWidth: Int = LuxScreenUtil.getScreenWidth()

    override fun onChangeOrientation(isVertical: Boolean) {

    }

    /**
     * A room reset hides the board and removes the fragment. GameStatus and the record fields are
     * not touched here.
     */
    override fun onRoomReset(type: WhereType) {
        destoryGameCanvas()
    }

    override fun onRoomEnter(type: WhereType) {
    }

    /**
     * 启动游戏超时逻辑
     * 41004组队完成以后15秒，没有收到加载成功，则为无法加载游戏
     */
    private fun startSonaTeamCompTimeOut() {
        // Only one timer is kept pending, so a repeated start message restarts the full 15-second
        // window.
        sonaTeamComTimeOut?.dispose()
        // The timer emits once. observeOn moves the view changes onto the main thread.
        sonaTeamComTimeOut = Observable.timer(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    gobangProgresView?.visibility = View.GONE
                    destoryGameCanvas()
                    // The record is reported only when GameStatus says the current user is a
                    // player; viewers just lose the canvas.
                    acquire(GameStatus::class.java)
                            ?.takeIf { it.iAmPlaying }
                            ?.let {
                                val disposable = LiveApiNew
                                        .reportGameRecord(gameRecordId, scene, 2, 2).subscribe()
                                disposable.addToComposite()
                            }
                    LogUtil.i("[LiveRoom][Live][gobang] 41004组队完成超时，无法加载游戏")
                }
    }

    /**
     * 启动游戏加载超时逻辑
     * 15秒内没有加载成功，则为无法加载游戏
     */
    private fun startLoadGameTimeOut() {
        // Disposing first keeps one load timer pending, even when showGameCanvas and
        // showViewerGameCanvas run one after the other.
        loadGameTimeOut?.dispose()
        loadGameTimeOut = Observable.timer(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    gobangProgresView?.visibility = View.GONE
                    destoryGameCanvas()
                    acquire(GameStatus::class.java)
                            ?.takeIf { it.iAmPlaying }
                            ?.let {
                                val disposable = LiveApiNew
                                        .reportGameRecord(gameRecordId, scene, 2, 2).subscribe()
                                disposable.addToComposite()
                            }
                    LogUtil.i("[LiveRoom][Live][gobang] 游戏加载超时")
                    // Unlike the team timeout, this one also sends a Soraka.info entry keyed by
                    // the current uid.
                    Soraka.info(
                            "LIVE_GOBANG",
                            "LIVE_GOBANG_GAME_OVER_TIME",
                            "游戏加载超时",
                            null,
                            mapOf("uid" to LiveUserManager.getInstance().uid3)
                    )
                }
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            /* 主播禁麦  游戏回复静麦*/
            is LiveEvent.GobangForceMuteEvent -> {
                // The anchor's mute state is forwarded to the board before the mic decision below.
                gobangView?.updateAnchorMute(event.mute)
                // The mic event is posted when the anchor mutes, or when the board is not muted
                // locally. Example: mute=false while the board's own muted is true gives false ||
                // false, so no unmute is posted. A null board reads muted as false and posts.
                if (event.mute.booleanOrFalse || !gobangView?.muted.booleanOrFalse) {
                    LiveHelper.postEvent(LiveEvent.GobangMicEvent(event.mute))
                }
            }
            is LiveEvent.NewGobangGameOverEvent -> {
                // destoryGameCanvas already hops to the UI thread, so this wrapper only changes
                // which thread queues it.
                runOnUiThread {
                    destoryGameCanvas()
                }
            }
            is LiveEvent.NewGobangStartEvent -> {
                // Nothing happens unless GobangGameData has been provided; its members decide
                // whether this user plays.
                acquire(GobangGameData::class.java)?.also {
                    runOnUiThread {
                        // The board is created once. Later start events reuse it and only change
                        // GameStatus.
                        if (gobangView == null) {
                            inflateGoban()
                        }
                        // A GameStatus is created if none exists. isGobanging becomes true, and
                        // iAmPlaying is true only when the current uid is among the members. This
                        // is the GameStatus observable that gameStatusObs listens to.
                        observe(GameStatus::class.java).update { status ->
                            (status ?: GameStatus()).apply {
                                isGobanging = true
                                iAmPlaying = it.members.any { member -> member.uid == LiveUserManager.getInstance().uid3 }
                            }
                        }
                    }
                }
            }
            /* 打开面板 */
            is LiveEvent.OpenGoBangPanelEvent -> {
                // The panel is not built locally; only a payload is handed to the apply container.
                openGobangPanel(event)
            }
            else -> {
            }
        }
    }

    /**
     * Builds the payload for the Briralio apply container. ruleUrl, liveRoomId and imageResUrl come
     * from the event.
     */
    private fun openGobangPanel(event: LiveEvent.OpenGoBangPanelEvent) {
        val jsonObject = JSONObject().apply {
            put("titleStr", "五子棋")
            put("tipStr", "与主播来一场五子棋PK")
            // "NEW_GOBANG" is also the scene value that getLinkGameInfo checks before showing the
            // viewer canvas.
            put("scene", "NEW_GOBANG")
            put("ruleUrl", event.ruleUrl)
            put("liveRoomId", event.liveRoomId)
            put("imageResUrl", event.imageResUrl)
        }
        // The payload travels as a JSON string inside a BriralioEvent named
        // "Live_showGameApplyContainer".
        LiveHelper.postEvent(LiveEvent.BriralioEvent("Live_showGameApplyContainer", jsonObject.toString()))
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is CloseByServerMessage -> {
                // A server close marks the status as not playing; the board itself is left as it
                // is here.
                observe(GameStatus::class.java)?.update {
                    it?.apply { iAmPlaying = false }
                }
            }
            is CloseByAnchorMessage -> {
                // The dialog appears only if the user was both playing and in a running game.
                // After that iAmPlaying is cleared in either case.
                runOnUiThread {
                    acquire(GameStatus::class.java)?.let {
                        if (it.iAmPlaying && it.isGobanging) {
                            LuxAlertDialog.Builder(context)
                                    .setMessage("游戏结束，主播已下播")
                                    .setPositiveButton("知道了", null).show()
                        }
                        observe(GameStatus::class.java)?.update { status ->
                            status?.apply { iAmPlaying = false }
                        }
                    }
                }
                // The teardown runs outside the UI block above and whether or not GameStatus
                // exists.
                destoryGameCanvas()
            }
            is NewGobangGameStartMessage -> {
                // Null message fields become empty strings, so later record calls and fragment
                // arguments never receive null.
                localload = message.localload ?: ""
                gameRecordId = message.gameRecordId ?: ""
                scene = message.scene ?: ""
                // From here the H5 game must begin loading within 15 seconds. Otherwise the team
                // timeout destroys the canvas.
                startSonaTeamCompTimeOut()
            }
            // 五子棋停止下发的消息
            is NewGobangGameOverMessage -> {
                // The record fields are cleared before teardown, so any later report or exit sends
                // empty values. The pending timers are left running.
                gameRecordId = ""
                scene = ""
                localload = ""
                destoryGameCanvas()
            }
            is NewGobangAnchorDeny -> {
                runOnUiThread {
                    // The deny status goes to the container as JSON with isDeny=true and the
                    // message's extra time.
                    LiveHelper.postEvent(LiveEvent.BriralioEvent("Live_newGobangDenyStatus", JSONObject().apply {
                        put("isDeny", true)
                        message?.let {
                            put("time", it.extra.time)
                        }
                    }.toJSONString()))
                }
            }
        }
    }

    /**
     * Creates the board if needed, wires its callbacks, then shows it and sizes it for the viewer
     * or player layout. It may be called repeatedly; every call re-applies the size.
     */
    private fun inflateGoban(isViewer: Boolean = false) {
        if (gobangView == null) {
            // Inside the live-room activity the board is built in code and swapped in for
            // gobangStub within clFragmentTop. Elsewhere the stub is inflated directly.
            if (LiveRepository.getInstance().isLiveRoomActivity(context)) {
                gobangView = context?.let {
                    NewGobangView(it).apply {
                        val params = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
                        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        // The board starts GONE; the show() call further down makes it visible.
                        visibility = View.GONE
                        layoutParams = params
                        replaceView(R.id.gobangStub, getView<View>(R.id.clFragmentTop) as ViewGroup, this)
                    }
                }
            } else {
                gobangView = (getView<ViewStub>(R.id.gobangStub))?.inflate() as? NewGobangView
            }

            gobangView?.apply {
                // Minimizing brings up the floating widget. The widget's click or tap calls
                // minimize(false) to bring the board back.
                setOnMinimizeListener {
                    goBangWidgetView?.show()
                }

                // Opening the mic posts mute=false and closing it posts mute=true, the same event
                // the anchor force-mute path uses.
                setOnOpenMicFunction {
                    LiveHelper.postEvent(LiveEvent.GobangMicEvent(false))
                }

                setOnCloseMicFunction {
                    LiveHelper.postEvent(LiveEvent.GobangMicEvent(true))
                }

                // The player left on their own: the exit is tracked, the record is ended, the game
                // fields are cleared and the canvas is torn down.
                setOnGameExitFunction {
                    //退出游戏上报
                    YppTracker.trackEvent("ElementId-H5FCE445", "PageId-H89A69BG", mapOf("userType" to "1"))

                    val disposable = LiveApiNew
                            .endGameRecord(1, gameRecordId, scene).subscribe({ }, { })
                    disposable.addToComposite()
                    gameRecordId = ""
                    scene = ""
                    localload = ""
                    destoryGameCanvas()
                }

            }
        }
        gobangView?.show()
        val params = gobangView?.layoutParams as ConstraintLayout.LayoutParams
        context?.let {
            params.apply {
                // Viewers and the anchor get the short board: an 80dp top margin and 30% of the
                // screen height plus 40dp plus the status bar. Example: a 2000px screen with 40dp
                // = 120px and an 80px status bar gives 600+120+80 = 800px. A playing audience
                // member gets 66% with no margin, 1320+120+80 = 1520px.
                if (isViewer || LiveRepository.getInstance().isCurrentUserAnchor()) {
                    topMargin = ScreenUtil.dp2px(80f)
                    height = (ScreenUtil.getScreenHeight() * 0.3 + dpToPx(it, 40f) + ScreenUtil.getStatusBarHeight(it)).toInt()
                } else {
                    topMargin = 0
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    height = (ScreenUtil.getScreenHeight() * 0.66 + dpToPx(it, 40f) + ScreenUtil.getStatusBarHeight(it)).toInt()
                }
            }
            gobangView?.layoutParams = params
        }
    }

    /**
     * Only INIT and RESTORE do anything: they load the current game state, create the widget once
     * and re-register the status observer.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> {
                /* 初始化房间，获取互动游戏信息 */
                getLinkGameInfo()
                if (goBangWidgetView == null) {
                    // The widget starts hidden. It appears only when the board is minimized.
                    goBangWidgetView = (getView<ViewStub>(R.id.gobangWidgetStub))?.inflate() as GoBangWidgetView?
                    goBangWidgetView?.apply {
                        hide()
                        setGobangWidgetClickListener {
                            hide()
                            gobangView?.minimize(false)
                        }

                        // Because the listener returns true, the widget's own onTouchEvent is
                        // skipped, so a tap is detected by hand on ACTION_UP.
                        setOnTouchListener { _, event ->
                            //  判断滑动距离
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    // Raw coordinates are used so the deltas stay correct while
                                    // the widget itself moves.
                                    lastX = event.rawX.toDouble()
                                    lastY = event.rawY.toDouble()
                                    firstDownX = lastX
                                    firstDownY = lastY
                                }
                                MotionEvent.ACTION_UP -> {
                                    // The horizontal and vertical distances from the first touch-down
                                    // are compared. Under 3 pixels each the gesture counts as a tap and the
                                    // board is restored from the widget.
                                    if (abs(lastX - firstDownX) < 3 && abs(lastY - firstDownY) < 3) {
                                        hide()
                                        gobangView?.minimize(false)
                                    }
                                }
                                MotionEvent.ACTION_MOVE -> {
                                    // The delta since the previous event is added to the widget's
                                    // current x/y and then clamped. Example: x=100 with dx=20
                                    // gives 120, unless that passes the right bound.
                                    val dx: Double = (event.rawX - lastX)
                                    val dy: Double = (event.rawY - lastY)
                                    // 屏幕越界处理
                                    val toX = fitXMoveZone((dx + x).toFloat())
                                    val toY = fitYMoveZone((dy + y).toFloat())
                                    move(toX, toY)
                                    lastX = event.rawX.toDouble()
                                    lastY = event.rawY.toDouble()
                                }
                            }
                            // 消除滑动事件，避免引起二次点击
                            true
                        }
                    }
                }
                // The observer is removed before it is added, so repeated refreshes never register
                // it twice.
                observe(GameStatus::class.java)
                        ?.removeObserver(gameStatusObs)
                observe(GameStatus::class.java)
                        ?.addObserver(gameStatusObs)
            }
            else -> {
            }
        }
    }

    /**
     * Rebuilds GameStatus from the game URL in the room's game config, then asks the server which
     * game is running. The result shows either the player canvas or the viewer canvas.
     */
    private fun getLinkGameInfo() {
        var bundle: Bundle? = null
        val config: RoomInfo.GameConfig? = IMSdk.getInstance().sonaRoom
                ?.getPlugin(VideoPlayerPlugin::class.java)
                ?.getGameConfig()
        config?.also { gameConfig ->
            bundle = gameConfig.gameUrl?.let {
                H5CommonUtil.parseUrlParams(it)
            }
            // Without a "role" URL parameter GameStatus is left as it is. The server lookup below
            // can still run if isGobanging was set earlier.
            bundle?.takeIf {
                it.containsKey("role")
            }?.also {
                if (acquire(GameStatus::class.java) == null) {
                    provide(GameStatus())
                }
                // For role "1", the anchor's URL is rewritten to role "2" and the anchor is marked
                // playing and gobanging. An audience member with role "1" is only marked playing,
                // so isGobanging must already be true for the lookup below to run.
                if (it.get("role") == "1") {
                    if (LiveRepository.getInstance().isCurrentUserAnchor()) {
                        // The rewritten URL is stored back into the config, and that is the URL
                        // the canvas later loads.
                        gameConfig.gameUrl = (gameConfig.gameUrl ?: "").replaceUrlParamReg("role", "2")
                        observe(GameStatus::class.java).update {
                            it?.apply {
                                iAmPlaying = true
                                isGobanging = true
                            }
                        }
                    } else {
                        observe(GameStatus::class.java).update { it?.apply { iAmPlaying = true } }
                    }
                } else {
                    observe(GameStatus::class.java).update { it?.apply { iAmPlaying = false } }
                }
            }
        }

        // Both branches call getGameStates and use only its first entry.
        acquire(GameStatus::class.java)
                ?.takeIf { it.isGobanging }?.also { gameStatus ->
                    if (gameStatus.iAmPlaying) {
                        LiveApiNew.getGameStates(LiveRepository.getInstance().liveRoomId)
                                .subscribeWith(object : XxqResultSubscriber<List<GameStateInfoVO>>() {
                                    override fun onSuccesses(vos: List<GameStateInfoVO>?) {
                                        if (vos.isNullOrEmpty().not()) {
                                            // The player branch trusts the first entry's scene and
                                            // fetches this player's game info for it. That
                                            // createTime sets the timer start.
                                            vos?.get(0)?.scene?.run {
                                                LiveApiNew.getPlayerGameInfo(LiveRepository.getInstance().liveRoomId, this)
                                                        .subscribeWith(object : XxqResultSubscriber<PlayerGameInfoVO>() {
                                                            override fun onSuccesses(vo: PlayerGameInfoVO?) {
                                                                super.onSuccesses(vo)
                                                                /**
                                                                 * 进房或刷新时加载游戏
                                                                 */
                                                                showGameCanvas(
                                                                        config?.gameUrl,
                                                                        vo?.createTime?.toLong()
                                                                                ?: 0
                                                                )
                                                            }
                                                        })
                                                        .also { disposable -> disposable.addToComposite() }
                                            }
                                        }
                                    }
                                })
                                .also { disposable -> disposable.addToComposite() }
                    } else {
                        LiveApiNew.getGameStates(LiveRepository.getInstance().liveRoomId)
                                .subscribeWith(object : XxqResultSubscriber<List<GameStateInfoVO>>() {
                                    override fun onSuccesses(vos: List<GameStateInfoVO>?) {
                                        if (vos.isNullOrEmpty().not()) {
                                            // Viewers get the canvas only when the first running
                                            // game's scene is "NEW_GOBANG".
                                            if (vos?.get(0)?.scene?.equals("NEW_GOBANG").booleanOrFalse) {
                                                showViewerGameCanvas(config?.gameUrl, vos?.get(0)?.createTime?.toLong()
                                                        ?: 0L)
                                            }
                                        }
                                    }
                                })
                                .also { disposable -> disposable.addToComposite() }
                    }
                }
    }

    override fun onRoomExit(type: WhereType) {
    }

    /**
     * Keeps the widget fully on screen horizontally. Example: screen 1080 with widget 200 gives a
     * maximum of 880, so 900 becomes 880, and -5 becomes 0.
     */
    private fun fitXMoveZone(x: Float): Float {
        return (if (x > screenWidth - goBangWidgetView!!.width) {
            (screenWidth - goBangWidgetView!!.width).toFloat()
        } else if (x <= 0) {
            0f
        } else {
            x
        })
    }

    private fun fitYMoveZone(y: Float): Float {
        // The same clamp vertically, with the cached usable height as the bottom bound.
        return (if (y > getFixScreenHeight() - goBangWidgetView!!.height) {
            (getFixScreenHeight() - goBangWidgetView!!.height).toFloat()
        } else if (y <= 0) {
            0f
        } else {
            y
        })
    }

    /**
     * Computed once and then cached. The QMUI screen height is compared with the widget's useful
     * height. If it is smaller and one of the gesture-navigation checks passes, the status bar
     * height is added back. The status bar height is always subtracted at the end. Example: 2340
     * with an 80px status bar and no adjustment gives 2260.
     */
    private fun getFixScreenHeight(): Int {
        if (fixScreenHeight <= 0) {
            fixScreenHeight = QMUIDisplayHelper.getScreenHeight(context)
            if (fixScreenHeight < QMUIDisplayHelper.getUsefulScreenHeight(goBangWidgetView)) {
                if (QMUIDeviceHelper.isXiaomi() && QMUIDisplayHelper.xiaomiNavigationGestureEnabled(context)) {
                    fixScreenHeight += QMUIStatusBarHelper.getStatusbarHeight(context)
                }
                if (QMUIDeviceHelper.isVivo() && QMUIDisplayHelper.vivoNavigationGestureEnabled(context)) {
                    fixScreenHeight += QMUIStatusBarHelper.getStatusbarHeight(context)
                }
            }
            fixScreenHeight -= QMUIStatusBarHelper.getStatusbarHeight(context)
        }
        return fixScreenHeight
    }

    /**
     * Despite the parameter names, these are absolute positions, not offsets.
     */
    private fun move(dx: Float, dy: Float) {
        goBangWidgetView?.x = dx
        goBangWidgetView?.y = dy
    }

    /**
     * When a GameStatus arrives with isGobanging, it posts the orientation event and, for a
     * player, shows the canvas with that player's member gameUrl. Without isGobanging it tears the
     * canvas down. A null value does nothing.
     */
    private val gameStatusObs = object : IObserver<GameStatus?> {
        override fun onChange(value: GameStatus?) {
            value?.also {
                if (it.isGobanging) {
                    LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(1))
                    if (it.iAmPlaying) {
                        // The canvas is shown only when GobangGameData exists. Here startTime
                        // defaults to 0, so the timer counts from the loading callback value.
                        acquire(GobangGameData::class.java)?.also { data ->
                            showGameCanvas(data.members
                                    ?.firstOrNull { member -> member.uid == LiveUserManager.getInstance().uid3 }
                                    ?.gameUrl)
                        }
                    }
                } else {
                    destoryGameCanvas()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The observer is removed and both timers are disposed, so no timeout can touch the views
        // after destruction.
        observe(GameStatus::class.java)?.removeObserver(gameStatusObs)
        loadGameTimeOut?.dispose()
        sonaTeamComTimeOut?.dispose()
    }

    /**
     * Hides the board, the widget and the progress bar and removes the fragment, all on the UI
     * thread. GameStatus and the record fields are left for the callers to reset.
     */
    private fun destoryGameCanvas() {
        runOnUiThread {
            gobangView?.hide()
            goBangWidgetView?.hide()
            gobangProgresView?.visibility = View.GONE
            h5Fragment?.also { fragment ->
                currentFragmentManager?.also { manager ->
                    ActivityUtils.removeFragment(manager, fragment)
                }
            }
            LogUtil.i("[LiveRoom][Live][gobang] mute player false")
            LogUtil.i("[LiveRoom][Live][gobang] 销毁游戏")
        }
    }

    /**
     * 加载进度条view
     */
    private fun inflateCountDown() {
        if (gobangProgresView == null) {
            // A stub that is missing or of another type leaves the progress view null, and every
            // later use is null-safe.
            gobangProgresView = (getView<ViewStub>(R.id.gobangCountDownStub))?.inflate() as? GobangProgressView
        }
    }

    /**
     * 观众弹起游戏视图
     */
    internal fun showViewerGameCanvas(url: String?, startTime: Long = 0L) {
        // 游戏开始加载，取消组队超时
        sonaTeamComTimeOut?.dispose()
        // The sequence below is the same as showGameCanvas, except for the viewer board size, the
        // order of showControls and the missing toast.
        LogUtil.i("[LiveRoom][Live][gobang] 加载游戏")

        inflateCountDown()
        inflateGoban(true)

        // The swipe confirmation, the half-web activity finish and the panel dismissal clear other
        // UI before the board appears.
        postEvent(LiveEvent.SwipeConfirmEvent)

        AppLifecycleManager.getInstance().activities.find { it is BaseHalfWebActivity }?.finish()
        EventBus.getDefault().post(DialogDismissEvent("Live_AudienceGameApplyPanel"))

        // On each loading callback the timer start is worked out. If startTime is 0, the value is
        // (it*200)/1000; it=10 gives 2 seconds. Otherwise the elapsed server time since startTime
        // + it*200 is used. Example: start 1,000,000, server now 1,030,000 and it=10 give 28
        // seconds.
        gobangProgresView?.startLoading {
            val localTime = ServerTimeUtils.calculateServerTime(LiveRepository.getInstance().localTimestamp, LiveRepository.getInstance().currentTimestamp, System.currentTimeMillis())
            val nowTime = startTime + it * 200
            val passedTime = localTime - nowTime
            gobangView?.startTimer(if (startTime == 0L) nowTime / 1000 else passedTime / 1000)
        }

        // Armed after startLoading, so the H5 success callback must arrive within 15 seconds.
        startLoadGameTimeOut()
        gobangView?.showControls()
        h5Fragment = GobangH5Fragment()
        val bundle = Bundle()
        // Kotlin's replace swaps every "/gbroom" occurrence for "/gbliveroom". A null url stays
        // null in the arguments.
        val replace = url?.replace("/gbroom", "/gbliveroom")
        LogUtil.i("[LiveRoom][Live][gobang] 游戏地址：$replace")
        bundle.putString("localload", localload)
        bundle.putString("url", replace)
        h5Fragment?.arguments = bundle
        // On success it logs, completes the progress bar after 500ms and cancels the load timeout.
        // Failure only logs, so the load timeout still tears the canvas down after 15 seconds.
        h5Fragment?.pluginFactory = (GobangPluginFactory(GobangGameDelegate({
            LogUtil.i("[LiveRoom][Live][newGobang] 游戏加载成功")
            Soraka.info(
                    "LIVE_NEW_GOBANG",
                    "LIVE_NEW_GOBANG_SUCCESS",
                    "游戏加载成功",
                    null,
                    mapOf("uid" to LiveUserManager.getInstance().uid3)
            )
            delayOnUiThread(500) {
                gobangProgresView?.complete()
            }
            loadGameTimeOut?.dispose()
        }, {
            Soraka.info(
                    "LIVE_NEW_GOBANG",
                    "LIVE_NEW_GOBANG_LOAD_FAILED",
                    "游戏加载失败",
                    null,
                    mapOf("uid" to LiveUserManager.getInstance().uid3)
            )
        })))

        // The fragment is attached only when a fragment manager exists. It goes into the container
        // id that the board's getGameId returns.
        currentFragmentManager?.let { manager ->
            gobangView?.apply {
                ActivityUtils.addFragmentToActivity(manager, h5Fragment!!, getGameId())
            }
        }
    }


    /**
     * 弹起游戏视图
     */
    private fun showGameCanvas(url: String?, startTime: Long = 0L) {

        // 游戏开始加载，取消组队超时
        sonaTeamComTimeOut?.dispose()
        // This player version of the sequence sizes the board for a player (inflateGoban(false)).
        LogUtil.i("[LiveRoom][Live][gobang] 加载游戏")

        inflateCountDown()
        inflateGoban(false)

        postEvent(LiveEvent.SwipeConfirmEvent)

        AppLifecycleManager.getInstance().activities.find { it is BaseHalfWebActivity }?.finish()
        EventBus.getDefault().post(DialogDismissEvent("Live_AudienceGameApplyPanel"))

        gobangProgresView?.startLoading {
            val localTime = ServerTimeUtils.calculateServerTime(LiveRepository.getInstance().localTimestamp, LiveRepository.getInstance().currentTimestamp, System.currentTimeMillis())
            val nowTime = startTime + it * 200
            val passedTime = localTime - nowTime
            gobangView?.startTimer(if (startTime == 0L) nowTime / 1000 else passedTime / 1000)
        }
        startLoadGameTimeOut()
        // showControls is posted to the UI thread here, while the viewer version calls it
        // directly.
        runOnUiThread {
            gobangView?.showControls()
        }
        h5Fragment = GobangH5Fragment()
        val bundle = Bundle()
        val replace = url?.replace("/gbroom", "/gbliveroom")
        LogUtil.i("[LiveRoom][Live][gobang] 游戏地址：$replace")
        bundle.putString("url", replace)
        bundle.putString("localload", localload)
        h5Fragment?.arguments = bundle
        h5Fragment?.pluginFactory = (GobangPluginFactory(GobangGameDelegate({
            LogUtil.i("[LiveRoom][Live][newGobang] 游戏加载成功")
            Soraka.info(
                    "LIVE_NEW_GOBANG",
                    "LIVE_NEW_GOBANG_SUCCESS",
                    "游戏加载成功",
                    null,
                    mapOf("uid" to LiveUserManager.getInstance().uid3)
            )
            delayOnUiThread(500) {
                gobangProgresView?.complete()
            }
            loadGameTimeOut?.dispose()
        }, {
            Soraka.info(
                    "LIVE_NEW_GOBANG",
                    "LIVE_NEW_GOBANG_LOAD_FAILED",
                    "游戏加载失败",
                    null,
                    mapOf("uid" to LiveUserManager.getInstance().uid3)
            )
        })))

        currentFragmentManager?.let { manager ->
            gobangView?.apply {
                ActivityUtils.addFragmentToActivity(manager, h5Fragment!!, getGameId())
            }
            // The toast appears only when a fragment manager exists and the fragment was added.
            ToastUtil.showToast("已自动与主播连麦")
        }
    }

    /**
     * Replaces every match of name= up to the next '&' with name=accessToken. Example:
     * "a?role=1&x=2" with ("role", "2") becomes "a?role=2&x=2". A blank URL or blank value returns
     * the string unchanged.
     */
    private fun String.replaceUrlParamReg(name: String, accessToken: String): String {
        var url = this
        if (url.isNotBlank() && accessToken.isNotBlank()) {
            val regex = "($name=[^&]*)"
            val pattern = Regex(regex)
            url = pattern.replace(url, "$name=$accessToken")
        }
        return url
    }

}
