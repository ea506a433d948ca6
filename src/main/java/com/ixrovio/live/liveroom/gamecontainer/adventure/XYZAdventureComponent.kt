/*
 * Drives the viewer-side adventure dice game inside a live room, reacting to three input streams:
 * game messages from the repository observer, bus events, and SEI data carried with the stream. A
 * private set of flags records whether the current user is applying, preparing, playing, or
 * watching someone else play. Those flags are serialized into JSON for the apply and dicing
 * dialogs and decide when the map view is inflated, laid out, updated or hidden.
 * updateAdventureStatus is the single path that flips the playing flag, and it also publishes that
 * state through a shared GameStatus. Room close, exit and destroy each reset the flags.
 */
package com.ixrovio.live.liveroom.gamecontainer.adventure

import android.content.res.Configuration
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSONBuilder
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.RiskGameApplyCancelMessage
import com.ixrovio.baselive.im.msg.RiskGameApplyMessage
import com.ixrovio.baselive.im.msg.RiskGameDiceMessage
import com.ixrovio.baselive.im.msg.RiskGameEndMessage
import com.ixrovio.baselive.im.msg.RiskGameStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.RiskGameObserver
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.util.base.ScreenUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Registers itself as the repository's risk-game observer in onCreate and clears that registration
 * in onDestroy.
 */
class XYZAdventureComponent : BaseComponent(), RiskGameObserver {

    /**
     * Id of the current user's own game, copied from the start message or the info event and sent
     * to the dicing dialog; it stays null while only watching.
     */
    private var adventureId: String? = null

    /**
     * Epoch milliseconds from which the dicing dialog may allow a roll; onGameStart sets it 5000
     * ms ahead to cover the preparation delay.
     */
    private var rollStartTime = 0L
    /**
     * Last forwardIndex applied from SEI while watching; -1 means none yet, so the next state-1
     * frame always triggers a map update or load.
     */
    private var watchingForwardIndex = -1

    /**
     * Written only by updateAdventureStatus and onDestroy, so that GameStatus and the swipe event
     * stay in step with it.
     */
    private var isAdventureGaming = false
    private var isAdventureApplying = false
    private var isAdventurePreparing = false

    /**
     * True while another user's game is in progress; only in this state does onReceiveSEI drive
     * the map.
     */
    private var isAdventureWatching = false
    private var isAdventureRollEnable = false

    /**
     * Created lazily in loadMap from a ViewStub and then reused; the dialogs clear their own
     * fields when dismissed.
     */
    private var adventureMapView: AdventureMapView? = null
    private var adventureApplyDialog: AdventureApplyDialog? = null
    private var adventureDicingDialog: AdventureDicingDialog? = null

    override fun onCreate() {
        AppMethodBeat.i(40213)
        super.onCreate()

        LiveRepository.sharedInstance.riskGameObserver = this
        AppMethodBeat.o(40213)
    }

