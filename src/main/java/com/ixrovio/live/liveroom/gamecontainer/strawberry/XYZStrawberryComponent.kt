/*
 * Drives the audience side of the strawberry game from two inputs: game messages that
 * LiveRepository delivers to this instance, which registers itself as strawberryObserver in
 * onCreate and clears that in onDestroy, and panel or guide LiveEvents. Those inputs control three
 * dialogs, a gaming flag that is mirrored into a shared GameStatus, and an RTP video view fed by
 * VideoManager. A prepare message for the current user with order 0 starts the game, schedules a
 * start event and logs into video. Prepare messages that arrive while gaming open or refresh the
 * shoot dialog, and an end message clears gaming and reopens it. Close, exit and destroy tear all
 * of this down.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry

import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSONBuilder
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.StrawberryApplyCancelMessage
import com.ixrovio.baselive.im.msg.StrawberryApplyMessage
import com.ixrovio.baselive.im.msg.StrawberryEndMessage
import com.ixrovio.baselive.im.msg.StrawberryPrepareMessage
import com.ixrovio.baselive.im.msg.StrawberryStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.StrawberryObserver
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.gamecontainer.strawberry.video.VideoCallBack
import com.ixrovio.live.liveroom.gamecontainer.strawberry.video.VideoManager
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.util.base.ScreenUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 *  观众端士多啤梨
 */
class XYZStrawberryComponent : BaseComponent(), StrawberryObserver, StrawberryShootDialog.OnShootListener {

    /**
     * Each dialog field holds the instance most recently created; only the apply dialog's field is
     * nulled by a dismiss listener, so the show methods check dialog?.isShowing rather than null
     * alone.
     */
    private var strawberryApplyDialog: StrawberryApplyDialog? = null
    private var strawberryShootDialog: StrawberryShootDialog? = null
    private var strawberryGuideDialog: StrawberryGuideDialog? = null

    /**
     * Changed only by updateStrawberryStatus and onDestroy; it gates onGameEnd and whether
     * onGamePrepare shows the shoot dialog.
     */
    private var isStrawberryGaming: Boolean = false
    /**
     * Set by onApply, cleared by onApplyCancel or an order-0 prepare; if still true at exit or
     * destroy, LiveApi.startLive is called for the room.
     */
    private var isStrawberryApplying: Boolean = false
    /**
     * Taken from the current user's latest prepare message and sent with every shoot through
     * setPlayOrder; cleared on exit and destroy.
     */
    var strawberryPlayId: String? = null
    /**
     * Looked up lazily in onRTPStart and nulled in onDestroy, so a later video start fetches it
     * again with getView.
     */
    var flRtpVideoLayout: FrameLayout? = null
    /**
     * True between the onRTPStart and onRTPStop callbacks; it selects the delays in onGameEnd and
     * showStrawberryShootDialog.
     */
    var isRTPVideoing = false

    override fun onCreate() {
        AppMethodBeat.i(53760)
        super.onCreate()
        // From here on the repository routes game messages to this instance until onDestroy sets
        // the observer back to null.
        LiveRepository.sharedInstance.strawberryObserver = this
        AppMethodBeat.o(53760)
    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(53761)
        AppMethodBeat.o(53761)
    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(53762)
        AppMethodBeat.o(53762)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(53763)
        when (type) {
            RefreshType.TURN, RefreshType.SWITCH -> {
                // TURN and SWITCH push fresh room data, with applyAgain false, into an open apply
                // dialog and clear the gaming flag, without logging out of video.
                strawberryApplyDialog?.pushStrawberryData(getRoomData(false))
                updateStrawberryStatus(false)
            }
            RefreshType.CLOSE -> {
                strawberryGuideDialog?.dismiss()
                strawberryApplyDialog?.dismiss()
                strawberryShootDialog?.dismiss()
                updateStrawberryStatus(false)
                VideoManager.getInstance().logout()
            }
            else -> {
            }
        }
        AppMethodBeat.o(53763)
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(53764)
        // A pending application at exit triggers startLive for the current room; the subscription
        // has no handlers, so its result is not observed.
        if (isStrawberryApplying) {
            LiveApi.startLive(LiveRepository.sharedInstance.liveRoomId).subscribe()
        }
        // The play id and applying flag are reset before the dialogs close;
        // updateStrawberryStatus(false) posts SwipeConfirmEvent only if gaming was true.
        strawberryPlayId = null
        isStrawberryApplying = false
        strawberryGuideDialog?.dismiss()
        strawberryApplyDialog?.dismiss()
        strawberryShootDialog?.dismiss()
        updateStrawberryStatus(false)
        VideoManager.getInstance().logout()
        AppMethodBeat.o(53764)
    }

