/*
 * Runs the barrier PK game shown during a live link: it turns room messages, SEI frames, bus
 * events and observed BarrierInfoVO updates into state kept in BarrierPKDataSource and into steps
 * loaded on a lazily inflated BarrierPKGameView. A draggable BarrierPKWidgetView stands in for the
 * game while it is collapsed, and tapping it expands the game again. Start, end and step-change
 * messages are deduplicated by per-type timestamps that release() puts back to -1. A refresh path
 * fetches server status, and handleRushPKState places the game at the right step from elapsed
 * server time. Observer registration follows onRoomRefresh INIT/RESTORE and is removed on exit or
 * destroy.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isLiveUser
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
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.BarrierInfoVO
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierExpandEntity
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKSeatGroup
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
 * Every method first asks PatchDispatcher; when the answer isSupported, its result (or nothing)
 * replaces the body. Most bodies are wrapped in matched AppMethodBeat i/o calls, and each early
 * return makes the o call before returning.
 */
class LiveLinkBarrierPKGameComponent : LiveComponent() {
    /**
     * Timestamp of the last accepted start message. The -1 sentinel lets any message whose
     * timestamp converts to zero or more through once after a reset.
     */
    private var lastRushPKStarTime: Long = -1L
    private var lastRushPKEndTime: Long = -1L
    private var lastRushPKFinishTime: Long = -1L
    /**
     * Shared between initRushGameView, which records the game view's window location into
     * animLocation, and executeExpanded, which fills anchorLocation and the offsets used by
     * animateExpand.
     */
    private var expandEntity: BarrierExpandEntity = BarrierExpandEntity()
    /**
     * Raw touch coordinates from the previous drag event and from the first down event; the tap
     * check on ACTION_UP compares the two pairs.
     */
    private var lastX = 0.0
    private var lastY = 0.0
    private var firstDownX = 0.0
    private var firstDownY = 0.0
    /**
     * Read once when the component is created and used as the right-hand limit of the drag area.
     */
    private var screenWidth = LuxScreenUtil.getScreenWidth()
    /**
     * Cached drag-area height; zero or less means getFixScreenHeight has not computed it yet.
     */
    private var fixScreenHeight = 0

    override fun needFilter(): Boolean {
        // True when the repository has a face link that is not the new kind; the message, SEI and
        // event handlers then return without doing anything.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(52760)
        val filter = with(LiveRepository.sharedInstance) {
            hasFaceLink && !isNewFaceLink
        }
        AppMethodBeat.o(52760)
        return filter
    }