    /**
     * Only hides the map; the game flags and dialogs are left as they are.
     */
    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(40215)
        adventureMapView?.hideMap()
        AppMethodBeat.o(40215)
    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(40216)
        AppMethodBeat.o(40216)
    }

    /**
     * SWITCH and TURN refresh any open apply dialog with new room data, and CLOSE tears the game
     * UI down.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(40218)
        when (type) {
            RefreshType.SWITCH, RefreshType.TURN -> adventureApplyDialog?.updateData(getApplyData(false))
            // Unlike onRoomExit, this keeps adventureId, rollStartTime, the preparing flag and the
            // roll flag.
            RefreshType.CLOSE -> {
                updateAdventureStatus(false)

                isAdventureApplying = false
                isAdventureWatching = false
                watchingForwardIndex = -1

                if (adventureMapView?.isMapShowing() == true) {
                    removeMap()
                }

                adventureApplyDialog?.dismiss()
                adventureDicingDialog?.dismiss()
            }
            else -> {}
        }
        AppMethodBeat.o(40218)
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(40220)
        // An applying user leaving the room triggers pauseLive; the result is subscribed to but
        // not handled.
        if (isAdventureApplying) {
            LiveApi.pauseLive(LiveRepository.sharedInstance.liveRoomId).subscribe()
        }

        // Runs before the other flags are cleared, so GameStatus and the swipe event reflect the
        // end of play.
        updateAdventureStatus(false)

        adventureId = null
        rollStartTime = 0
        watchingForwardIndex = -1

        isAdventureApplying = false
        isAdventurePreparing = false
        isAdventureWatching = false

        isAdventureRollEnable = false

        if (adventureMapView?.isMapShowing() == true) {
            removeMap()
        }

        adventureApplyDialog?.dismiss()
        adventureDicingDialog?.dismiss()

        AppMethodBeat.o(40220)
    }

    /**
     * The map view receives the new orientation first, and then its constraints are recomputed for
     * the new isVertical.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        AppMethodBeat.i(40224)
        adventureMapView?.onOrientationChanged(isVertical)
        requestLayout()
        AppMethodBeat.o(40224)
    }

    override fun onDestroy() {
        AppMethodBeat.i(40225)
        super.onDestroy()

        // Dropped first so the repository no longer holds a reference to this component once it is
        // torn down.
        LiveRepository.sharedInstance.riskGameObserver = null

        if (isAdventureApplying) {
            LiveApi.pauseLive(LiveRepository.sharedInstance.liveRoomId).subscribe()
        }

        adventureId = null
        rollStartTime = 0
        watchingForwardIndex = -1

        isAdventureApplying = false
        isAdventurePreparing = false
        // Set directly rather than through updateAdventureStatus, so no GameStatus write and no
        // SwipeConfirmEvent happen here.
        isAdventureGaming = false

        isAdventureWatching = false
        isAdventureRollEnable = false

        adventureApplyDialog?.dismiss()
        adventureDicingDialog?.dismiss()
        AppMethodBeat.o(40225)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(40228)
        when (event) {
            is LiveEvent.AdventurePanelEvent -> {
                // Action 1 opens the dicing dialog during play and the apply dialog otherwise; 3
                // closes the apply dialog; 4 swaps the dicing dialog for an apply dialog with
                // applyAgain set to true.
                when (event.action) {
                    1 -> {
                        if (isAdventureGaming) {
                            showAdventureDicingDialog()
                        } else {
                            showAdventureApplyDialog()
                        }
                    }
                    3 -> adventureApplyDialog?.dismiss()
                    4 -> {
                        adventureDicingDialog?.dismiss()
                        showAdventureApplyDialog(true)
                    }
                }
            }
            is LiveEvent.AdventureInfoEvent -> {
                // Only the current user's own info event starts play locally; for anyone else it
                // just turns on watching mode.
                if (LiveUserManager.getInstance().isCurrentUser(event.uid)) {
                    // Ignored while already playing, so a repeated event cannot reset adventureId
                    // or the roll start time in mid-game.
                    if (isAdventureGaming) {
                        AppMethodBeat.o(40228)
                        return
                    }

                    // The status flips before the dialog is shown, so getDicingData reports
                    // isGameOver as false.
                    updateAdventureStatus(true)

                    isAdventureRollEnable = true
                    adventureId = event.adventureId
                    rollStartTime = System.currentTimeMillis()

                    showAdventureDicingDialog()
                } else {
                    isAdventureWatching = true
                }
            }
            is LiveEvent.AdventureLocationEvent -> {
                // A location event re-enables rolling from the current time and pushes refreshed
                // data to an open dicing dialog.
                if (!isAdventureGaming) {
                    AppMethodBeat.o(40228)
                    return
                }

                isAdventureRollEnable = true
                rollStartTime = System.currentTimeMillis()

                adventureDicingDialog?.updateData(getDicingData())
            }
            is LiveEvent.AdventureToEndEvent -> {
                // Watching takes priority: a watcher only loses the map, while a player also posts
                // the end event and sees the dicing dialog in its game-over state.
                if (isAdventureWatching) {
                    isAdventureWatching = false
                    removeMap()
                } else if (isAdventureGaming) {
                    updateAdventureStatus(false)

                    isAdventureRollEnable = false
                    removeMap()

                    postEvent(LiveEvent.AdventureTransEndEvent)

                    showAdventureDicingDialog()
                }
            }
            is LiveEvent.GameRestoreEvent -> {
                // A restore for the ADVENTURE type reloads the map without touching any game
                // flags.
                if (event.type == "ADVENTURE") loadMap()
            }
            else -> {}
        }
        AppMethodBeat.o(40228)
    }

    /**
     * Only AdventureData frames are used, and only while watching another user's game.
     */
    override fun onReceiveSEI(data: SEIData) {
        AppMethodBeat.i(40230)
        if (data !is SEIData.AdventureData) {
            AppMethodBeat.o(40230)
            return
        }

        if (isAdventureWatching) {
            // State 1 moves the map; any other state ends watching and hides it.
            if (data.state == 1) {
                // SEI frames repeat, so the map changes only when forwardIndex changes; frames
                // with indexes 3, 3, 4 cause two updates, not three.
                if (watchingForwardIndex != data.forwardIndex) {
                    watchingForwardIndex = data.forwardIndex
                    if (adventureMapView?.isMapShowing() == true) {
                        adventureMapView?.updateMap(getMapData(data.point, data.forwardIndex))
                    } else {
                        // If the map is not showing yet, the first frame loads it instead of
                        // updating it.
                        loadMap()
                    }
                }
            } else {
                watchingForwardIndex = -1
                isAdventureWatching = false
                removeMap()
            }
        }
        AppMethodBeat.o(40230)
    }

    /**--------------------------------------------------------------驼梦--------------------------------------------------------------*/

    override fun onGameStart(startMessage: RiskGameStartMessage) {
        // A start message for another user only marks this client as watching; for the current
        // user it begins a preparation phase before the map appears.
        AppMethodBeat.i(40232)
        if (!LiveUserManager.getInstance().isCurrentUser(startMessage.uid)) {
            isAdventureWatching = true
            AppMethodBeat.o(40232)
            return
        }

        updateAdventureStatus(true)

        adventureId = startMessage.adventureId

        isAdventureApplying = false
        isAdventurePreparing = true

        isAdventureRollEnable = true
        // Matches the 5 second timer below, so the dialog's roll time and the map load line up; a
        // start at t ms gives a rollStartTime of t+5000.
        rollStartTime = System.currentTimeMillis() + 5000

        // The map is loaded once the 5 second preparation is over
        Flowable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, result: Long?) {
                        AppMethodBeat.i(40186)
                        // Rechecked after the delay, so the map does not appear if the game ended
                        // or the room was left during preparation.
                        if (isAdventureGaming && isAdventurePreparing) {
                            loadMap()
                            postEvent(LiveEvent.AdventureTransStartEvent)
                            isAdventurePreparing = false
                            adventureDicingDialog?.setPrepared(true)
                        }
                        AppMethodBeat.o(40186)
                    }
                }).let { (it).addToComposite() }

        // The flags above are set on the calling thread, and the dialog work is posted through
        // runOnUiThread; it is shown first with setPrepared(false) until the timer marks it
        // prepared.
        runOnUiThread {
            AppMethodBeat.i(40196)
            showAdventureDicingDialog()
            adventureDicingDialog?.setPrepared(false)
            AppMethodBeat.o(40196)
        }
        AppMethodBeat.o(40232)
    }

    /**
     * Applies only while the current user is playing: rolling is disabled and the map moves to the
     * reported point and forwardIndex.
     */
    override fun onGameDice(diceMessage: RiskGameDiceMessage) {
        AppMethodBeat.i(40235)
        if (isAdventureGaming) {
            isAdventureRollEnable = false

            adventureMapView?.updateMap(getMapData(diceMessage.point, diceMessage.forwardIndex))

            // Only for source 1 does the dialog get isAutoRoll true together with the rolled
            // point.
            if (diceMessage.source == 1) {
                adventureDicingDialog?.updateData(getDicingData(true, diceMessage.point))
            }
        }
        AppMethodBeat.o(40235)
    }

    /**
     * The state is updated on the calling thread, so getDicingData inside the posted block already
     * reports isGameOver as true.
     */
    override fun onGameEnd(endMessage: RiskGameEndMessage) {
        AppMethodBeat.i(40237)
        if (isAdventureGaming) {
            updateAdventureStatus(false)

            isAdventureRollEnable = false

            runOnUiThread {
                AppMethodBeat.i(40182)
                removeMap()

                postEvent(LiveEvent.AdventureTransEndEvent)

                showAdventureDicingDialog()
                AppMethodBeat.o(40182)
            }
        }
        AppMethodBeat.o(40237)
    }

    /**
     * Apply and cancel messages only toggle isAdventureApplying for the current user; that flag
     * later decides whether room exit or destroy calls pauseLive.
     */
    override fun onApply(applyMessage: RiskGameApplyMessage) {
        AppMethodBeat.i(40238)
        if (!LiveUserManager.getInstance().isCurrentUser(applyMessage.uid)) {
            AppMethodBeat.o(40238)
            return
        }

        isAdventureApplying = true
        AppMethodBeat.o(40238)
    }

    override fun onApplyCancel(applyCancelMessage: RiskGameApplyCancelMessage) {
        AppMethodBeat.i(40240)
        if (!LiveUserManager.getInstance().isCurrentUser(applyCancelMessage.uid)) {
            AppMethodBeat.o(40240)
            return
        }

        isAdventureApplying = false
        AppMethodBeat.o(40240)
    }

    // 驼梦状态
    private fun updateAdventureStatus(status: Boolean) {
        // Returns early when nothing changes, so repeated calls with the same value post no
        // duplicate SwipeConfirmEvent. Otherwise the existing GameStatus is updated, or a new one
        // is provided.
        AppMethodBeat.i(40243)
        if (isAdventureGaming == status) {
            AppMethodBeat.o(40243)
            return
        }

        isAdventureGaming = status

        val gameStatus = acquire(GameStatus::class.java)
        if (gameStatus == null) {
            provide(GameStatus(isAdventureGaming = isAdventureGaming))
        } else {
            gameStatus.isAdventureGaming = status
        }

        postEvent(LiveEvent.SwipeConfirmEvent)
        AppMethodBeat.o(40243)
    }

    // 视图操作
    private fun loadMap() {
        // Marks the map as present in GameStatus, creating that object if no other component has
        // provided one yet.
        AppMethodBeat.i(40245)
        val gameStatus = acquire(GameStatus::class.java)
        if (gameStatus == null) {
            provide(GameStatus(isAdventureExits = true))
        } else {
            gameStatus.isAdventureExits = true
        }

        // A ViewStub can inflate only once, so the view is kept and the stub is looked up only
        // while the field is still null.
        if (adventureMapView == null) {
            val adventureViewStub = getView(R.id.adventureViewStub) as ViewStub?
            adventureMapView = adventureViewStub?.inflate() as AdventureMapView?
        }

        val data = JSONBuilder().apply {
            put("liveRoomId", LiveRepository.sharedInstance.liveRoomId)
            put("portrait", isVertical)
        }.toJSONObject()

        // Picks the panel in the same cases that requestLayout uses to pick the map size:
        // MobileVideoMapPanel goes with the narrow end-aligned layout, and RectangleMapPanel goes
        // with the full-width layout.
        if (LiveRepository.sharedInstance.isAccompany()) {
            if (LiveRepository.sharedInstance.isLandscapeDisabled) {
                data.put("pcVideo", false)
                adventureMapView?.loadPanel("MobileVideoMapPanel", data.toString())
            } else {
                data.put("pcVideo", false)
                adventureMapView?.loadPanel("RectangleMapPanel", data.toString())
            }
        } else {
            if (LiveRepository.sharedInstance.isLandscapeDisabled) {
                data.put("pcVideo", false)
                adventureMapView?.loadPanel("MobileVideoMapPanel", data.toString())
            } else {
                if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
                    if (LiveRepository.sharedInstance.isLandscape()) {
                        data.put("pcVideo", false)
                        adventureMapView?.loadPanel("RectangleMapPanel", data.toString())
                    } else {
                        data.put("pcVideo", false)
                        adventureMapView?.loadPanel("MobileVideoMapPanel", data.toString())
                    }
                } else {
                    data.put("pcVideo", false)
                    adventureMapView?.loadPanel("RectangleMapPanel", data.toString())
                }
            }
        }

        // Sizes the map locally and then tells other components through the bus that the layout
        // changed.
        requestLayout()
        postEvent(LiveEvent.RequestLayoutEvent)
        AppMethodBeat.o(40245)
    }

    /**
     * Sets the map's constraint layout params for the current orientation and room mode, and does
     * nothing unless the view is attached and showing.
     */
    private fun requestLayout() {
        AppMethodBeat.i(40248)
        adventureMapView?.let {
            if (!it.isAttachedToWindow || !it.isMapShowing()) {
                AppMethodBeat.o(40248)
                return
            }

            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams

            if (isVertical) {
                if (LiveRepository.sharedInstance.isAccompany()) {
                    if (LiveRepository.sharedInstance.isLandscapeDisabled) {
                        // The top margin is 124dp minus 32dp; at a density of 3 that is 372 - 96 =
                        // 276 px.
                        layoutParams.topMargin = ScreenUtil.dp2px(124f) - ScreenUtil.dp2px(32f)
                        // The narrow variant keeps the full-width 16:9 height but scales the
                        // width; on a 1080 px screen that gives a width of 738 and a height of 607
                        // + 96 = 703 px. It is pinned to the end edge, because 0 equals PARENT_ID.
                        layoutParams.width = (ScreenUtil.getScreenWidth() * 0.68359375f).toInt()
                        layoutParams.height = ScreenUtil.getScreenWidth() * 9 / 16 + ScreenUtil.dp2px(32f)
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.endToEnd = 0
                        layoutParams.topToTop = 0
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    } else {
                        layoutParams.topMargin = ScreenUtil.dp2px(124f) - ScreenUtil.dp2px(32f)
                        // The full-width variant spans the parent; its height is the width times
                        // 9/16 in integer math plus 32dp, so 1080 gives 607 before the extra
                        // margin.
                        layoutParams.width = ScreenUtil.getScreenWidth()
                        layoutParams.height = layoutParams.width * 9 / 16 + ScreenUtil.dp2px(32f)
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.topToTop = 0
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    }
                } else {
                    if (LiveRepository.sharedInstance.isLandscapeDisabled) {
                        layoutParams.topMargin = ScreenUtil.dp2px(124f) - ScreenUtil.dp2px(32f)
                        layoutParams.width = (ScreenUtil.getScreenWidth() * 0.68359375f).toInt()
                        layoutParams.height = ScreenUtil.getScreenWidth() * 9 / 16 + ScreenUtil.dp2px(32f)
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.endToEnd = 0
                        layoutParams.topToTop = 0
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    } else {
                        if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
                            if (LiveRepository.sharedInstance.isLandscape()) {
                                layoutParams.topMargin = ScreenUtil.dp2px(124f) - ScreenUtil.dp2px(32f)
                                layoutParams.width = ScreenUtil.getScreenWidth()
                                layoutParams.height = layoutParams.width * 9 / 16 + ScreenUtil.dp2px(32f)
                                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                layoutParams.topToTop = 0
                                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                            } else {
                                layoutParams.topMargin = ScreenUtil.dp2px(124f) - ScreenUtil.dp2px(32f)
                                layoutParams.width = (ScreenUtil.getScreenWidth() * 0.68359375f).toInt()
                                layoutParams.height = ScreenUtil.getScreenWidth() * 9 / 16 + ScreenUtil.dp2px(32f)
                                layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET
                                layoutParams.endToEnd = 0
                                layoutParams.topToTop = 0
                                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                            }
                        } else {
                            layoutParams.topMargin = ScreenUtil.dp2px(124f) - ScreenUtil.dp2px(32f)
                            layoutParams.width = ScreenUtil.getScreenWidth()
                            layoutParams.height = layoutParams.width * 9 / 16 + ScreenUtil.dp2px(32f)
                            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            layoutParams.topToTop = 0
                            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        }
                    }
                }
            } else {
                // Landscape fills the parent vertically and centers the map; the height is the
                // screen width and the width is (screen width - 16dp) * 1.85, truncated.
                layoutParams.topMargin = 0
                layoutParams.height = ScreenUtil.getScreenWidth()
                layoutParams.width = ((ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(16f)) * 1.85).toInt()
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.topToTop = 0
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            it.layoutParams = layoutParams
        }
        AppMethodBeat.o(40248)
    }

    /**
     * GameStatus is updated only if the view exists, but the layout event is posted in every case.
     */
    private fun removeMap() {
        AppMethodBeat.i(40250)
        adventureMapView?.let {
            acquire(GameStatus::class.java)?.isAdventureExits = false
            it.hideMap()
        }
        postEvent(LiveEvent.RequestLayoutEvent)
        AppMethodBeat.o(40250)
    }

    // 面板操作
    private fun showAdventureApplyDialog(reApply: Boolean = false) {
        // Does nothing while an apply dialog is already visible; otherwise any existing instance
        // is replaced, and the dismiss listener nulls the field so the next call builds a fresh
        // dialog.
        AppMethodBeat.i(40252)
        val isShowing: Boolean = adventureApplyDialog?.dialog?.isShowing == true
        if (isShowing) {
            AppMethodBeat.o(40252)
            return
        }

        postEvent(LiveEvent.ShowDialogOrViewEvent(AdventureApplyDialog::class.java))

        adventureApplyDialog = AdventureApplyDialog.newInstance(getApplyData(reApply).toString())
        adventureApplyDialog?.setDialogListener(object : BaseDialogFragment.DialogListener {
            override fun onDismiss() {
                AppMethodBeat.i(40201)
                adventureApplyDialog = null
                AppMethodBeat.o(40201)
            }
        })
        currentFragmentManager?.let { adventureApplyDialog?.showDialog(it) }
        AppMethodBeat.o(40252)
    }

    /**
     * Forces portrait first and closes the apply dialog, so only one game panel is visible at a
     * time.
     */
    private fun showAdventureDicingDialog() {
        AppMethodBeat.i(40254)
        if (!isVertical) {
            postEvent(LiveEvent.OrientationChangeEvent(Configuration.ORIENTATION_PORTRAIT))
        }

        if (adventureApplyDialog?.dialog?.isShowing == true) {
            adventureApplyDialog?.dismiss()
        }

        // An open dicing dialog is updated in place with fresh state; otherwise a new instance is
        // created from the same data.
        if (adventureDicingDialog?.dialog?.isShowing == true) {
            adventureDicingDialog?.updateData(getDicingData())
        } else {
            postEvent(LiveEvent.ShowDialogOrViewEvent(AdventureDicingDialog::class.java))

            adventureDicingDialog = AdventureDicingDialog.newInstance(getDicingData().toString())
            adventureDicingDialog?.setDialogListener(object : BaseDialogFragment.DialogListener {
                override fun onDismiss() {
                    AppMethodBeat.i(40205)
                    adventureDicingDialog = null
                    AppMethodBeat.o(40205)
                }
            })
            currentFragmentManager?.let { adventureDicingDialog?.showDialog(it) }
        }
        AppMethodBeat.o(40254)
    }

    /**
     * isStream is true only when the live type is living and the live has started.
     */
    private fun getApplyData(reApply: Boolean): JSONObject {
        AppMethodBeat.i(40256)
        val data = JSONBuilder()
                .put("liveRoomId", LiveRepository.sharedInstance.liveRoomId)
                .put("anchorId", LiveRepository.sharedInstance.anchorUid)
                .put("isStream", LiveRepository.sharedInstance.liveTypeEnum.isLiving && LiveRepository.sharedInstance.isLiveStarted)
                .put("applyAgain", reApply)
                .toJSONObject()

        AppMethodBeat.o(40256)
        return data
    }

    /**
     * Serializes the game flags for the dicing dialog; isGameOver is the inverse of
     * isAdventureGaming, and the auto-roll fields default to false and 0 unless onGameDice passes
     * a rolled point.
     */
    private fun getDicingData(isAutoRoll: Boolean = false, autoRollPoint: Int = 0): JSONObject {
        AppMethodBeat.i(40258)
        val builder = JSONBuilder()
                .put("liveRoomId", LiveRepository.sharedInstance.liveRoomId)
                .put("anchorId", LiveRepository.sharedInstance.anchorUid)
                .put("isStream", LiveRepository.sharedInstance.liveTypeEnum.isLiving && LiveRepository.sharedInstance.isLiveStarted)

        builder.put("adventureId", adventureId)

        builder.put("isPrepare", isAdventurePreparing)
        builder.put("isGameOver", !isAdventureGaming)

        builder.put("canRoll", isAdventureRollEnable)
        builder.put("rollStartTime", rollStartTime)

        builder.put("isAutoRoll", isAutoRoll)
        builder.put("autoRollPoint", autoRollPoint)

        val data = builder.toJSONObject()
        AppMethodBeat.o(40258)
        return data
    }

    /**
     * Builds the map update payload; state is always true here, and hiding the map goes through
     * removeMap instead.
     */
    private fun getMapData(point: Int, forwardIndex: Int): JSONObject {
        AppMethodBeat.i(40261)
        val builder = JSONBuilder()
                .put("state", true)
                .put("point", point)
                .put("forwardIndex", forwardIndex)
                .toJSONObject()
        AppMethodBeat.o(40261)
        return builder
    }
}