    override fun onDestroy() {
        AppMethodBeat.i(53765)
        super.onDestroy()
        LiveRepository.sharedInstance.strawberryObserver = null
        if (isStrawberryApplying) {
            LiveApi.startLive(LiveRepository.sharedInstance.liveRoomId).subscribe()
        }
        strawberryPlayId = null
        isStrawberryApplying = false
        // The flag is cleared directly here, not through updateStrawberryStatus, so GameStatus
        // keeps its last value and no SwipeConfirmEvent is posted.
        isStrawberryGaming = false
        flRtpVideoLayout = null
        strawberryGuideDialog?.dismiss()
        strawberryApplyDialog?.dismiss()
        strawberryShootDialog?.dismiss()
        VideoManager.getInstance().logout()
        AppMethodBeat.o(53765)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(53766)
        when (event) {
            is LiveEvent.StrawberryPanelEvent -> {
                // Action 1 opens the apply dialog and action 3 closes it; any other action value
                // is ignored.
                if (event.action == 1) {
                    showStrawberryApplyDialog()
                } else if (event.action == 3) {
                    strawberryApplyDialog?.dismiss()
                }
            }
            is LiveEvent.StrawberryGuideEvent -> {
                showStrawberryGuideDialog()
            }
            else -> {
            }
        }
        AppMethodBeat.o(53766)
    }

