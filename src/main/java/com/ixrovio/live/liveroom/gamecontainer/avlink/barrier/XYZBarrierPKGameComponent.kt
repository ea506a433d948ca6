/*
 * Runs the barrier PK mini-game in a live room. It turns room IM messages, SEI frames, live-bus
 * events and BarrierInfoVO updates into calls on a game view that is inflated on first need, a
 * draggable widget that stands in while the game is collapsed, and several dialogs. Game data
 * lives in the shared BarrierPKDataSource object, and each handler updates it before asking the
 * game view to load a step. Start, end and step messages count only when their timestamp is newer
 * than the last one handled. SEI status that runs ahead of local state, or an H5 game end followed
 * by a 3 second timer, triggers a server fetch that replays through the same handler as observer
 * updates. Most methods first pass their arguments to PatchDispatcher.dispatch and return at once
 * when it isSupported, and AppMethodBeat.i and .o calls bracket their bodies, including every
 * early return.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import android.view.MotionEvent
import android.view.ViewStub

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.ixrovio.live.R
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.BarrierPKEndMessage
import com.ixrovio.baselive.im.msg.BarrierPKGameEndMessage
import com.ixrovio.baselive.im.msg.BarrierPKGameStartMessage
import com.ixrovio.baselive.im.msg.BarrierPKMicSeatConfigChangeMsg
import com.ixrovio.baselive.im.msg.BarrierPKStepChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.BarrierInfoVO
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierExpandEntity
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierStep
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog.BarrierPKUpMicTipDialog
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog.BarrierResultDialog
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.BarrierPKGameView
import com.ixrovio.live.liveroom.pendantcontainer.barrierpk.BarrierPKWidgetView
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.RxSchedulers
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.pattern.IObserver
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * description : 通关小游戏
 */
class XYZBarrierPKGameComponent : LiveComponent() {

    /**
     * Inflated from R.id.rushPKStub by initRushGameView and kept afterwards; until then every use
     * goes through ?. and does nothing, so game steps sent before the first start message or
     * status update are lost.
     */
    private var rushPKGameView: BarrierPKGameView? = null

    /** 开始游戏的时间戳 */
    private var lastRushPKStarTime: Long = -1
    /** 结束游戏的时间戳 */
    private var lastRushPKEndTime: Long = -1
    /** 结束单局的时间戳 */
    private var lastRushPKFinishTime: Long = -1

    /** 用于游戏状态的刷新 */
    private var delayRefreshJob: Disposable? = null

    /**
     * Taken by id or inflated from its stub in onCreate; shown while the game view is collapsed
     * and hidden on expand and on release.
     */
    private var rushPKWidgetView: BarrierPKWidgetView? = null

    /**
     * Shared by initRushGameView, which writes the game view's window position into animLocation,
     * and executeExpanded, which writes the widget's position and computes translation and scale
     * for each expand or collapse animation.
     */
    private var expandEntity = BarrierExpandEntity()

    /**
     * Read once when the component is constructed; fitXMoveZone clamps the widget's x against it.
     */
    private var screenWidth = LuxScreenUtil.getScreenWidth()

    /**
     * Raw screen coordinates of the previous touch event; ACTION_MOVE moves the widget by the
     * difference from these and then overwrites them.
     */
    private var lastX = 0.0
    private var lastY = 0.0

    /**
     * Raw coordinates of ACTION_DOWN; ACTION_UP compares them with the last position to tell a tap
     * from a drag.
     */
    private var firstDownX = 0.0
    private var firstDownY = 0.0

    /**
     * Cached usable height for dragging; 0 or less means it has not been computed yet, see
     * getFixScreenHeight.
     */
    private var fixScreenHeight = 0