    override fun onReceiveMsg(message: CRoomMessage) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4543, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52761)
        if (needFilter()) {
            AppMethodBeat.o(52761)
            return
        }
        // super only runs for messages that pass the filter, and the type dispatch after it is
        // posted to the UI thread, so it can run after this method has returned.
        super.onReceiveMsg(message)
        runOnUiThread {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4539, 0)
            if (patchResult.isSupported) {
                return@runOnUiThread
            }
            AppMethodBeat.i(52753)

            // A message type not listed here is ignored.
            when (message) {
                is BarrierPKGameStartMessage -> rushPKGameStar(message)
                is BarrierPKGameEndMessage -> rushPKGameEnd(message)
                is AVPKLinkScoreChangeMessage -> {
                    // The latest score change is stored even when no game view exists yet, so
                    // data-source state does not depend on the view having been inflated.
                    BarrierPKDataSource.linkScoreChange = message
                    rushPKGameView?.dispatchMessage(message)
                }
                is BarrierPKEndMessage -> checkErrorFinish(message)
                is BarrierPKStepChangeMessage -> rushGameResult(message)
                is BarrierPKMicSeatConfigChangeMsg -> {
                    // Reset runs before the dialog, so the pkStatus of 0 that showUpMicTipDialog
                    // sets is not overwritten by the reset.
                    releaseBarrierData()
                    showUpMicTipDialog()
                }
                else -> {
                }
            }

            AppMethodBeat.o(52753)
        }

        AppMethodBeat.o(52761)

    }

    /**
     * Only messages reporting an error finish produce a dialog; without a context the method
     * returns without one.
     */
    private fun checkErrorFinish(message: BarrierPKEndMessage) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4543, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52762)
        if (message.isErrorFinish()) {
            val context = context ?: run {
                AppMethodBeat.o(52762)
                return
            }
            // isWinByMe is true only when the winner uid belongs to the anchor; it chooses both
            // the dialog title and which side the message names as having left.
            val isWinByMe =
                LiveRepository.sharedInstance.isAnchorUid(message.barrierPkResult?.winnerUid)
            LuxAlertDialog.Builder(context)
                .setTitle(isWinByMe.select("我方闯关成功!", "我方闯关失败!"))
                .setMessage("${isWinByMe.select("对方", "我方")}主播异常退出，游戏结束。\n本回合星星不计入连麦PK榜")
                .setPositiveButton("知道了", null)
                .show()
        }
        AppMethodBeat.o(52762)
    }


    /**
     * Only BarrierInfoSEIData frames are read; other SEI payloads are dropped.
     */
    override fun onReceiveSEI(data: SEIData) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 4543, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52763)
        if (needFilter()) {
            AppMethodBeat.o(52763)
            return
        }
        if (data is SEIData.BarrierInfoSEIData) {
            checkGameState(data)
        }
        AppMethodBeat.o(52763)
    }


    private fun checkGameState(data: SEIData.BarrierInfoSEIData) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 4543, 4)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(52764)
        val barrierStatus = data.barrierStatus
        val gameIndex = data.gameIndex
        val currentGameIndex = BarrierPKDataSource.indexNum.intOrZero()
        val currentStatus = BarrierPKDataSource.pkStatus.intOrZero()

        // A refresh is needed when the stream is ahead of local state. Example: local status 1 at
        // index 2 and SEI status 1 at index 3 triggers it, as does SEI status 2 against local 1;
        // SEI status 0 against local 1 does nothing. Missing local values count as 0.
        if (barrierStatus > currentStatus || barrierStatus == 1 && currentStatus == 1 && gameIndex > currentGameIndex) {
            refreshGame()
            LogUtil.i("[XYZRushPKGameComponent][checkGameState][anchorStatus:$barrierStatus][currentStatus:$currentStatus][anchorGameIndex:$gameIndex][currentGameIndex:$currentGameIndex]")
        }
        AppMethodBeat.o(52764)
    }


    /**
     * Fetches the room's barrier status and feeds it to handleRushPKState, the same handler the
     * observer uses.
     */
    private fun refreshGame() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 5)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(52765)
        // The subscription is added to the component's composite; a null body on success is
        // ignored.
        LiveApiNew.getBarrierStatus(LiveRepository.sharedInstance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<BarrierInfoVO>() {
                override fun onSuccesses(data: BarrierInfoVO?) {
                    val patchResult =
                        PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 4540, 0)
                    if (patchResult.isSupported) {
                        return
                    }
                    AppMethodBeat.i(52754)
                    super.onSuccesses(data)
                    data ?: kotlin.run {
                        AppMethodBeat.o(52754)
                        return
                    }

                    LogUtil.i("[XYZRushPKGameComponent][refreshGameSuccess][barrierStatus:${data.status}]")
                    handleRushPKState(data, false)

                    AppMethodBeat.o(52754)
                }

            }).also { (it).addToComposite() }

        AppMethodBeat.o(52765)
    }


    /**
     * Handles step changes that are newer than the last accepted one; the timestamp is stored only
     * after handling, so a repeat with the same timestamp is dropped.
     */
    private fun rushGameResult(message: BarrierPKStepChangeMessage) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4543, 6)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52766)
        val timestamp = message.timestamp.toLongOrZero
        if (timestamp > lastRushPKFinishTime) {
            BarrierPKDataSource.onStepChange(message)
            // On overtime, pkStatus is forced to 3 and the game is reloaded before the
            // GAME_ADD_RESULT step is requested, so that step is applied to the reloaded game;
            // otherwise the result dialog is shown.
            if (message.isOverTime.booleanOrFalse()) {
                BarrierPKDataSource.pkStatus = 3
                rushPKGameView?.loadGame()
                loadGameStemByBarrierType(BarrierStep.GAME_ADD_RESULT)
            } else {
                if (message.isContinueChat.booleanOrFalse()) recordContinueChatBeginTime()
                showBarrierResultDialog()
            }
            lastRushPKFinishTime = timestamp
        }
        AppMethodBeat.o(52766)
    }


    /**
     * Nothing is shown without a fragment manager, so checkContinueChat then never runs for this
     * result.
     */
    private fun showBarrierResultDialog() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 7)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52767)
        val fragmentManager = currentFragmentManager
        if (fragmentManager != null) {
            BarrierResultDialog().apply {
                // Dismissal ends the round: checkContinueChat posts the continue-chat event and
                // tears down the game view.
                setDismissCallback {
                    checkContinueChat()
                }
            }.show2(fragmentManager)
        }
        AppMethodBeat.o(52767)
    }


    /**
     * A newer end message cancels a pending delayed refresh, makes sure the game view exists and
     * plays the end sequence.
     */
    private fun rushPKGameEnd(message: BarrierPKGameEndMessage) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4543, 8)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52768)
        val timestamp = message.timestamp.toLongOrZero
        if (timestamp > lastRushPKEndTime) {
            releaseDelayJob()
            initRushGameView()
            endRushPK(message)
            lastRushPKEndTime = timestamp
        }
        // This check sits outside the timestamp guard, so an end type of 3 records the
        // continue-chat time even for a repeated message.
        if (message.endType == 3) {
            recordContinueChatBeginTime()
        }
        AppMethodBeat.o(52768)
    }

    /**
     * Stores the current server-adjusted time in the data source's timestamp field.
     */
    private fun recordContinueChatBeginTime() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 9)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52769)
        BarrierPKDataSource.timestamp = ServerTimeUtils.getLocalServerTime()
        AppMethodBeat.o(52769)
    }


    /**
     * A newer start message sets up the game, and only then is gameState set to 2 on
     * BarrierPKMyInfo when that object can be acquired.
     */
    private fun rushPKGameStar(message: BarrierPKGameStartMessage) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4543, 10)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52770)
        val timestamp = message.timestamp.toLongOrZero
        if (timestamp > lastRushPKStarTime) {
            actionRushPK(message)
            acquire(BarrierPKMyInfo::class.java)?.apply {
                gameState = 2
            }
            lastRushPKStarTime = timestamp
        }
        AppMethodBeat.o(52770)
    }


    /**
     * pkStatus is set to 0 only when a fragment manager exists; without one both the reset and the
     * dialog are skipped.
     */
    private fun showUpMicTipDialog() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 11)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(52771)
        currentFragmentManager?.apply {
            BarrierPKDataSource.pkStatus = 0
            BarrierPKUpMicTipDialog().show2(this)
        }
        AppMethodBeat.o(52771)
    }

    /**
     * Clears the shared data source; release() leaves it as it is, so use releaseAll when both
     * view and data must go.
     */
    private fun releaseBarrierData() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 12)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(52772)
        BarrierPKDataSource.reset()
        AppMethodBeat.o(52772)
    }


    /**
     * Tears down the view first, then the data. Called on CLOSE refresh, room exit, destroy and
     * the bus game-end event.
     */
    private fun releaseAll() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 13)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(52773)
        release()
        releaseBarrierData()
        AppMethodBeat.o(52773)
    }

    /**
     * Releases the game view, hides the widget, cancels the delayed refresh and resets all three
     * dedupe timestamps, so later messages with any non-negative timestamp are accepted again.
     */
    private fun release() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 14)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(52774)
        rushPKGameView?.release()
        rushPKWidgetView?.visibleOrGone(false)
        releaseDelayJob()
        resetTime()
        AppMethodBeat.o(52774)
    }

    private fun resetTime() {
        lastRushPKEndTime = -1L
        lastRushPKFinishTime = -1L
        lastRushPKStarTime = -1L
    }

    /**
     * Stays null until initRushGameView inflates the stub; while null, every rushPKGameView?. call
     * in this component does nothing.
     */
    private var rushPKGameView: BarrierPKGameView? = null

    /**
     * Order matters: the data source takes in the end message before the result-detail step reads
     * it, and only end type 1 reloads the game afterwards.
     */
    private fun endRushPK(message: BarrierPKGameEndMessage) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4543, 15)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52775)
        BarrierPKDataSource.onGameEnd(message)
        loadGameStemByBarrierType(BarrierStep.GAME_RESULT_DETAIL)
        checkHasNextGame(message)

        AppMethodBeat.o(52775)
    }


    private fun checkHasNextGame(message: BarrierPKGameEndMessage) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4543, 16)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(52776)
        if (message.endType == 1) rushPKGameView?.loadGame()
        AppMethodBeat.o(52776)

    }


    /**
     * The view is inflated and shown before the data source is updated and the GAME_STAR step and
     * game are loaded, so those calls reach a real view.
     */
    private fun actionRushPK(message: BarrierPKGameStartMessage) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4543, 17)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52777)

        initRushGameView()
        BarrierPKDataSource.onGameStart(message)
        loadGameStemByBarrierType(BarrierStep.GAME_STAR)
        rushPKGameView?.loadGame()

        AppMethodBeat.o(52777)
    }

    /**
     * Bus events are forwarded to the game view's H5 bridge, the expand animation, step loading or
     * teardown; filtered rooms ignore them all.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 4543, 18)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52778)
        if (needFilter()) {
            AppMethodBeat.o(52778)
            return
        }
        when (event) {
            is LiveEvent.H5VoiceRippleEvent -> {
                // Voice-ripple uids are sent under the "res" key; the mic-status event on the next
                // branch carries no params.
                H5Event("pk_game_talk_info").apply {
                    params = JSONObject().apply {
                        put("res", event.uidArray)
                    }
                }.also {
                    rushPKGameView?.getH5BridgeContext()?.dispatchEvent(it)
                }
            }
            is LiveEvent.H5MicEvent -> {
                H5Event("pk_game_mic_status").also {
                    rushPKGameView?.getH5BridgeContext()?.dispatchEvent(it)
                }
            }
            is LiveEvent.BarrierPKGameExpandChange -> {
                // A visible value of true means the game is expanded and the widget hidden.
                rushPKViewVisible(event.visible)
            }
            is LiveEvent.BarrierPKGameResultFinishEvent -> {
                handleGameResultEvent()
            }
            is LiveEvent.BarrierNextStepEvent -> {
                loadGameStemByBarrierType(BarrierStep.fromStepType(event.stepType))
            }
            is LiveEvent.BarrierPKGameEndEvent -> {
                // A bus game-end event clears both the view and the data source, unlike the result
                // dialog's dismissal, which keeps the data.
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
                // The refresh is delayed three seconds; an end message arriving within that time
                // cancels it.
                runDelayRefreshJob()
            }
            else -> {
            }
        }
        AppMethodBeat.o(52778)
    }

    private fun loadGameStemByBarrierType(barrierStep: BarrierStep) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any>(barrierStep), this, false, 4543, 19)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(52779)
        rushPKGameView?.loadGameStep(barrierStep)
        AppMethodBeat.o(52779)
    }

    /**
     * The widget is shown exactly when the game is collapsed, and the game view then animates to
     * match.
     */
    private fun rushPKViewVisible(visible: Boolean = true) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any>(visible), this, false, 4543, 20)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52780)
        rushPKWidgetView?.visibleOrGone(!visible)
        executeExpanded(visible)
        AppMethodBeat.o(52780)
    }

    private fun executeExpanded(expanded: Boolean) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any>(expanded), this, false, 4543, 21)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52782)
        // Both views must exist; without either, no animation runs.
        val game = rushPKGameView ?: run {
            AppMethodBeat.o(52782)
            return
        }
        val widget = rushPKWidgetView ?: run {
            AppMethodBeat.o(52782)
            return
        }

        // Posted so the widget has been laid out before its window location and size are read.
        // When expanding, the game is moved to the computed offsets and the entity is reset before
        // animating. When collapsing, scale ratios are kept along with both offsets.
        widget.post {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4535, 0)
            if (patchResult.isSupported) {
                return@post
            }

            AppMethodBeat.i(52747)
            // The widget's window position is written into the entity that the animation reads.
            widget.getLocationInWindow(expandEntity.anchorLocation)
            with(expandEntity) {
                translationX = getHorizontalOffset(widget, game)
                translationY = getVerticalOffset(widget, game)
                if (!expanded) {
                    scaleX = getWidthRatio(widget, game)
                    scaleY = getHeightRatio(widget, game)
                } else {
                    game.x = translationX
                    game.y = translationY
                    reset()
                }
            }
            game.animateExpand(expandEntity)
            AppMethodBeat.o(52747)
        }
        AppMethodBeat.o(52782)

    }

    /**
     * Chooses the next step from the end type stored by the last end message: 1 loads GAME_SELECT,
     * 2 loads GAME_ADD, 3 shows the result dialog, and any other value does nothing.
     */
    private fun handleGameResultEvent() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 22)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(52783)

        when (BarrierPKDataSource.endType) {
            1 -> loadGameStemByBarrierType(BarrierStep.GAME_SELECT)
            2 -> loadGameStemByBarrierType(BarrierStep.GAME_ADD)
            3 -> showBarrierResultDialog()
        }
        AppMethodBeat.o(52783)
    }


    /**
     * Runs when the result dialog closes: it tells listeners chat continues, puts gameState back
     * to 0 and releases the view, while the data source is kept.
     */
    private fun checkContinueChat() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 23)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(52784)
        LiveHelper.postEvent(LiveEvent.BarrierPKContinueChatEvent)
        acquire(BarrierPKMyInfo::class.java)?.apply {
            gameState = 0
        }
        release()

        AppMethodBeat.o(52784)
    }


    /**
     * Statuses 1 to 3 rebuild the game view from scratch: it is inflated if needed, its games are
     * removed and the data source is loaded from the model, before the status-specific handler
     * positions it.
     */
    private fun handleRushPKState(model: BarrierInfoVO, isRoomEnter: Boolean) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(model, isRoomEnter),
            this,
            false,
            4543,
            24
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52785)
        if (model.status.intOrZero() in 1..3) {
            initRushGameView()
            rushPKGameView?.removeAllGame()
            BarrierPKDataSource.apply {
                updateFromBarrierInfoVO(model)
            }
        }

        // Status 0 shows the mic tip dialog and 4 releases the view; values outside 0 to 4 are
        // ignored.
        when (model.status) {
            0 -> showUpMicTipDialog()
            1 -> handleRushGameState(model)
            2 -> handleRushGameSettleAccounts(model)
            3 -> handleRushGameAddGame(model)
            4 -> release()
            else -> Unit
        }
        AppMethodBeat.o(52785)
    }

    //游戏加赛
    private fun handleRushGameAddGame(model: BarrierInfoVO) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any>(model), this, false, 4543, 25)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52786)
        val serverTime = ServerTimeUtils.getLocalServerTime()
        // Elapsed whole seconds since the game started, by integer division. Example: 7999 ms
        // gives 7, still inside the selection window; 9500 ms gives 9, so the game loads at once.
        val endTime = (serverTime - model.gameInfo?.startTime.toLongOrZero) / 1000
        BarrierPKDataSource.apply {
            overTime = true
            continueChat = model.isContinueChat.booleanOrFalse()
        }

        if (endTime <= 7) {
            loadGameStemByBarrierType(BarrierStep.GAME_SELECT)
        } else {
            rushPKGameView?.loadGameRightNow()
        }
        AppMethodBeat.o(52786)
    }

    //游戏结算中
    private fun handleRushGameSettleAccounts(model: BarrierInfoVO) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any>(model), this, false, 4543, 26)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52787)
        val serverTime = ServerTimeUtils.getLocalServerTime()
        // Remaining countdown is 70 minus elapsed seconds, capped at 60. Example: 15 s elapsed
        // gives 55; 5 s elapsed gives 65, stored as 60. Past 70 s the value goes negative and is
        // stored as is.
        val resusCount =
            70 - (serverTime - model.startTime.toLongOrZero) / 1000
        BarrierPKDataSource.countdown = if (resusCount > 60) 60 else resusCount
        loadGameStemByBarrierType(BarrierStep.GAME_ADD)
        LiveHelper.postEvent(LiveEvent.BarrierPKShowResusCountDownTimeEvent)

        AppMethodBeat.o(52787)
    }

    //游戏中
    private fun handleRushGameState(model: BarrierInfoVO) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any>(model), this, false, 4543, 27)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52788)
        val info = model.gameInfo ?: run {
            AppMethodBeat.o(52788)
            return
        }
        val serverTime = ServerTimeUtils.getLocalServerTime()

        when (info.status) {
            1 -> {
                // Elapsed time in fractional seconds, so the 3.5 s boundary below can be compared
                // exactly.
                val runningTime = (serverTime - info.startTime.toLongOrZero) / 1000f
                val indexNum = info.indexNum
                // The first game plays the start step first. Example: 2 s gives GAME_STAR, 5 s
                // gives GAME_SELECT, 12 s (or a non-positive value) loads the game directly. Later
                // games skip the start step and select until 7 s.
                when (indexNum) {
                    1 -> {
                        when {
                            runningTime > 0 && runningTime <= 3.5f -> loadGameStemByBarrierType(BarrierStep.GAME_STAR)
                            runningTime > 3.5f && runningTime <= 10f -> loadGameStemByBarrierType(BarrierStep.GAME_SELECT)
                            else -> rushPKGameView?.loadGameRightNow()
                        }
                    }
                    else -> {
                        if (runningTime <= 7) {
                            loadGameStemByBarrierType(BarrierStep.GAME_SELECT)
                        } else {
                            rushPKGameView?.loadGameRightNow()
                        }
                    }
                }
            }
            // Info status 2 always loads the game directly, whatever the elapsed time.
            2 -> {
                rushPKGameView?.loadGameRightNow()
            }
        }
        AppMethodBeat.o(52788)
    }

    override fun onRoomReset(type: WhereType) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 4543, 28)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52789)
        AppMethodBeat.o(52789)
    }

    override fun onRoomEnter(type: WhereType) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 4543, 29)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52790)
        AppMethodBeat.o(52790)
    }


    /**
     * INIT and RESTORE remove any existing observer before adding one, so repeated refreshes leave
     * a single registration; CLOSE releases all but keeps the observer.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(type, roomType, liveType),
            this,
            false,
            4543,
            30
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52791)
        super.onRoomRefresh(type, roomType, liveType)
        when (type) {
            RefreshType.INIT,
            RefreshType.RESTORE -> {
                releaseObserver()
                initObserver()
            }
            RefreshType.CLOSE -> releaseAll()
            else -> Unit
        }
        AppMethodBeat.o(52791)
    }

    /**
     * Exit releases view, data and observer.
     */
    override fun onRoomExit(type: WhereType) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 4543, 31)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52792)
        releaseAll()
        releaseObserver()
        AppMethodBeat.o(52792)
    }

    override fun onDestroy() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 32)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(52793)
        super.onDestroy()
        releaseAll()
        releaseObserver()
        AppMethodBeat.o(52793)
    }

    override fun onChangeOrientation(isVertical: Boolean) {

    }

    /**
     * Registered on the BarrierInfoVO observable by initObserver and removed by releaseObserver.
     */
    private var barrierObs: IObserver<BarrierInfoVO>? = null
    private var rushPKWidgetView: BarrierPKWidgetView? = null
    override fun onCreate() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 33)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52794)
        super.onCreate()
        initRushPKWidgetView()
        AppMethodBeat.o(52794)
    }

    /**
     * Holds the pending three-second refresh; replaced or disposed by releaseDelayJob before each
     * new timer.
     */
    private var delayRefreshJob: Disposable? = null
    private fun releaseDelayJob() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 34)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(52795)
        delayRefreshJob?.dispose()
        delayRefreshJob = null
        AppMethodBeat.o(52795)
    }

    /**
     * Cancels any earlier timer first, so a burst of H5 game-end events produces one refresh three
     * seconds after the last one.
     */
    private fun runDelayRefreshJob() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 35)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(52796)
        releaseDelayJob()
        delayRefreshJob = Flowable
            .timer(3L, TimeUnit.SECONDS)
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(isValid: Boolean, data: Long?) {
                    val patchResult = PatchDispatcher.dispatch(
                        arrayOf<Any?>(isValid, data),
                        this,
                        false,
                        4541,
                        0
                    )
                    if (patchResult.isSupported) {
                        return
                    }
                    AppMethodBeat.i(52756)
                    // The refresh runs only for a valid result carrying a value.
                    if (data != null && isValid) {
                        refreshGame()
                    }
                    AppMethodBeat.o(52756)
                }
            })
        AppMethodBeat.o(52796)
    }

    private fun releaseObserver() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 36)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52797)
        barrierObs?.also {
            observe(BarrierInfoVO::class.java).removeObserver(it)
        }
        barrierObs = null
        AppMethodBeat.o(52797)
    }


    /**
     * Observed updates go through handleRushPKState with isRoomEnter true; null updates are
     * ignored.
     */
    private fun initObserver() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 37)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52798)
        barrierObs = object : IObserver<BarrierInfoVO> {
            override fun onChange(t: BarrierInfoVO?) {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 4536, 0)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(52749)


                val data = t ?: run {
                    AppMethodBeat.o(52749)
                    return
                }
                handleRushPKState(data, true)
                AppMethodBeat.o(52749)
            }
        }
        observe(BarrierInfoVO::class.java).addObserver(barrierObs)
        AppMethodBeat.o(52798)

    }


    /**
     * Builds the mic value for H5. For the live user the state counts as 0 only when both their
     * own mic state and the seat's are 0; other users use the seat state. The result inverts it: 0
     * gives 1 and any other state gives 0. Example: a seat state of 2 yields 0.
     */
    private fun convertMicStateToH5(data: SeatInfo): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 4543, 38)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(52799)
        val state = if (data.user.uid.isLiveUser()) {
            val isMyMicUp =
                acquire(BarrierPKMyInfo::class.java)?.myMicState.intOrZero() == 0 && data.micState == 0
            if (isMyMicUp) 0 else 1
        } else {
            data.micState
        }
        AppMethodBeat.o(52799)
        return if (state == 0) 1 else 0
    }

    /**
     * Inflates the stub only on the first call; later calls reuse the view and just call show().
     * The posted block records the game's window location after layout for the expand animation.
     */
    private fun initRushGameView() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 39)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52800)
        rushPKGameView ?: run {
            rushPKGameView = (getView(R.id.rushPKStub) as ViewStub?)?.inflate() as? BarrierPKGameView
            rushPKGameView?.post {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4537, 0)
                if (patchResult.isSupported) {
                    return@post
                }
                AppMethodBeat.i(52750)
                rushPKGameView?.getLocationInWindow(expandEntity.animLocation)
                AppMethodBeat.o(52750)
            }
            rushPKGameView?.fragmentManager = currentFragmentManager
        }
        rushPKGameView?.show()
        AppMethodBeat.o(52800)

    }


    private fun initRushPKWidgetView() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 40)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(52801)
        // An existing widget found by id is used as is, without the drag listener; otherwise the
        // stub is inflated and gets the listener.
        if (rushPKWidgetView == null) {
            val widgetView = getView(R.id.barrierPKWidgetView) as BarrierPKWidgetView?
            if (widgetView != null) {
                rushPKWidgetView = widgetView
            } else {
                rushPKWidgetView =
                    ((getView(R.id.rushPKWidgetStub) as ViewStub?)?.inflate() as BarrierPKWidgetView?)?.also {
                        it.goneOrVisible(true)
                    }
                // Only the inflated widget can be dragged; a tap expands the game view
                rushPKWidgetView?.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(view: View, event: MotionEvent): Boolean {
                        val patchResult = PatchDispatcher.dispatch(
                            arrayOf<Any>(view, event),
                            this,
                            false,
                            4538,
                            0
                        )
                        if (patchResult.isSupported) {
                            return patchResult.result as Boolean
                        }
                        AppMethodBeat.i(52751)
                        // Every event is consumed by returning true, so the widget never receives
                        // a click; the tap branch on ACTION_UP is what expands the game.
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                lastX = event.rawX.toDouble()
                                lastY = event.rawY.toDouble()
                                firstDownX = lastX
                                firstDownY = lastY
                            }
                            // Moves the widget by the raw-coordinate change since the previous
                            // event, clamped to the drag area, then records the new raw position
                            // for the next move.
                            MotionEvent.ACTION_MOVE -> {
                                val dx = event.rawX - lastX
                                val dy = event.rawY - lastY
                                val x = rushPKWidgetView!!.x + dx
                                val y = rushPKWidgetView!!.y + dy
                                move(fitXMoveZone(x.toFloat()), fitYMoveZone(y.toFloat()))
                                lastX = event.rawX.toDouble()
                                lastY = event.rawY.toDouble()
                            }
                            MotionEvent.ACTION_UP -> {
                                // Both distances between the down point and the last move are
                                // checked. Under 3 pixels each the gesture counts as a tap.
                                if (Math.abs(lastX - firstDownX) < 3 && Math.abs(lastY - firstDownY) < 3) {
                                    postEvent(LiveEvent.BarrierPKGameExpandChange(true))
                                }
                            }
                        }

                        AppMethodBeat.o(52751)
                        return true
                    }
                })
            }
        }

        AppMethodBeat.o(52801)
    }

    /**
     * Clamps x to the range from 0 to screen width minus widget width. Example: screen 1080 and
     * widget 200 allow at most 880, so 950 becomes 880 and -20 becomes 0.
     */
    private fun fitXMoveZone(x: Float): Float {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(x), this, false, 4543, 41)
        if (patchResult.isSupported) {
            return patchResult.result as Float
        }
        AppMethodBeat.i(52802)
        var moveX = x
        if (moveX > screenWidth - rushPKWidgetView!!.width) {
            moveX = screenWidth.toFloat() - rushPKWidgetView!!.width
        } else if (moveX <= 0) {
            moveX = 0f
        }
        AppMethodBeat.o(52802)
        return moveX
    }

    /**
     * Same clamp as fitXMoveZone, but against the cached height from getFixScreenHeight.
     */
    private fun fitYMoveZone(y: Float): Float {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(y), this, false, 4543, 42)
        if (patchResult.isSupported) {
            return patchResult.result as Float
        }
        AppMethodBeat.i(52803)
        var moveY = y
        if (moveY > getFixScreenHeight() - rushPKWidgetView!!.height) {
            moveY = getFixScreenHeight().toFloat() - rushPKWidgetView!!.height
        } else if (moveY <= 0) {
            moveY = 0f
        }
        AppMethodBeat.o(52803)
        return moveY
    }


    /**
     * Computed once and cached. Starting from screen height, when that is below the widget's
     * usable height on the two device types the helper checks with gesture navigation enabled, the
     * status bar height is added back; it is then subtracted in every case. Example: screen 2340,
     * bar 80: 2340 with that adjustment, 2260 without.
     */
    private fun getFixScreenHeight(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4543, 43)
        if (patchResult.isSupported) {
            return (patchResult.result as Int)
        }
        AppMethodBeat.i(52804)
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
        AppMethodBeat.o(52804)
        return fixScreenHeight
    }

    /**
     * Despite the parameter names, the values are absolute x and y positions, not deltas.
     */
    private fun move(dx: Float, dy: Float) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(dx, dy), this, false, 4543, 44)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52805)
        rushPKWidgetView?.x = dx
        rushPKWidgetView?.y = dy
        AppMethodBeat.o(52805)
    }

    /**
     * True when a seat in the seat group's own list has this uid; a missing group or list gives
     * false.
     */
    private fun micUserIsInMyRoom(uid: String): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(uid), this, false, 4543, 45)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }

        AppMethodBeat.i(52806)
        val find =
            acquire(BarrierPKSeatGroup::class.java)?.mySeatList?.find {
                it.user.uid == uid
            }
        val isInMyRoom = find != null
        AppMethodBeat.o(52806)
        return isInMyRoom
    }


}
