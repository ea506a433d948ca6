/*
 * Renders the footer of a video-link PK match: a seat row for each room, a buff status badge with
 * a countdown, first-reward banners and visibility that follows the PK stage. State arrives by
 * four paths: bindLinkData stores data read by onLinkStateChanged and the init click handlers,
 * bindPKData applies a full AVPKLinkData snapshot, onReceiveMsg applies score-change messages on
 * the UI thread, and onSeiData advances the stage from stream SEI data. pkStage and buffSide are
 * shared by these paths, and updatePkStage only accepts stages above the stored one. Timers and
 * image loads are held in disposables that release and onDetachedFromWindow cancel.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatInfo
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatNoticePopupWindow
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatState
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKSeatView

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.FirstRewardInfo
import com.ixrovio.baselive.im.msg.PKSeatInfo
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.AVPKLinkData
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.lux.utils.LuxScreenUtil
import com.ixrovio.baselive.im.msg.PKBuffInfo
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.live_layout_video_link_pk_footer.view.*

class LiveLinkPKFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ILiveLinkDecorGameView {
    // Set only by bindLinkData; nothing in this class reads it back.
    private var linkData: AVLinkData? = null
    // Source of the buff fields used by the init click handlers and by onLinkStateChanged; those
    // handlers do nothing until bindLinkData has set it.
    private var linkExtraData: AVLinkExtraData? = null
    // Created on the first seat-notice tap and reused afterwards, so only one popup instance
    // exists per footer.
    private var seatNoticePopup: PKLinkSeatNoticePopupWindow? = null

    // 0 -> 无加成, 1 -> 我方加成, 2 -> 对方加成
    private var buffSide = 0

    // 当前PK阶段
    private var pkStage = 0

    //倒计时 disposable
    private var countdownDisposable: Disposable? = null
    // Owns the 2-second auto-dismiss timer of the seat notice, kept apart from countdownDisposable
    // so each can be cancelled without the other.
    private var seatNoticeDisposable: Disposable? = null

    // Filled in init after inflation; indexes 0 to 2 match seat positions 1 to 3 passed to
    // bindSeat.
    private var redSeatViews: ArrayList<VideoLinkPKSeatView> = arrayListOf()
    private var blueSeatViews: ArrayList<VideoLinkPKSeatView> = arrayListOf()

    // Holds nine-patch background loads; clear is used rather than dispose so the same container
    // can accept new loads after release.
    private val disposables = CompositeDisposable()

    // Inflation must come first, because every synthetic view reference below reads from the
    // inflated layout.
    init {
        AppMethodBeat.i(53315)
        LayoutInflater.from(context).inflate(R.layout.live_layout_video_link_pk_footer, this, true)
        // The footer starts hidden and is shown by onLinkStateChanged, bindPKData or an incoming
        // score message.
        visibleOrGone(false)
        // Both rows start pushed outward so the later entrance animations have a distance to
        // travel.
        offsetFirstRewardViews()

        DinFontUtils.applyAlternateTypeface(tvPkBuffTitle)

        offsetSeatLayouts()

        // A tap on either row opens the rank container when either first seat returns a value from
        // get, and shows the seat notice popup otherwise.
        redSeatLayout.setOnClickListener {
            AppMethodBeat.i(53230)
            if (red_seat_1.get() != null || blue_seat_1.get() != null) {
                // Rank type 0 is sent for the red (own room) row.
                postRankEvent(0)
            } else {
                showSeatNoticePopup(it)
            }
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(53230)
        }
        blueSeatLayout.setOnClickListener {
            AppMethodBeat.i(53231)
            if (red_seat_1.get() != null || blue_seat_1.get() != null) {
                // Rank type 1 is sent for the blue (other room) row.
                postRankEvent(1)
            } else {
                showSeatNoticePopup(it)
            }
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(53231)
        }
        // These two handlers read linkExtraData at tap time, so they pick up later bindLinkData
        // calls; bindPKData later replaces both with handlers bound to its own snapshot.
        tvBuffStatus.setOnClickListener {
            AppMethodBeat.i(53232)
            if (linkExtraData != null) {
                displayPkDialog(linkExtraData?.ext?.pkInfo?.pkBuffs?.buffType, linkExtraData?.ext?.pkInfo?.pkBuffs?.buffName, linkExtraData?.ext?.pkInfo?.pkBuffs?.buffDesc, linkExtraData?.ext?.pkInfo?.pkBuffs?.buffIcon)
            }
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(53232)
        }

        tvPkBuffTitle.setOnClickListener {
            AppMethodBeat.i(53233)
            if (linkExtraData != null) {
                displayPkDialog(linkExtraData?.ext?.pkInfo?.pkBuffs?.buffType, linkExtraData?.ext?.pkInfo?.pkBuffs?.buffName, linkExtraData?.ext?.pkInfo?.pkBuffs?.buffDesc, linkExtraData?.ext?.pkInfo?.pkBuffs?.buffIcon)
            }
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(53233)
        }

        // Assigned only now, after the listeners, because the synthetic seat views exist only once
        // the layout is inflated.
        redSeatViews = arrayListOf(red_seat_1, red_seat_2, red_seat_3)
        blueSeatViews = arrayListOf(blue_seat_1, blue_seat_2, blue_seat_3)
        AppMethodBeat.o(53315)
    }

    // Does nothing with the provider; dialogs from this footer are requested by posting live
    // events instead.
    override fun setFragmentManagerProvider(fragmentManager: () -> FragmentManager?) {
        AppMethodBeat.i(53291)
        AppMethodBeat.o(53291)
    }

    // Only stores the data; playerIsReady is ignored and nothing is redrawn until
    // onLinkStateChanged or bindPKData runs.
    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData, playerIsReady: Boolean) {
        AppMethodBeat.i(53292)
        linkData = data
        linkExtraData = extraData
        AppMethodBeat.o(53292)
    }

    // Skips all work while detached, so a state change that arrives before attachment is not
    // replayed later.
    override fun onLinkStateChanged(isShow: Boolean, isInit: Boolean) {
        AppMethodBeat.i(53294)
        if (!isAttachedToWindow) {
            AppMethodBeat.o(53294)
            return
        }

        (parent as ViewGroup?)?.translationY = LuxScreenUtil.dp2px(-2f).toFloat()
        // Hiding needs no branch here, since only the parent offset above is applied when isShow
        // is false.
        if (isShow) {
            // The badge text is set only inside the callback, so it appears once the nine-patch
            // background has loaded.
            loadBuffStatusBackground {
                AppMethodBeat.i(53235)
                tvBuffStatus.background = it
                tvBuffStatus.contentText = "解锁本场BUFF"
                tvBuffStatus.setIconFontContent(R.string.live_question_icon)
                AppMethodBeat.o(53235)
            }

            linkExtraData?.let {
                showBuffTitle(
                    it.ext?.pkInfo?.pkBuffs?.buffType,
                    it.ext?.pkInfo?.pkBuffs?.buffName,
                    it.ext?.pkInfo?.pkBuffs?.giftName,
                    it.ext?.pkInfo?.pkBuffs?.buffAddition
                )
            }
            // Marks the stage as 1, so an SEI stage of 1 is ignored afterwards while 2, 3 and 4
            // still pass.
            pkStage = 1
            ivPkTitle.setLoopCount(1).loadResource(R.raw.livecommon_link_pk_buff_unlock_apng)
            visibleOrGone(true)
        }
        AppMethodBeat.o(53294)
    }

    // For buffType 3 it always writes the gift line, e.g. giftName "Rose" and buffAddition 10 give
    // "送 Rose +10%"; for other types it writes the plain buff name only while no side owns the
    // buff, so a countdown title is not overwritten.
    private fun showBuffTitle(buffType: Int?, buffName: String?, giftName: String?, buffAddition: Int?) {
        AppMethodBeat.i(53293)
        if (buffType == 3) {
            tvPkBuffTitle.text = "送 " + giftName + " +" + buffAddition + "%"
        } else if (buffSide == 0) {
            tvPkBuffTitle.text = "$buffName 加成"
        }
        AppMethodBeat.o(53293)
    }

    // Applies a full PK snapshot; a null snapshot leaves every view and field unchanged.
    fun bindPKData(data: AVPKLinkData?) {
        AppMethodBeat.i(53295)
        if (data == null) {
            AppMethodBeat.o(53295)
            return
        }
        //pk阶段
        pkStage = data.pkStage

        // Null participant counts become 0 through intOrZero before they reach the count seats.
        updateSeats(
            data.myRoomPkInfo.pkSeatInfoList,
            data.otherRoomPkInfo.pkSeatInfoList,
            data.myRoomPkInfo.participantCount.intOrZero(),
            data.otherRoomPkInfo.participantCount.intOrZero()
        )

        when (data.pkStage) {
            // refreshBuffState runs before showBuffTitle and before the countdown check below,
            // because both read the buffSide it updates.
            1, 2 -> {
                //处于pk阶段
                refreshBuffState(data.pkBuffInfo, data.myRoomPkInfo, data.otherRoomPkInfo)
                showBuffTitle(
                    data.pkBuffInfo?.buffType,
                    data.pkBuffInfo?.buffName,
                    data.pkBuffInfo?.giftName,
                    data.pkBuffInfo?.buffAddition
                )
                visibleOrGone(true)
            }
            // Stage 3 swaps the animated title for the static PK icon and hides both buff texts,
            // the same view changes that updatePkStage makes for SEI stage 3.
            3 -> {
                //完成pk,结算时刻
                ivPkTitle.visibility = GONE
                ivPk.visibility = VISIBLE
                tvBuffStatus.visibility = GONE
                tvPkBuffTitle.visibility = GONE
                visibleOrGone(true)
            }
            // Stages other than 1 to 4 leave visibility as it was.
            4 -> {
                visibleOrGone(false)
            }
        }

        // A countdown starts only when some side holds a non-gift buff that has a start time;
        // buffSide was refreshed just above for stages 1 and 2.
        if (buffSide != 0 && data.pkBuffInfo != null && data.pkBuffInfo?.buffType != 3 && data.pkBuffInfo?.startTime != null) {
            //step1 compute pk delta time
            val pkDeltaTime = (data.pkBuffInfo?.duration
                ?: 0) * 1000 - (LiveRepository.sharedInstance.currentTimestamp - data.pkBuffInfo?.startTime!!)
            //step2 show countdown
            showBuffCountdown(pkDeltaTime / 1000, data.pkBuffInfo?.buffAddition!!)
        }

        // These handlers replace the ones set in init and capture this snapshot, so later taps
        // show this snapshot's buff even after linkExtraData changes.
        tvBuffStatus.setOnClickListener {
            AppMethodBeat.i(53289)
            displayPkDialog(data.pkBuffInfo?.buffType, data.pkBuffInfo?.buffName, data.pkBuffInfo?.buffDesc, data.pkBuffInfo?.buffIcon)
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(53289)
        }

        tvPkBuffTitle.setOnClickListener {
            AppMethodBeat.i(53290)
            displayPkDialog(data.pkBuffInfo?.buffType, data.pkBuffInfo?.buffName, data.pkBuffInfo?.buffDesc, data.pkBuffInfo?.buffIcon)
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(53290)
        }
        AppMethodBeat.o(53295)
    }

    // Undoes the parent offset set in onLinkStateChanged and stops the countdown and pending
    // background loads; the seat notice timer and popup are handled only on detach.
    override fun release() {
        AppMethodBeat.i(53296)
        (parent as ViewGroup?)?.translationY = 0f
        countdownDisposable?.dispose()
        countdownDisposable = null

        disposables.clear()
        AppMethodBeat.o(53296)
    }

    override fun onLiveEvent(event: LiveEvent) {
        AppMethodBeat.i(53297)
        AppMethodBeat.o(53297)
    }

    // Only score-change messages are handled; the work is moved to the UI thread because it
    // touches views.
    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(53298)
        if (message is AVPKLinkScoreChangeMessage) {
            runOnUiThread {
                AppMethodBeat.i(53244)
                // A message without buff info skips every update but still makes the footer
                // visible below.
                if (message.pkBuffInfo != null) {
                    if (message.pkBuffInfo?.buffType != 3 && message.pkBuffInfo?.startTime != 0L && message.pkBuffInfo?.startTime != null) {
                        // 按估算的服务器当前时间计算剩余加成时长
                        val leftTime = (message.pkBuffInfo?.duration ?: 0) * 1000 - ((System.currentTimeMillis() - LiveRepository.sharedInstance.localTimestamp) + LiveRepository.sharedInstance.currentTimestamp - message.pkBuffInfo?.startTime!!)
                        showBuffCountdown(leftTime / 1000, message.pkBuffInfo?.buffAddition ?: 0)
                    } else if (message.pkBuffInfo?.buffType != 3 && message.pkBuffInfo?.startTime == 0L && message.pkBuffInfo?.ownBuffAnchorUid.isNullOrEmpty()) {
                        countdownDisposable?.dispose()
                        tvPkBuffTitle.text = "${message.pkBuffInfo?.buffName} 加成"
                    }
                    // Unlike bindPKData, here the countdown above is decided before buffSide is
                    // refreshed, because the branch above reads the message and not buffSide.
                    refreshBuffState(message.pkBuffInfo, message.myRoomPkInfo, message.otherRoomPkInfo)
                    updateSeats(
                        message.myRoomPkInfo?.pkSeatInfoList,
                        message.otherRoomPkInfo?.pkSeatInfoList,
                        message.myRoomPkInfo?.participantCount ?: 0,
                        message.otherRoomPkInfo?.participantCount ?: 0
                    )

                    val myPkInfo: RoomPkInfo? = message.myRoomPkInfo
                    val otherPkInfo: RoomPkInfo? = message.otherRoomPkInfo

                    // Each room's first reward banner is shown only when its info is present in
                    // this message.
                    myPkInfo?.firstRewardInfo?.let { showRedFirstReward(it) }
                    otherPkInfo?.firstRewardInfo?.let { showBlueFirstReward(it) }
                }
                visibleOrGone(true)
                AppMethodBeat.o(53244)
            }
        }
        AppMethodBeat.o(53298)
    }

    // Moves the stage forward only; e.g. with pkStage 3 an SEI state of 2 or 3 is ignored, while 4
    // hides the view.
    private fun updatePkStage(data: SEIData.PKLinkData) {
        AppMethodBeat.i(53299)
        // 防止阶段回退
        if (data.state <= pkStage) {
            AppMethodBeat.o(53299)
            return
        }
        // Stored before the view changes so a repeat of the same state on the next SEI frame
        // returns early.
        pkStage = data.state

        // 准备结算阶段
        if (data.state == 3) {
            ivPkTitle.visibility = GONE
            ivPk.visibility = VISIBLE
            tvBuffStatus.visibility = GONE
            tvPkBuffTitle.visibility = GONE
        } else if (data.state == 4) {
            // 结算完成
            visibility = GONE
        }
        AppMethodBeat.o(53299)
    }

    // Non-PK SEI payloads are ignored.
    override fun onSeiData(data: SEIData) {
        AppMethodBeat.i(53300)
        if (data is SEIData.PKLinkData) {
            updatePkStage(data)
        }
        AppMethodBeat.o(53300)
    }

    // Seat lists are applied by index into three-element view lists, so each list may hold at most
    // three entries; a fourth index would throw IndexOutOfBoundsException. A null list leaves that
    // row's seat views as they were, while the count seat is always rebound.
    private fun updateSeats(myRoomSeatList: List<PKSeatInfo>?, otherRoomSeatList: List<PKSeatInfo>?, myRoomCount: Int, otherRoomCount: Int) {
        AppMethodBeat.i(53301)
        myRoomSeatList?.forEachIndexed { index, pkSeatInfo ->
            val seatInfo = PKLinkSeatInfo(
                pkSeatInfo.nickname,
                pkSeatInfo.avatar,
                if (pkSeatInfo.identity == 1) PKLinkSeatState.Mvp else PKLinkSeatState.Seated,
                1
            )
            redSeatViews[index].bindSeat(seatInfo, 0, index + 1)
            // The entrance animation is triggered once per update, when the first seat is bound,
            // and only if the list is non-empty.
            if (index == 0) {
                showRedSeatAnimation()
            }
        }
        // The count seat takes no seat info and position 0; it shows only the participant count.
        redCountSeat.bindSeat(null, myRoomCount, 0)
        otherRoomSeatList?.forEachIndexed { index, pkSeatInfo ->
            val seatInfo = PKLinkSeatInfo(
                pkSeatInfo.nickname,
                pkSeatInfo.avatar,
                if (pkSeatInfo.identity == 1) PKLinkSeatState.Mvp else PKLinkSeatState.Seated,
                2
            )
            blueSeatViews[index].bindSeat(seatInfo, 0, index + 1)
            if (index == 0) {
                showBlueSeatAnimation()
            }
        }
        blueCountSeat.bindSeat(null, otherRoomCount, 0)
        AppMethodBeat.o(53301)
    }

    // Moves the red row toward translationX 0 from the offset set in offsetSeatLayouts, with end
    // actions that return it to -32dp and make the footer visible.
    private fun showRedSeatAnimation() {
        AppMethodBeat.i(53302)
        please(400L) {
            AppMethodBeat.i(53271)
            redSeatLayout.animate().translationX(0f)
            AppMethodBeat.o(53271)
        }.withEndAction {
            AppMethodBeat.i(53272)
            redSeatLayout.animate().translationX(-LuxScreenUtil.dp2px(32F).toFloat())
            AppMethodBeat.o(53272)
        }.withEndAction {
            AppMethodBeat.i(53273)
            visibleOrGone(true)
            AppMethodBeat.o(53273)
        }.start()
        AppMethodBeat.o(53302)
    }

    // Mirror of the red animation for the blue row, using +32dp as its resting offset.
    private fun showBlueSeatAnimation() {
        AppMethodBeat.i(53303)
        please(400L) {
            AppMethodBeat.i(53252)
            blueSeatLayout.animate().translationX(0f)
            AppMethodBeat.o(53252)
        }.withEndAction {
            AppMethodBeat.i(53253)
            blueSeatLayout.animate().translationX(LuxScreenUtil.dp2px(32F).toFloat())
            AppMethodBeat.o(53253)
        }.withEndAction {
            AppMethodBeat.i(53254)
            visibleOrGone(true)
            AppMethodBeat.o(53254)
        }.start()
        AppMethodBeat.o(53303)
    }

    // Works out which side owns the buff by matching the owner uid against both anchor uids,
    // checking the other room first, and redraws the badge text for that side.
    private fun refreshBuffState(buffInfo: PKBuffInfo?, myRoomInfo: RoomPkInfo?, otherRoomInfo: RoomPkInfo?) {
        AppMethodBeat.i(53304)
        val buffUid = buffInfo?.ownBuffAnchorUid
        val newSide = when (buffUid) {
            otherRoomInfo?.anchorUid -> 2
            myRoomInfo?.anchorUid -> 1
            else -> 0
        }
        // For gift buffs (type 3) buffSide is never changed, so the badge keeps the last side
        // decided for a non-gift buff.
        if (newSide != buffSide && buffInfo?.buffType != 3) {
            buffSide = newSide
            // The lock animation plays only on a change to side 1 (red) or 2 (blue); returning to
            // 0 loads nothing.
            if (buffSide != 0) ivPkTitle.setLoopCount(1).loadResource(if (buffSide == 1) R.raw.livecommon_link_pk_lock_red_apng else R.raw.livecommon_link_pk_lock_blue_apng)
        }

        // The badge text is decided inside the callback, reading buffSide when the background
        // arrives rather than when the load was requested.
        loadBuffStatusBackground {
            AppMethodBeat.i(53237)
            tvBuffStatus.background = it

            if (buffSide == 0) {
                tvBuffStatus.contentText = "解锁本场BUFF"
            } else {
                when {
                    buffInfo?.buffType == 1 -> {
                        tvBuffStatus.contentText = if (buffSide == 1) "我方占领MVP" else "对方占领MVP"
                    }
                    buffInfo?.buffType == 2 -> {
                        tvBuffStatus.contentText = if (buffSide == 1) "我方占领人气王" else "对方占领人气王"
                    }
                    else -> {
                        // Covers buffType 3 and any type other than 1 or 2 while a side holds the
                        // buff.
                        tvBuffStatus.contentText = "特定礼物达成"
                    }
                }
            }

            tvBuffStatus.setIconFontContent(R.string.live_question_icon)
            AppMethodBeat.o(53237)
        }
        AppMethodBeat.o(53304)
    }

    // Loads the nine-patch badge background and passes each emitted drawable to onResult; errors
    // are swallowed, so on failure the callback never runs and the badge keeps its previous text.
    private fun loadBuffStatusBackground(onResult: (drawable: Drawable) -> Unit) {
        AppMethodBeat.i(53305)
        ImageLoaderNew.loadNinePatch(
            R.drawable.livecommon_link_pk_buff_title,
            { _, _ -> }
        ).subscribeWith(
            object : DisposableSubscriber<Drawable>() {
                override fun onNext(t: Drawable) {
                    onResult(t)
                }

                override fun onError(t: Throwable) {}

                override fun onComplete() {}
            }
        ).addTo(disposables)
        AppMethodBeat.o(53305)
    }

    // Resting offsets of 32dp outward for both rows, matching the end position used by the seat
    // animations.
    private fun offsetSeatLayouts() {
        AppMethodBeat.i(53306)
        redSeatLayout.translationX = -LuxScreenUtil.dp2px(32F).toFloat()
        blueSeatLayout.translationX = LuxScreenUtil.dp2px(32F).toFloat()
        AppMethodBeat.o(53306)
    }

    private fun showSeatNoticePopup(view: View) {
        AppMethodBeat.i(53307)
        // The popup uses its own timer, so a running buff countdown is left untouched.
        seatNoticeDisposable?.dispose()
        seatNoticePopup?.dismissPopup()
        // Created lazily and reused; dismissPopup above is called on the previous showing before
        // it is shown again.
        if (seatNoticePopup == null) {
            seatNoticePopup = PKLinkSeatNoticePopupWindow(context)
        }
        seatNoticePopup?.showPopupWindow(view)
        // Any earlier timer was disposed above, so repeated taps restart the 2-second window
        // instead of stacking timers.
        seatNoticeDisposable = Observable.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                AppMethodBeat.i(53246)
                seatNoticeDisposable?.dispose()
                seatNoticePopup?.dismissPopup()
                AppMethodBeat.o(53246)
            }
        AppMethodBeat.o(53307)
    }


    // index becomes rankType, 0 for the red row and 1 for the blue row, and is sent with the
    // anchor flag and room id for the rank container.
    private fun postRankEvent(index: Int) {
        AppMethodBeat.i(53308)
        var json = JSONObject()
        json["rankType"] = index
        json["isAnchor"] = LiveRepository.sharedInstance.isCurrentUserAnchor()
        json["liveRoomId"] = LiveRepository.sharedInstance.liveRoomId
        var jsonStr = json.toString()
        LiveHelper.postEvent(LiveEvent.BriralioEvent("Live_showNewPKRankContainer", jsonStr))
        AppMethodBeat.o(53308)
    }

    // 展示PK加成说明弹窗
    private fun displayPkDialog(buffType: Int?, buffName: String?, buffDesc: String?, buffIcon: String?) {
        AppMethodBeat.i(53309)
        val json = JSONObject()
        json["buffType"] = buffType
        json["buffName"] = buffName
        json["buffDesc"] = buffDesc
        json["buffIcon"] = buffIcon
        LiveHelper.postEvent(LiveEvent.BriralioEvent("Live_showPkDialog", json.toString()))
        AppMethodBeat.o(53309)
    }

    // Red banner starts 161dp to the left and blue 161dp to the right; the show methods animate
    // them to 0.
    private fun offsetFirstRewardViews() {
        AppMethodBeat.i(53310)
        val offset = -LuxScreenUtil.dp2px(161f).toFloat()
        redFirstRewardView.translationX = offset
        blueFirstRewardView.translationX = -offset
        AppMethodBeat.o(53310)
    }

    // Cancels every timer and load and closes the popup before detaching, so no callback runs
    // against detached views.
    public override fun onDetachedFromWindow() {
        AppMethodBeat.i(53311)
        countdownDisposable?.dispose()
        countdownDisposable = null
        seatNoticeDisposable?.dispose()
        seatNoticeDisposable = null
        seatNoticePopup?.dismissPopup()
        disposables.clear()
        super.onDetachedFromWindow()
        AppMethodBeat.o(53311)
    }

    // Shows leftTime at once, then lowers it by one each second; e.g. leftTime 3 shows 3s, then 2s
    // and 1s, and on the third tick the subscription disposes itself without writing new text.
    private fun showBuffCountdown(leftTime: Long, buffAddition: Int) {
        AppMethodBeat.i(53312)
        // Stops any running countdown first, so only one interval writes to the title.
        countdownDisposable?.dispose()

        var seconds = leftTime
        tvPkBuffTitle?.text = "${seconds}s 后PK值+${buffAddition}%"

        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {
                AppMethodBeat.i(53285)
                // The disposable is captured here rather than from subscribe, which lets tick
                // cancel its own interval and lets the next call replace it.
                countdownDisposable = d
                AppMethodBeat.o(53285)
            }

            override fun onNext(t: Long) {
                tick(t)
            }

            fun tick(t: Long) {
                AppMethodBeat.i(53286)
                seconds--
                if (seconds > 0) {
                    tvPkBuffTitle?.text = "${seconds}s 后PK值+${buffAddition}%"
                } else {
                    countdownDisposable?.dispose()
                }
                AppMethodBeat.o(53286)
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(53288)
                AppMethodBeat.o(53288)
            }
        })
        AppMethodBeat.o(53312)
    }

    // Shows the own-room banner, slides it in from its offset over 200 ms and hides it when the
    // animation ends.
    private fun showRedFirstReward(info: FirstRewardInfo) {
        AppMethodBeat.i(53313)
        redFirstRewardView.visibility = VISIBLE
        redFirstRewardView.bindData(info)
        redFirstRewardView.animate()
            .translationX(0f)
            .setDuration(200)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    AppMethodBeat.i(53282)
                    redFirstRewardView.visibility = GONE
                    AppMethodBeat.o(53282)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        AppMethodBeat.o(53313)
    }

    // Mirror of showRedFirstReward for the other room's banner.
    private fun showBlueFirstReward(info: FirstRewardInfo) {
        AppMethodBeat.i(53314)
        blueFirstRewardView.visibility = VISIBLE
        blueFirstRewardView.bindData(info)
        blueFirstRewardView.animate()
            .translationX(0f)
            .setDuration(200)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    AppMethodBeat.i(53283)
                    blueFirstRewardView.visibility = GONE
                    AppMethodBeat.o(53283)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        AppMethodBeat.o(53314)
    }
}