    override fun onGamePrepare(prepareMessage: StrawberryPrepareMessage) {
        AppMethodBeat.i(53767)
        // Prepare messages for other users return at once, leaving flags, play id and dialogs
        // unchanged.
        if (!LiveUserManager.getInstance().isCurrentUser(prepareMessage.uid)) {
            AppMethodBeat.o(53767)
            return
        }
        if (!isVertical) {
            postEvent(LiveEvent.OrientationChangeEvent(1))
        }
        strawberryPlayId = prepareMessage.playId
        // In the order-0 case, gaming is set true before the check below, so the shoot dialog is
        // shown in this same call with no delay; the start event follows 5 seconds later on the
        // main thread.
        if (prepareMessage.order == 0) {
            isStrawberryApplying = false
            updateStrawberryStatus(true)
            (Flowable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, time: Long) {
                        AppMethodBeat.i(53746)
                        postEvent(LiveEvent.StrawberryTransStartEvent)
                        AppMethodBeat.o(53746)
                    }
                })).addToComposite()
            // Both stream ids must be non-empty; TextUtils.isEmpty returning false means
            // streamRoomId is non-null, so the !! cannot throw.
            if (!TextUtils.isEmpty(prepareMessage.streamRoomId) && !TextUtils.isEmpty(prepareMessage.streamId)) {
                onRTPVideoStart(prepareMessage.streamRoomId!!)
            }
        }
        // Example: order 2 while gaming opens the shoot dialog after 1 second if video is running,
        // or after 3 seconds if not.
        if (isStrawberryGaming) {
            // Dialog work is posted to the UI thread because fragment transactions must run there.
            runOnUiThread {
                AppMethodBeat.i(53748)
                showStrawberryShootDialog(prepareMessage.propList, prepareMessage.order)
                AppMethodBeat.o(53748)
            }
        }
        AppMethodBeat.o(53767)
    }

    override fun onGameStart(startMessage: StrawberryStartMessage) {
        AppMethodBeat.i(53768)
        AppMethodBeat.o(53768)
    }

    override fun onGameEnd(endMessage: StrawberryEndMessage) {
        AppMethodBeat.i(53769)
        // Only the first end message of a round gets past this check, because
        // updateStrawberryStatus(false) below clears the flag.
        if (!isStrawberryGaming) {
            AppMethodBeat.o(53769)
            return
        }
        if (!isVertical) {
            postEvent(LiveEvent.OrientationChangeEvent(1))
        }
        updateStrawberryStatus(false)
        // With video active, the end event and shoot dialog come at once after logout; without it,
        // both wait 3 seconds on the main thread.
        if (isRTPVideoing) {
            VideoManager.getInstance().logout()
            postEvent(LiveEvent.StrawberryTransEndEvent)
            runOnUiThread {
                AppMethodBeat.i(53742)
                // Default arguments mean a null prop list and order 0, and isStrawberryGaming, now
                // false, is passed on to the dialog.
                showStrawberryShootDialog()
                AppMethodBeat.o(53742)
            }
        } else {
            (Flowable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, time: Long) {
                        AppMethodBeat.i(53744)
                        postEvent(LiveEvent.StrawberryTransEndEvent)
                        showStrawberryShootDialog()
                        AppMethodBeat.o(53744)
                    }
                })).addToComposite()
        }
        AppMethodBeat.o(53769)
    }

    override fun onApply(applyMessage: StrawberryApplyMessage) {
        AppMethodBeat.i(53770)
        // Only the current user's application changes the applying flag.
        if (!LiveUserManager.getInstance().isCurrentUser(applyMessage.uid)) {
            AppMethodBeat.o(53770)
            return
        }
        isStrawberryApplying = true
        AppMethodBeat.o(53770)
    }

    override fun onApplyCancel(applyCancelMessage: StrawberryApplyCancelMessage) {
        AppMethodBeat.i(53771)
        // Cancels from other users are ignored; only the current user's cancel clears the flag.
        if (!LiveUserManager.getInstance().isCurrentUser(applyCancelMessage.uid)) {
            AppMethodBeat.o(53771)
            return
        }
        isStrawberryApplying = false
        AppMethodBeat.o(53771)
    }

    /**
     * Forwards the dialog's order and drop area with the stored play id; after exit or destroy
     * that id is null and is sent as such.
     */
    override fun onShoot(order: Int, dropArea: Int) {
        AppMethodBeat.i(53772)
        (LiveApi.setPlayOrder(strawberryPlayId, dropArea, order).subscribe()).addToComposite()
        AppMethodBeat.o(53772)
    }

    override fun onReapply() {
        AppMethodBeat.i(53773)
        // Reopens the apply dialog with applyAgain true in its room data.
        showStrawberryApplyDialog(true)
        AppMethodBeat.o(53773)
    }

    private fun updateStrawberryStatus(status: Boolean) {
        AppMethodBeat.i(53774)
        // Returning when the value is unchanged stops SwipeConfirmEvent from repeating; for
        // example, a TURN refresh while not gaming does nothing here.
        if (isStrawberryGaming == status) {
            AppMethodBeat.o(53774)
            return
        }
        isStrawberryGaming = status
        // The first change provides a new GameStatus; later changes mutate the acquired instance,
        // so other components see the current value.
        val gameStatus = acquire(GameStatus::class.java)
        if (gameStatus == null) {
            provide(GameStatus(isStrawberryGaming = status))
        } else {
            gameStatus.isStrawberryGaming = status
        }
        postEvent(LiveEvent.SwipeConfirmEvent)
        AppMethodBeat.o(53774)
    }

    private fun onRTPVideoStart(streamRoomId: String) {
        AppMethodBeat.i(53775)
        VideoManager.getInstance().login(streamRoomId, object : VideoCallBack {
            override fun onRTPStart() {
                AppMethodBeat.i(53752)
                postEvent(LiveEvent.VideoRTPStartEvent())
                isRTPVideoing = true
                // Removing old children leaves a single TextureView, and each start hands the new
                // view to setRenderView.
                if (flRtpVideoLayout == null) flRtpVideoLayout = getView(R.id.flRtpVideoLayout)
                flRtpVideoLayout?.also {
                    if (it.childCount > 0) {
                        it.removeAllViews()
                    }
                    it.visibility = View.VISIBLE
                    val textureView = TextureView(it.context)
                    val layoutParams: FrameLayout.LayoutParams
                    // Example: a screen width of 1080 px gives 1080 * 9 / 16 = 607 px of height
                    // with integer division, placed 124 dp below the top; portrait fills the
                    // parent.
                    if (LiveRepository.sharedInstance.isLandscape()) {
                        // 横屏时按 16:9 显示在顶部
                        val width = ScreenUtil.getScreenWidth()
                        layoutParams = FrameLayout.LayoutParams(width, width * 9 / 16)
                        layoutParams.topMargin = ScreenUtil.dp2px(124F)
                    } else {
                        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    }
                    it.addView(textureView, layoutParams)
                    VideoManager.getInstance().setRenderView(textureView)
                }
                AppMethodBeat.o(53752)
            }

            override fun onRTPStop() {
                AppMethodBeat.i(53753)
                postEvent(LiveEvent.VideoRTPStopEvent)
                isRTPVideoing = false
                // The views are cleared and hidden on the UI thread; the layout reference is kept
                // for the next start.
                runOnUiThread {
                    AppMethodBeat.i(53750)
                    flRtpVideoLayout?.removeAllViews()
                    flRtpVideoLayout?.visibility = View.GONE
                    AppMethodBeat.o(53750)
                }
                AppMethodBeat.o(53753)
            }

            override fun onRTPError(error: Int) {
                AppMethodBeat.i(53754)
                // Reports the play id and error code, then logs out; isRTPVideoing is not changed
                // in this callback.
                Soraka.error("LIVE_AUDIENCE", "VIDEO_LINK_FAILED", "XXQ:视频连麦失败", "playId : ${strawberryPlayId} => error code : $error")
                VideoManager.getInstance().logout()
                AppMethodBeat.o(53754)
            }
        })
        AppMethodBeat.o(53775)
    }

    private fun showStrawberryApplyDialog(reApply: Boolean = false) {
        AppMethodBeat.i(53776)
        // A dialog already showing makes this a no-op, so repeated panel events do not stack
        // dialogs.
        if (strawberryApplyDialog?.dialog?.isShowing == true) {
            AppMethodBeat.o(53776)
            return
        }
        postEvent(LiveEvent.ShowDialogOrViewEvent(StrawberryApplyDialog::class.java))
        // The room data is passed as a JSON string; the dismiss listener then nulls the field so
        // the next call builds a new dialog.
        strawberryApplyDialog = StrawberryApplyDialog.newInstance(getRoomData(reApply).toString())
        strawberryApplyDialog?.setDialogListener(object : BaseDialogFragment.DialogListener {
            override fun onDismiss() {
                AppMethodBeat.i(53755)
                strawberryApplyDialog = null
                AppMethodBeat.o(53755)
            }
        })
        currentFragmentManager?.also {
            strawberryApplyDialog?.show2(it)
        }
        AppMethodBeat.o(53776)
    }

    private fun showStrawberryGuideDialog() {
        AppMethodBeat.i(53778)
        if (strawberryGuideDialog?.dialog?.isShowing == true) {
            AppMethodBeat.o(53778)
            return
        }
        // Like the apply dialog, nothing is created while one is showing; when no fragment manager
        // is available the dialog is created but not shown.
        strawberryGuideDialog = StrawberryGuideDialog.newInstance(false)
        currentFragmentManager?.also {
            strawberryGuideDialog?.show2(it)
        }
        AppMethodBeat.o(53778)
    }

    private fun showStrawberryShootDialog(propList: ArrayList<Int>? = null, order: Int = 0) {
        AppMethodBeat.i(53779)
        // Order 0 shows the dialog at once; any other order waits 1 second with video running or 3
        // seconds without.
        if (order == 0) {
            showStrawberryShootDialogImpl(propList, order)
        } else {
            if (isRTPVideoing) {
                (Flowable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : SimpleSubscriber<Long>() {
                        override fun onResult(success: Boolean, time: Long) {
                            AppMethodBeat.i(53756)
                            showStrawberryShootDialogImpl(propList, order)
                            AppMethodBeat.o(53756)
                        }
                    })).addToComposite()
            } else {
                (Flowable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : SimpleSubscriber<Long>() {
                        override fun onResult(success: Boolean, time: Long) {
                            AppMethodBeat.i(53758)
                            showStrawberryShootDialogImpl(propList, order)
                            AppMethodBeat.o(53758)
                        }
                    })).addToComposite()
            }
        }
        AppMethodBeat.o(53779)
    }

    private fun showStrawberryShootDialogImpl(propList: ArrayList<Int>? = null, order: Int = 0) {
        AppMethodBeat.i(53781)
        // The guide and apply dialogs are closed first, so the shoot dialog is the only game
        // dialog left open.
        if (strawberryGuideDialog?.dialog?.isShowing == true) strawberryGuideDialog?.dismiss()
        if (strawberryApplyDialog?.dialog?.isShowing == true) strawberryApplyDialog?.dismiss()
        val isShowing = strawberryShootDialog?.dialog?.isShowing
        // A dialog that is showing is reused through bindData; otherwise a new one is created with
        // the landscape flag and this component as listener, so onShoot and onReapply come back
        // here.
        if (strawberryShootDialog == null || isShowing == null || isShowing == false) {
            postEvent(LiveEvent.ShowDialogOrViewEvent(StrawberryShootDialog::class.java))
            strawberryShootDialog = StrawberryShootDialog.newInstance(propList, order, isStrawberryGaming, LiveRepository.sharedInstance.isLandscape())
            strawberryShootDialog?.setShootListener(this)
            currentFragmentManager?.also {
                strawberryShootDialog?.show2(it)
            }
        } else {
            strawberryShootDialog?.bindData(propList, order, isStrawberryGaming)
        }
        AppMethodBeat.o(53781)
    }

    override fun onChangeOrientation(isVertical: Boolean) {}

    private fun getRoomData(reApply: Boolean): JSONObject {
        AppMethodBeat.i(53783)
        // isStream is true only when liveTypeEnum.isLiving and isLiveStarted are both true; for
        // example, a living type that has not started yields false.
        val json = JSONBuilder()
            .put("liveRoomId", LiveRepository.sharedInstance.liveRoomId)
            .put("anchorId", LiveRepository.sharedInstance.anchorUid)
            .put("isStream", LiveRepository.sharedInstance.liveTypeEnum.isLiving && LiveRepository.sharedInstance.isLiveStarted)
            .put("applyAgain", reApply)
            .toJSONObject()
        AppMethodBeat.o(53783)
        return json
    }

}