    /**
     * True means ignore input: either LiveRepository reports both hasFaceLink and isNewFaceLink,
     * or the LinkData returned by acquire says isLinking. A missing LinkData falls through
     * booleanOrFalse.
     */
    override fun needFilter(): Boolean {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 0)
        if (dispatch.isSupported) {
            return dispatch.result as Boolean
        }
        AppMethodBeat.i(42419)
        val result = if (LiveRepository.getInstance().hasFaceLink
            && LiveRepository.getInstance().isNewFaceLink
        ) true else acquire(LinkData::class.java)?.isLinking.booleanOrFalse
        AppMethodBeat.o(42419)
        return result
    }

    /**
     * Drops every message while needFilter is true, otherwise moves to the UI thread because each
     * branch touches views or shows dialogs; message types not listed in the when are ignored.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 3889, 1).isSupported) {
            return
        }
        AppMethodBeat.i(42421)
        if (needFilter()) {
            AppMethodBeat.o(42421)
            return
        }
        runOnUiThread {
            val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3885, 0)
            if (dispatch.isSupported) {
                return@runOnUiThread
            }
            AppMethodBeat.i(42250)
            when (message) {
                //游戏开始
                is BarrierPKGameStartMessage -> rushPKGameStar(message)
                //游戏结束
                is BarrierPKGameEndMessage -> rushPKGameEnd(message)
                //打分变化
                is AVPKLinkScoreChangeMessage -> {
                    // The latest score change is stored in BarrierPKDataSource before being
                    // forwarded, so it is kept even while the game view is not inflated.
                    BarrierPKDataSource.linkScoreChange = message
                    rushPKGameView?.dispatchMessage(message)
                }
                //结束游戏
                is BarrierPKEndMessage -> checkErrorFinish(message)
                //游戏结果
                is BarrierPKStepChangeMessage -> rushGameResult(message)
                //变麦获取配置信息
                is BarrierPKMicSeatConfigChangeMsg -> {
                    // The shared data is reset before the dialog opens; showUpMicTipDialog then
                    // sets pkStatus to 0.
                    releaseBarrierData()
                    showUpMicTipDialog()
                }

            }
            AppMethodBeat.o(42250)
        }
        AppMethodBeat.o(42421)
    }

    /**
     * 检查是否异常结束
     */
    private fun checkErrorFinish(message: BarrierPKEndMessage) {
        val dispatch = PatchDispatcher.dispatch(arrayOf(message), this, false, 3889, 2)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42423)
        if (message.isErrorFinish()) {
            val context = context ?: run {
                AppMethodBeat.o(42423)
                return
            }
            val isAnchorWinner = LiveRepository.getInstance().isAnchorUid(message.barrierPkResult?.winnerUid)
            LuxAlertDialog.Builder(context)
                .setTitle(isAnchorWinner.select("我方闯关成功!","我方闯关失败!"))
                .setMessage("${(isAnchorWinner.select("对方", "我方"))}主播异常退出，游戏结束。\n本回合星星不计入连麦PK榜")
                .setPositiveButton("知道了",null)
                .show();
        }
        AppMethodBeat.o(42423)
    }

    /**
     * Only BarrierInfoSEIData is checked, and only while not filtered; other SEI types are
     * ignored.
     */
    override fun onReceiveSEI(data: SEIData) {
        val dispatch = PatchDispatcher.dispatch(arrayOf(data), this, false, 3889, 3)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42426)
        if (needFilter()) {
            AppMethodBeat.o(42426)
            return
        }
        if(data is SEIData.BarrierInfoSEIData){
            checkGameState(data)
        }
        AppMethodBeat.o(42426)
    }

    /**
     * 更新到对应的状态中去
     */
    private fun checkGameState(data: SEIData.BarrierInfoSEIData){
        val dispatch = PatchDispatcher.dispatch(arrayOf(data), this, false, 3889, 4)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42427)
        val anchorStatus = data.barrierStatus
        val anchorGameIndex = data.gameIndex
        val currentGameIndex = BarrierPKDataSource.indexNum.intOrZero()
        val currentStatus = BarrierPKDataSource.barrierStatus.intOrZero()
        if(anchorStatus > currentStatus
            || (anchorStatus == 0x01 && currentStatus == 0x01 && anchorGameIndex > currentGameIndex)){
            refreshGame()
            LogUtil.i("[XYZRushPKGameComponent][checkGameState][anchorStatus:${anchorStatus}][currentStatus:${currentStatus}][anchorGameIndex:${anchorGameIndex}][currentGameIndex:${currentGameIndex}]")
        }
        AppMethodBeat.o(42427)
    }

    /**
     * Fetches BarrierInfoVO for the current room and passes a non-null result to handleRushPKState
     * with isRoomEnter false; a null body is ignored. The subscription is registered through
     * addToComposite.
     */
    private fun refreshGame(){
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 5)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42429)
        val job = LiveApiNew.getBarrierInfo(LiveRepository.getInstance().liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<BarrierInfoVO>() {
                override fun onSuccesses(data: BarrierInfoVO?) {
                    val dispatch = PatchDispatcher.dispatch(arrayOf(data), this, false, 3886, 0)
                    if (dispatch.isSupported) {
                        return
                    }
                    AppMethodBeat.i(42270)
                    super.onSuccesses(data)
                    if (data == null) {
                        AppMethodBeat.o(42270)
                        return
                    }
                    LogUtil.i("[XYZRushPKGameComponent][refreshGameSuccess][barrierStatus:${data.status}]")
                    handleRushPKState(data, false)
                    AppMethodBeat.o(42270)
                }
            })
        job.addToComposite()
        AppMethodBeat.o(42429)
    }

    /**
     * 游戏结果到达
     */
    private fun rushGameResult(message: BarrierPKStepChangeMessage) {
        val dispatch = PatchDispatcher.dispatch(arrayOf(message), this, false, 3889, 6)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42431)
        // Messages whose timestamp is not newer than lastRushPKFinishTime are skipped; the field
        // starts at -1, so the first message passes even when toLongOrZero yields 0.
        val timeStamp = message.timestamp.toLongOrZero
        if (timeStamp > lastRushPKFinishTime) {
            // The data source is updated first so that the overtime step or the result dialog
            // reads the new step data.
            BarrierPKDataSource.onStepChange(message)
            if (message.isOverTime.booleanOrFalse) {
                //超时，加载游戏并显示加时结果
                BarrierPKDataSource.pkStatus = 3
                rushPKGameView?.loadGame()
                loadGameStemByBarrierType(BarrierStep.GAME_ADD_RESULT)
            } else {
                //记录开始续聊的时间
                if (message.isContinueChat.booleanOrFalse) {
                    recordContinueChatBeginTime()
                }
                //显示结果弹窗
                showBarrierResultDialog()
            }
            // Stored only after handling, so a repeat of the same message is skipped.
            lastRushPKFinishTime = timeStamp
        }
        AppMethodBeat.o(42431)
    }

    /**
     * 显示结果弹窗
     * */
    private fun showBarrierResultDialog() {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 7)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42433)
        // With no fragment manager nothing is shown, and since checkContinueChat runs only from
        // the dismiss callback, no end or continue-chat event is posted on that path.
        val fm = currentFragmentManager ?: run {
            AppMethodBeat.o(42433)
            return
        }
        val dialog = BarrierResultDialog().apply {
            // Dismissing the result dialog ends the round: checkContinueChat posts the end or
            // continue event and releases views and timers.
            setDismissCallback {
                val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3888, 0)
                if (dispatch.isSupported) {
                    return@setDismissCallback
                }
                AppMethodBeat.i(42384)
                checkContinueChat()
                AppMethodBeat.o(42384)
            }
        }
        dialog.show2(fm)
        AppMethodBeat.o(42433)
    }

    /**
     * 挑战通关 游戏结束
     */
    private fun rushPKGameEnd(message: BarrierPKGameEndMessage) {
        val dispatch = PatchDispatcher.dispatch(arrayOf(message), this, false, 3889, 8)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42435)
        // Deduplicated by timestamp like rushGameResult. releaseDelayJob cancels a pending 3
        // second refresh so it cannot follow the end state, and initRushGameView creates the view
        // even if the start message was missed.
        val timeStamp = message.timestamp.toLongOrZero
        if (timeStamp > lastRushPKEndTime) {
            releaseDelayJob()
            initRushGameView()
            endRushPK(message)
            lastRushPKEndTime = timeStamp
        }
        // Checked outside the timestamp guard, so a repeated end message with endType 3 still
        // restamps the continue-chat begin time.
        if (message.endType == 3) {
            recordContinueChatBeginTime()
        }
        AppMethodBeat.o(42435)
    }

    /** 记录开始续聊的时间 */
    private fun recordContinueChatBeginTime() {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 9)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42438)
        // Uses the same local server clock that the status handlers subtract start times from.
        BarrierPKDataSource.timestamp = ServerTimeUtils.getLocalServerTime()
        AppMethodBeat.o(42438)
    }

    private fun rushPKGameStar(message: BarrierPKGameStartMessage) {
        val dispatch = PatchDispatcher.dispatch(arrayOf(message), this, false, 3889, 10)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42442)
        val timeStamp = message.timestamp.toLongOrZero
        // gameState 2 is written only for a newer start; when acquire finds no BarrierPKMyInfo
        // nothing is set.
        if (timeStamp > lastRushPKStarTime) {
            actionRushPK(message)
            acquire(BarrierPKMyInfo::class.java)?.gameState = 2
            lastRushPKStarTime = timeStamp
        }
        AppMethodBeat.o(42442)
    }

    /**
     * 上麦提示弹窗
     */
    private fun showUpMicTipDialog() {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 11)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42445)
        // Without a fragment manager the method returns before pkStatus is touched.
        val fm = currentFragmentManager ?: run {
            AppMethodBeat.o(42445)
            return
        }
        BarrierPKDataSource.pkStatus = 0
        BarrierPKUpMicTipDialog().show2(fm)
        AppMethodBeat.o(42445)
    }

    /**
     * 释放部分资源
     * */
    private fun releaseBarrierData() {
        // Clears only the shared BarrierPKDataSource; views, the delay job and the timestamps are
        // handled by release.
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 12)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42449)
        BarrierPKDataSource.reset()
        AppMethodBeat.o(42449)
    }

    /**
     * 释放所有资源
     * */
    private fun releaseAll() {
        // release runs first, then the data reset, covering view-side and shared state; used on
        // close, exit, destroy and the game-end event.
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 13)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42452)
        release()
        releaseBarrierData()
        AppMethodBeat.o(42452)
    }

    /**
     * 释放内部资源
     * */
    private fun release() {
        // Leaves BarrierPKDataSource as it is, so checkContinueChat and status 4 clear views, the
        // timer and the timestamp guards while the shared data stays.
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 14)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42457)
        rushPKGameView?.release()
        rushPKWidgetView?.visibleOrGone(false)
        releaseDelayJob()
        resetTime()
        AppMethodBeat.o(42457)
    }

    /** 重置 时间戳依赖 */
    private fun resetTime() {
        // Putting the three guards back to -1 lets the next start, end and step messages through,
        // whatever their timestamp.
        lastRushPKEndTime = -1
        lastRushPKFinishTime = -1
        lastRushPKStarTime = -1
    }

    /** 单局结束 */
    private fun endRushPK(message: BarrierPKGameEndMessage) {
        val dispatch = PatchDispatcher.dispatch(arrayOf(message), this, false, 3889, 15)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42463)
        // The data source takes the end message before the result detail step loads; only endType
        // 1 then loads the next game, other end types stop at the detail step.
        BarrierPKDataSource.onGameEnd(message)
        loadGameStemByBarrierType(BarrierStep.GAME_RESULT_DETAIL)
        checkHasNextGame(message)
        AppMethodBeat.o(42463)
    }

    /** 检查有无下一单局 加载闯关游戏 */
    private fun checkHasNextGame(message: BarrierPKGameEndMessage) {
        val dispatch = PatchDispatcher.dispatch(arrayOf(message), this, false, 3889, 16)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42466)
        if (message.endType == 1) {
            rushPKGameView?.loadGame()
        }
        AppMethodBeat.o(42466)
    }

    /**
     * 执行闯关游戏
     */
    private fun actionRushPK(message: BarrierPKGameStartMessage) {
        val dispatch = PatchDispatcher.dispatch(arrayOf(message), this, false, 3889, 17)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42470)
        // The view is inflated or shown before onGameStart and the GAME_STAR step, so loadGameStep
        // and loadGame find a view whenever the stub exists.
        initRushGameView()
        BarrierPKDataSource.onGameStart(message)
        loadGameStemByBarrierType(BarrierStep.GAME_STAR)
        rushPKGameView?.loadGame()
        AppMethodBeat.o(42470)
    }

    /** 处理直播间事件 */
    override fun onReceiveEvent(event: LiveEvent) {
        val dispatch = PatchDispatcher.dispatch(arrayOf(event), this, false, 3889, 18)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42473)
        if (needFilter()) {
            AppMethodBeat.o(42473)
            return
        }
        when (event) {
            is LiveEvent.H5VoiceRippleEvent -> {
                // The voice ripple uid array is wrapped under the key res and sent to the H5 page
                // through the game view's bridge; a null view or bridge drops it.
                val h5Event = H5Event("pk_game_talk_info")
                val joo = JSONObject()
                joo["res"] = event.uidArray
                h5Event.params = joo
                rushPKGameView?.getH5BridgeContext()?.dispatchEvent(h5Event)
            }
            is LiveEvent.H5MicEvent -> {
                // Sent without params.
                val h5Event = H5Event("pk_game_mic_status")
                rushPKGameView?.getH5BridgeContext()?.dispatchEvent(h5Event)
            }
            is LiveEvent.BarrierPKGameExpandChange -> {
                // event.visible true means expanded; see rushPKViewVisible.
                rushPKViewVisible(event.visible)
            }
            is LiveEvent.BarrierPKGameResultFinishEvent -> {
                handleGameResultEvent()
            }
            is LiveEvent.BarrierNextStepEvent -> {
                loadGameStemByBarrierType(BarrierStep.fromStepType(event.stepType))
            }
            is LiveEvent.BarrierPKGameEndEvent -> {
                releaseAll()
            }
            is LiveEvent.LiveLinkH5GameLoadSuccess -> {
                rushPKGameView?.showLoading()
            }
            is LiveEvent.LiveLinkH5MiniPage -> {
                rushPKGameView?.setResultVisible(event.visible)
            }
            is LiveEvent.LiveLinkH5GameActionEvent -> {
                rushPKGameView?.dispatchH5Event(event.eventStr)
            }
            is LiveEvent.LiveLinkH5GameEnd -> {
                // After an H5 game ends, state is refetched from the server 3 seconds later rather
                // than waiting for an IM message.
                runDelayRefreshJob()
            }
            else -> {
            }
        }
        AppMethodBeat.o(42473)
    }

    /** 加载闯关游戏的对应步骤 */
    private fun loadGameStemByBarrierType(barrierStep: BarrierStep) {
        val dispatch = PatchDispatcher.dispatch(arrayOf(barrierStep), this, false, 3889, 19)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42475)
        // Does nothing until the game view is inflated.
        rushPKGameView?.loadGameStep(barrierStep)
        AppMethodBeat.o(42475)
    }

    /**
     * 展开 折叠時改變widget的可见性
     * */
    private fun rushPKViewVisible(visible: Boolean = true) {
        val dispatch = PatchDispatcher.dispatch(arrayOf(visible), this, false, 3889, 20)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42477)
        rushPKWidgetView?.visibleOrGone(!visible)
        executeExpanded(visible)
        AppMethodBeat.o(42477)
    }

    private fun executeExpanded(expanded: Boolean){
        val dispatch = PatchDispatcher.dispatch(arrayOf(expanded), this, false, 3889, 21)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42485)
        // Both views must exist, otherwise no animation runs and only the widget visibility set by
        // the caller changes.
        val gameView = rushPKGameView ?: run {
            AppMethodBeat.o(42485)
            return
        }
        val widgetView = rushPKWidgetView ?: run {
            AppMethodBeat.o(42485)
            return
        }
        // Posted so the widget is laid out and getLocationInWindow gives its real position before
        // offsets and ratios are computed.
        widgetView.post {
            val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3881, 0)
            if (dispatch.isSupported) {
                return@post
            }
            AppMethodBeat.i(41884)
            widgetView.getLocationInWindow(expandEntity.anchorLocation)
            expandEntity.translationX = expandEntity.getHorizontalOffset(widgetView,gameView)
            expandEntity.translationY = expandEntity.getVerticalOffset(widgetView,gameView)
            // Collapsing keeps the offsets and adds width and height ratios so the game view
            // shrinks toward the widget; expanding first places the game view at the widget's
            // offset, then resets the entity and animates from there.
            if(!expanded){
                expandEntity.scaleX = expandEntity.getWidthRatio(widgetView,gameView)
                expandEntity.scaleY = expandEntity.getHeightRatio(widgetView,gameView)
            }else{
                gameView.x = expandEntity.translationX
                gameView.y = expandEntity.translationY
                expandEntity.reset()
            }
            gameView.animateExpand(expandEntity)
            AppMethodBeat.o(41884)
        }
        AppMethodBeat.o(42485)
    }

    private fun handleGameResultEvent(){
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 22)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42487)
        // Reads the endType stored in BarrierPKDataSource by an earlier end message; values other
        // than 1, 2 and 3 change nothing.
        val endType = BarrierPKDataSource.endType
        when(endType){
            1->{
                //选择游戏
                loadGameStemByBarrierType(BarrierStep.GAME_SELECT)
            }
            2->{
                //游戏加时
                loadGameStemByBarrierType(BarrierStep.GAME_ADD)
            }
            3->{
                //显示结果弹窗
                showBarrierResultDialog()
            }
        }
        AppMethodBeat.o(42487)
    }

    /** 检查续聊 */
    private fun checkContinueChat() {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 23)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42490)
        // A false or missing continueChat posts the end event; otherwise pkStatus becomes 4 and
        // the continue-chat event is posted. Either way the player's gameState returns to 0 and
        // views and timers are released while shared data is kept.
        if (!BarrierPKDataSource.continueChat.booleanOrFalse) {
            LiveHelper.postEvent(LiveEvent.BarrierPKEndEvent)
        } else {
            BarrierPKDataSource.pkStatus = 4
            LiveHelper.postEvent(LiveEvent.BarrierPKContinueChatEvent)
        }
        acquire(BarrierPKMyInfo::class.java)?.gameState = 0
        release()
        AppMethodBeat.o(42490)
    }

    /** 处理闯关信息 */
    private fun handleRushPKState(model: BarrierInfoVO, isRoomEnter: Boolean) {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(model, isRoomEnter), this, false, 3889, 24)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42494)
        // Status 1 to 3 rebuild the game view: it is inflated or shown, old games are removed and
        // the data source is refilled from the model before the branch below reads it. The range
        // check uses intOrZero, while the when compares model.status itself.
        val modelStatus = model.status.intOrZero()
        if (modelStatus in 1..3) {
            initRushGameView()
            rushPKGameView?.removeAllGame()
            BarrierPKDataSource.updateFromBarrierInfoVO(model)
        }
        when (model.status) {
            0 -> {
                //等待上麦
                showUpMicTipDialog()
            }
            1 -> {
                handleRushGameState(model)
            }
            2 -> {
                //游戏结算
                handleRushGameSettleAccounts(model)
            }
            3 -> {
                //游戏加时
                handleRushGameAddGame(model)
            }
            // Releases views and timers but keeps the BarrierPKDataSource filled earlier.
            4 -> {
                release()
            }
        }
        AppMethodBeat.o(42494)
    }

    /**
     * 游戏加时
     * */
    private fun handleRushGameAddGame(model: BarrierInfoVO){
        val dispatch = PatchDispatcher.dispatch(arrayOf(model), this, false, 3889, 25)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42499)
        // Whole seconds since the current game started, by integer division. Example: started 5 s
        // ago shows GAME_SELECT; 9 s ago loads the game at once. Without gameInfo the start time
        // goes through toLongOrZero.
        val diff = (ServerTimeUtils.getLocalServerTime() -
                model.gameInfo?.startTime.toLongOrZero) / 1000
        BarrierPKDataSource.overTime = true
        BarrierPKDataSource.continueChat = model.isContinueChat.booleanOrFalse
        if (diff <= 7) {
            loadGameStemByBarrierType(BarrierStep.GAME_SELECT)
        } else {
            rushPKGameView?.loadGameRightNow()
        }
        AppMethodBeat.o(42499)
    }

    /**
     * 游戏结算
     * */
    private fun handleRushGameSettleAccounts(model: BarrierInfoVO){
        val dispatch = PatchDispatcher.dispatch(arrayOf(model), this, false, 3889, 26)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42502)
        // Seconds left in a 70 second window from model.startTime, capped at 60. Example: started
        // 5 s ago gives 65, stored as 60; 25 s ago gives 45; 80 s ago gives -10, as no lower bound
        // is applied.
        var diff = 70 - (ServerTimeUtils.getLocalServerTime() - model.startTime.toLongOrZero) / 1000
        if (diff > 60) {
            diff = 60
        }
        BarrierPKDataSource.countdown = diff
        // The countdown is written before the GAME_ADD step loads and the countdown event is
        // posted, so both read the new value.
        loadGameStemByBarrierType(BarrierStep.GAME_ADD)
        LiveHelper.postEvent(LiveEvent.BarrierPKShowResusCountDownTimeEvent)
        AppMethodBeat.o(42502)
    }

    /**
     * 游戏中
     * */
    private fun handleRushGameState(model: BarrierInfoVO){
        val dispatch = PatchDispatcher.dispatch(arrayOf(model), this, false, 3889, 27)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42506)
        // Without gameInfo nothing loads, though handleRushPKState has already shown an emptied
        // game view.
        val gameInfo = model.gameInfo ?: run {
            AppMethodBeat.o(42506)
            return
        }
        when (gameInfo.status) {
            //游戏还未开始
            1 -> {
                // Float seconds since the game's start, so the 3.5 second boundary is exact.
                // Example for the first game: 2 s plays GAME_STAR, 6 s shows GAME_SELECT, 12 s
                // loads the game directly; 0 or less also reaches the last branch.
                val diff = (ServerTimeUtils.getLocalServerTime() - gameInfo.startTime.toLongOrZero) / 1000f
                when (gameInfo.indexNum) {
                    1 -> {
                        if (diff > 0 && diff <= 3.5f) {
                            //播放闯关开始
                            loadGameStemByBarrierType(BarrierStep.GAME_STAR)
                        } else if (diff > 3.5f && diff <= 10f) {
                            //播放选择游戏场景
                            loadGameStemByBarrierType(
                                BarrierStep.GAME_SELECT
                            )
                        } else {
                            //加载游戏
                            rushPKGameView?.loadGameRightNow()
                        }
                    }
                    else -> {
                        // Later games skip the opening step: up to 7 s, including negative values,
                        // shows GAME_SELECT, anything later loads the game.
                        if (diff <= 7f) {
                            loadGameStemByBarrierType(BarrierStep.GAME_SELECT)
                        } else {
                            rushPKGameView?.loadGameRightNow()
                        }
                    }
                }
            }
            //游戏中
            2 -> {
                // Joining a game already in progress skips every intro step; other gameInfo.status
                // values load nothing.
                rushPKGameView?.loadGameRightNow()
            }
        }
        AppMethodBeat.o(42506)
    }


    /** 重置房间 */
    override fun onRoomReset(type: WhereType) {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 3889, 28)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42509)
        AppMethodBeat.o(42509)
    }

    override fun onRoomEnter(type: WhereType) {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 3889, 29)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42512)
        AppMethodBeat.o(42512)
    }

    /** 刷新房间 */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(type, roomType, liveType), this, false, 3889, 30)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42514)
        if (needFilter()) {
            AppMethodBeat.o(42514)
            return
        }
        // INIT and RESTORE remove the previous observer before adding a new one, so repeated
        // refreshes leave a single observer driving handleRushPKState; CLOSE tears everything
        // down.
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> {
                releaseObserver()
                initObserver()
            }
            RefreshType.CLOSE -> releaseAll()
            else -> {
            }
        }
        AppMethodBeat.o(42514)
    }

    /** 退出房间 */
    override fun onRoomExit(type: WhereType) {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 3889, 31)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42516)
        // Unlike onDestroy, exit is skipped entirely while needFilter is true.
        if (needFilter()) {
            AppMethodBeat.o(42516)
            return
        }
        releaseAll()
        releaseObserver()
        AppMethodBeat.o(42516)
    }

    override fun onChangeOrientation(isVertical: Boolean) {

    }

    override fun onDestroy() {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 32)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42519)
        // Runs regardless of needFilter, so views, timers, shared data and the observer are
        // released on destroy.
        super.onDestroy()
        releaseAll()
        releaseObserver()
        AppMethodBeat.o(42519)
    }

    override fun onCreate() {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 33)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42520)
        super.onCreate()
        // Only the widget is prepared here; the game view waits for game data.
        initRushPKWidgetView()
        AppMethodBeat.o(42520)
    }

    // <editor-fold defaultstate="collapsed" desc="根据状态查询信息Job">

    private fun releaseDelayJob() {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 34)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42521)
        // Clearing the field lets later calls and runDelayRefreshJob see that no job is pending.
        delayRefreshJob?.dispose()
        delayRefreshJob = null
        AppMethodBeat.o(42521)
    }

    private fun runDelayRefreshJob() {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 35)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42523)
        // Cancelling the previous timer keeps at most one pending refresh. Example: two game-end
        // events 1 s apart produce one refresh, 3 s after the second.
        releaseDelayJob()
        delayRefreshJob = Flowable.timer(3L, TimeUnit.SECONDS)
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(object : SimpleSubscriber<Long?>() {
                override fun onResult(success: Boolean, t: Long?) {
                    val dispatch = PatchDispatcher.dispatch(arrayOf(success, t), this, false, 3887, 0)
                    if (dispatch.isSupported) {
                        return
                    }
                    AppMethodBeat.i(42361)
                    // A failed or null tick does not refresh.
                    if (t == null || !success) {
                        AppMethodBeat.o(42361)
                        return
                    }
                    refreshGame()
                    AppMethodBeat.o(42361)
                }
            })
        AppMethodBeat.o(42523)
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="初始化 / 反初始化 操作">

    private var barrierObs: IObserver<BarrierInfoVO>? = null

    private fun releaseObserver() {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 36)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42524)
        // Removes only the observer this component added; before initObserver or on a second call
        // it just clears the field.
        if (barrierObs != null) {
            observe(BarrierInfoVO::class.java)?.removeObserver(barrierObs!!)
        }
        barrierObs = null
        AppMethodBeat.o(42524)
    }

    // <editor-fold defaultstate="collapsed" desc="初始化 操作">

    private fun initObserver() {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 37)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42525)
        // Each BarrierInfoVO update goes to handleRushPKState with isRoomEnter true; null updates
        // are ignored. If observe returns null the observer is stored but never registered.
        barrierObs = object : IObserver<BarrierInfoVO> {
            /** 处理闯关信息 */
            override fun onChange(data: BarrierInfoVO?) {
                val dispatch = PatchDispatcher.dispatch(arrayOf(data), this, false, 3882, 0)
                if (dispatch.isSupported) {
                    return
                }
                AppMethodBeat.i(41974)
                data ?: run {
                    AppMethodBeat.o(41974)
                    return
                }
                handleRushPKState(data, true)
                AppMethodBeat.o(41974)
            }
        }.also {
            observe(BarrierInfoVO::class.java)?.addObserver(it)
        }
        AppMethodBeat.o(42525)
    }

    /** 初始化游戏View */
    private fun initRushGameView() {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 38)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42527)
        // A ViewStub inflates only once, so inflation is tried only while the field is null and
        // later calls just show the view. If the stub is missing or the result is not a
        // BarrierPKGameView, the field stays null and later ?. calls do nothing.
        if (rushPKGameView == null) {
            rushPKGameView =
                (getView(R.id.rushPKStub) as ViewStub?)?.inflate() as? BarrierPKGameView
            // Posted so the position is read after layout; executeExpanded uses animLocation
            // through expandEntity.
            rushPKGameView?.post {
                val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3883, 0)
                if (dispatch.isSupported) {
                    return@post
                }
                AppMethodBeat.i(42058)
                rushPKGameView?.getLocationInWindow(expandEntity.animLocation)
                AppMethodBeat.o(42058)
            }
            // The fragment manager is set once, at inflation.
            rushPKGameView?.fragmentManager = currentFragmentManager
        }
        rushPKGameView?.show()
        AppMethodBeat.o(42527)
    }

    private fun initRushPKWidgetView(){
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 39)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42529)
        // A widget already found under R.id.barrierPKWidgetView is used as is; only a widget
        // inflated from its stub gets the drag and tap listener below.
        if(rushPKWidgetView == null){
            val widgetView = getView(R.id.barrierPKWidgetView) as BarrierPKWidgetView?
            if (widgetView != null) {
                rushPKWidgetView = widgetView
            } else {
                rushPKWidgetView = (getView(R.id.rushPKWidgetStub) as ViewStub?)?.inflate() as BarrierPKWidgetView?
                rushPKWidgetView?.goneOrVisible(true)
                // Every touch event is consumed by returning true. Dragging moves the widget by
                // the raw delta, clamped to the screen; release counts as a tap when the final
                // position is within 3 px of the down point on both axes, so a drag that ends near
                // its start also expands the game.
                rushPKWidgetView?.setOnTouchListener { view, event ->
                    val dispatch = PatchDispatcher.dispatch(arrayOf(view, event), this, false, 3884, 0)
                    if (dispatch.isSupported) {
                        return@setOnTouchListener dispatch.result as Boolean
                    }
                    AppMethodBeat.i(42176)
                    when(event.action){
                        MotionEvent.ACTION_DOWN->{
                            lastX = event.rawX.toDouble()
                            lastY = event.rawY.toDouble()
                            firstDownX = lastX
                            firstDownY = lastY
                        }
                        MotionEvent.ACTION_UP->{
                            // 几乎没有移动视为点击，展开游戏
                            if(Math.abs(lastX - firstDownX) < 3 && Math.abs(lastY - firstDownY) < 3){
                                postEvent(LiveEvent.BarrierPKGameExpandChange(true))
                            }
                        }
                        MotionEvent.ACTION_MOVE->{
                            val xOffset = event.rawX - lastX
                            val yOffset = event.rawY - lastY
                            val dx = fitXMoveZone((rushPKWidgetView!!.x + xOffset).toFloat())
                            val dy = fitYMoveZone((rushPKWidgetView!!.y + yOffset).toFloat())
                            move(dx,dy)
                            lastX = event.rawX.toDouble()
                            lastY = event.rawY.toDouble()
                        }
                    }
                    AppMethodBeat.o(42176)
                    true
                }
            }
        }
        AppMethodBeat.o(42529)
    }

    private fun fitXMoveZone(x: Float): Float {
        val dispatch = PatchDispatcher.dispatch(arrayOf(x), this, false, 3889, 40)
        if (dispatch.isSupported) {
            return dispatch.result as Float
        }
        AppMethodBeat.i(42531)
        // Clamps x to 0 through screenWidth minus the widget width. Example: screen 1080 and width
        // 200 turn 950 into 880 and -20 into 0; 500 stays 500.
        val realX = if (x > screenWidth - rushPKWidgetView?.width!!) {
            screenWidth.toFloat() - rushPKWidgetView?.width!!
        } else if (x <= 0) {
            0.0f
        } else {
            x
        }

        AppMethodBeat.o(42531)
        return realX
    }

    private fun fitYMoveZone(y: Float): Float {
        val dispatch = PatchDispatcher.dispatch(arrayOf(y), this, false, 3889, 41)
        if (dispatch.isSupported) {
            return dispatch.result as Float
        }
        AppMethodBeat.i(42534)
        // Same clamp vertically, against the cached height from getFixScreenHeight.
        val realY = if (y > getFixScreenHeight() - rushPKWidgetView?.height!!) {
            getFixScreenHeight().toFloat() - rushPKWidgetView?.height!!
        } else if (y <= 0) {
            0.0f
        } else {
            y
        }

        AppMethodBeat.o(42534)
        return realY
    }

    private fun getFixScreenHeight(): Int {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3889, 42)
        if (dispatch.isSupported) {
            return dispatch.result as Int
        }
        AppMethodBeat.i(42535)
        // Computed once and cached. Starting from the screen height, the status bar height is
        // added for two device families checked through QMUIDeviceHelper when their gesture
        // navigation is on and the screen height is below QMUI's useful height, then the status
        // bar height is subtracted. Example: screen 2340 and status bar 80 without the adjustment
        // give 2260.
        if (fixScreenHeight <= 0) {
            fixScreenHeight = QMUIDisplayHelper.getScreenHeight(context)
            if (fixScreenHeight < QMUIDisplayHelper.getUsefulScreenHeight(rushPKWidgetView)) {
                if (QMUIDeviceHelper.isXiaomi() && QMUIDisplayHelper.xiaomiNavigationGestureEnabled(context)) {
                    fixScreenHeight += QMUIStatusBarHelper.getStatusbarHeight(context)
                }
                if (QMUIDeviceHelper.isVivo() && QMUIDisplayHelper.vivoNavigationGestureEnabled(context)) {
                    fixScreenHeight += QMUIStatusBarHelper.getStatusbarHeight(context)
                }
            }
            fixScreenHeight -= QMUIStatusBarHelper.getStatusbarHeight(context)
        }
        AppMethodBeat.o(42535)
        return fixScreenHeight
    }

    /**
     * Sets absolute coordinates; the touch listener passes values already clamped by fitXMoveZone
     * and fitYMoveZone.
     */
    private fun move(dx: Float, dy: Float) {
        val dispatch = PatchDispatcher.dispatch(arrayOf(dx, dy), this, false, 3889, 43)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(42537)
        rushPKWidgetView?.x = dx
        rushPKWidgetView?.y = dy
        AppMethodBeat.o(42537)
    }

    // </editor-fold>

    // </editor-fold>

}
