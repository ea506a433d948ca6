/*
 * Renders the footer of a multi-room linked PK: three red seats for this room and three blue seats
 * for the other room, two count seats, a buff status and title area with a per-second countdown,
 * and first-reward cards that slide in. State comes in by several paths. bindData stores the extra
 * data that onShow and the initial click handlers read. updatePkState applies a full snapshot,
 * onReceiveMsg applies score-change messages on the UI thread, and onSeiData can only push the
 * stage forward. pkStage and buffSide are shared by all of these paths, and timers and image loads
 * are held in disposables that release and onDetachedFromWindow tear down.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import com.ixrovio.baselive.extension.intOrZero
import android.animation.Animator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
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
import com.ixrovio.live.liveroom.gamecontainer.avlink.IAVLinkBusiness
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.lux.utils.LuxScreenUtil
import com.ixrovio.baselive.im.msg.PKBuffInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.collections.arrayListOf
import kotlinx.android.synthetic.main.live_layout_video_link_pk_footer.view.*

/*
 * 多人连麦pk底部item
 *
 * */

class VideoLinkPKFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAVLinkBusiness {
    private var avLinkData: AVLinkData? = null
    // Read by onShow and by the click listeners set in init, so bindData must run before either of
    // them; reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var avLinkExtraData: AVLinkExtraData
    private var seatNoticePopup: PKLinkSeatNoticePopupWindow? = null
    // Set only by refreshBuff. While it is 0, updateBuffTitle may rewrite the generic title. While
    // it is non-zero, updatePkState starts the countdown.
    private var buffSide = 0// 0: no 1: red 2: blue
    // Set to 1 by onShow and overwritten by updatePkState, which can also lower it. handlePkStage
    // ignores any SEI state that is not greater than this value.
    private var pkStage: Int = 0
    // Captured in the countdown observer's onSubscribe, so a new countdown or a reset can dispose
    // the running one and only one ticks at a time.
    private var countdownDisposable: Disposable? = null
    private var seatNoticeDisposable: Disposable? = null
    // Index i of a server seat list is bound to element i here, so each server list must hold at
    // most three entries. The lists are replaced with the inflated seats at the end of init.
    private var redSeats = ArrayList<VideoLinkPKSeatView>()
    private var blueSeats = ArrayList<VideoLinkPKSeatView>()
    // Holds only the nine-patch background loads; clear() is used so the container stays usable
    // after release.
    private val disposables = CompositeDisposable()

    init {
        // The inflate must happen before anything else in init, because every synthetic view
        // reference below resolves against this layout.
        LayoutInflater.from(context).inflate(R.layout.live_layout_video_link_pk_footer, this, true)
        // Stays hidden until onShow(true), a stage 1 to 3 snapshot or a score-change message makes
        // it visible.
        visibleOrGone(false)
        initFirstRewardViews()
        DinFontUtils.applyAlternateTypeface(tvPkBuffTitle)
        initSeatLayoutOffset()
        // When neither first seat returns a value from get(), the tap shows the two-second notice.
        // Otherwise it opens the rank panel with rankType 0 for the red side; the blue handler
        // passes 1.
        redSeatLayout.setOnClickListener {
            // 无主播连麦上麦，点击显示提示tip
            if (red_seat_1.get() == null && blue_seat_1.get() == null) {
                showSeatNotice(it)
            } else {
                openRankContainer(0)
            }
        }
        blueSeatLayout.setOnClickListener {
            // 无主播连麦上麦，点击显示提示tip
            if (red_seat_1.get() == null && blue_seat_1.get() == null) {
                showSeatNotice(it)
            } else {
                openRankContainer(1)
            }
        }
        // These handlers read the buff from avLinkExtraData at tap time. The first updatePkState
        // call replaces them with handlers that read that call's snapshot.
        tvBuffStatus.setOnClickListener {
            val type = avLinkExtraData.ext?.pkInfo?.pkBuffs?.buffType
            val name = avLinkExtraData.ext?.pkInfo?.pkBuffs?.buffName
            val desc = avLinkExtraData.ext?.pkInfo?.pkBuffs?.buffDesc
            val icon = avLinkExtraData.ext?.pkInfo?.pkBuffs?.buffIcon
            showPkDialog(type, name, desc, icon)
        }
        tvPkBuffTitle.setOnClickListener {
            val type = avLinkExtraData.ext?.pkInfo?.pkBuffs?.buffType
            val name = avLinkExtraData.ext?.pkInfo?.pkBuffs?.buffName
            val desc = avLinkExtraData.ext?.pkInfo?.pkBuffs?.buffDesc
            val icon = avLinkExtraData.ext?.pkInfo?.pkBuffs?.buffIcon
            showPkDialog(type, name, desc, icon)
        }
        redSeats = arrayListOf(red_seat_1, red_seat_2, red_seat_3)
        blueSeats = arrayListOf(blue_seat_1, blue_seat_2, blue_seat_3)
    }

    override fun bindData(data: AVLinkData, extraData: AVLinkExtraData) {
        avLinkData = data
        avLinkExtraData = extraData
    }

    // Type 3 shows the gift form, for example giftName "Rose" and buffAddition 10 give "送 Rose
    // +10%". Other types rewrite the title only while buffSide is 0, so an owned buff's countdown
    // text is not overwritten.
    private fun updateBuffTitle(type: Int?, name: String?, giftName: String?, buffAddition: Int?) {
        when (type) {
            3 -> {
                tvPkBuffTitle.text = "送 $giftName +$buffAddition%"
            }
            else -> {
                if (buffSide == 0) {
                    tvPkBuffTitle.text = "$name 加成"
                }
            }
        }
    }

    override fun onShow(show: Boolean) {
        // Does nothing when not attached, and show == false is also a no-op, so hiding comes only
        // from the stage paths.
        if (!isAttachedToWindow) return
        if (show) {
            loadBuffStatusBackground {
                tvBuffStatus.background = it
                tvBuffStatus.contentText = "解锁本场BUFF"
                tvBuffStatus.setIconFontContent(R.string.live_question_icon)
            }
            updateBuffTitle(avLinkExtraData.ext?.pkInfo?.pkBuffs?.buffType, avLinkExtraData.ext?.pkInfo?.pkBuffs?.buffName, avLinkExtraData.ext?.pkInfo?.pkBuffs?.giftName, avLinkExtraData.ext?.pkInfo?.pkBuffs?.buffAddition)
            // Stage 1 is recorded so that an SEI state of 1 is ignored and only states 2 and up
            // advance the view.
            pkStage = 1
            // Plays the unlock animation once, with a loop count of 1.
            ivPkTitle.setLoopCount(1).load(R.raw.livecommon_link_pk_buff_unlock_apng)
            visibleOrGone(true)
        }
    }

    fun updatePkState(data: AVPKLinkData?) {
        if (data == null) {
            return
        }
        // Assigned directly without the forward-only check that handlePkStage applies.
        pkStage = data.pkStage
        updateSeatList(data.myRoomPkInfo.pkSeatInfoList, data.otherRoomPkInfo.pkSeatInfoList, data.myRoomPkInfo.participantCount.intOrZero(), data.otherRoomPkInfo.participantCount.intOrZero())
        // Stages 1 and 2 refresh the buff and show the footer, 3 swaps the buff area for the PK
        // icon, and 4 hides the footer. Any other value leaves visibility as it is.
        when (data.pkStage) {
            1, 2 -> {
                refreshBuff(data.pkBuffInfo, data.myRoomPkInfo, data.otherRoomPkInfo)
                updateBuffTitle(data.pkBuffInfo?.buffType, data.pkBuffInfo?.buffName, data.pkBuffInfo?.giftName, data.pkBuffInfo?.buffAddition)
                visibleOrGone(true)
            }
            3 -> {
                ivPkTitle.visibility = View.GONE
                ivPk.visibility = View.VISIBLE
                tvBuffStatus.visibility = View.GONE
                tvPkBuffTitle.visibility = View.GONE
                visibleOrGone(true)
            }
            4 -> {
                visibleOrGone(false)
            }
        }
        // 如果有buff
        if (buffSide != 0 && data.pkBuffInfo != null && data.pkBuffInfo?.buffType != 3) {
            // 时间为单位秒
            val duration = LiveRepository.sharedInstance.currentTimestamp - data.pkBuffInfo?.startTime!!
            val leftTime = ((data.pkBuffInfo?.duration ?: 0) * 1000 - duration) / 1000
            startBuffCountdown(leftTime, data.pkBuffInfo?.buffAddition!!)
        }

        // Rebinds both buff handlers so the dialog shows this snapshot's buff, which the lambdas
        // capture, instead of the extra data.
        tvBuffStatus.setOnClickListener {
            val type = data.pkBuffInfo?.buffType
            val name = data.pkBuffInfo?.buffName
            val desc = data.pkBuffInfo?.buffDesc
            val icon = data.pkBuffInfo?.buffIcon
            showPkDialog(type, name, desc, icon)
        }
        tvPkBuffTitle.setOnClickListener {
            val type = data.pkBuffInfo?.buffType
            val name = data.pkBuffInfo?.buffName
            val desc = data.pkBuffInfo?.buffDesc
            val icon = data.pkBuffInfo?.buffIcon
            showPkDialog(type, name, desc, icon)
        }
    }

    // Stops the countdown and the pending background loads. The seat notice timer and popup are
    // left for onDetachedFromWindow.
    override fun release() {
        countdownDisposable?.dispose()
        countdownDisposable = null
        disposables.clear()
    }

    override fun onLiveEvent(event: LiveEvent) {

    }

    // Only AVPKLinkScoreChangeMessage is handled; every other message type is ignored.
    override fun onReceiveMsg(message: CRoomMessage) {
        if (message is AVPKLinkScoreChangeMessage) {
            // Runs the whole update on the UI thread because every branch touches views.
            runOnUiThread {
                if (message.pkBuffInfo != null) {
                    // A non-zero startTime means a timed buff has begun, and gift-type buffs (3)
                    // never get a countdown.
                    if (message.pkBuffInfo?.buffType != 3 && message.pkBuffInfo?.startTime != 0L && message.pkBuffInfo?.startTime != null) {
                        // 时间为单位秒 乘以1000转为ms
                        val leftTime = ((message.pkBuffInfo?.duration
                            ?: 0) * 1000 - (System.currentTimeMillis() - LiveRepository.sharedInstance.localTimestamp + LiveRepository.sharedInstance.currentTimestamp - message.pkBuffInfo?.startTime!!)) / 1000
                        // The server's current time is estimated as currentTimestamp plus the
                        // local time that has passed since localTimestamp. For example, with
                        // duration 30 and an estimate that is startTime + 12000, (30000 - 12000) /
                        // 1000 gives 18 seconds.
                        startBuffCountdown(leftTime, message.pkBuffInfo?.buffAddition ?: 0)
                    } else if (message.pkBuffInfo?.buffType != 3 && message.pkBuffInfo?.startTime == 0L && message.pkBuffInfo?.ownBuffAnchorUid.isNullOrEmpty()) {
                        // A buff with no start time and no owner stops the countdown and puts back
                        // the generic "name 加成" title.
                        countdownDisposable?.dispose()
                        tvPkBuffTitle.text = "${message.pkBuffInfo?.buffName} 加成"
                    }
                    // refreshBuff runs after any countdown has started, so a lock animation
                    // reflects this message's owner.
                    refreshBuff(message.pkBuffInfo, message.myRoomPkInfo, message.otherRoomPkInfo)
                    updateSeatList(message.myRoomPkInfo?.pkSeatInfoList, message.otherRoomPkInfo?.pkSeatInfoList, message.myRoomPkInfo?.participantCount ?: 0, message.otherRoomPkInfo?.participantCount ?: 0)
                    // Each reward card slides in only when its room's info carries
                    // firstRewardInfo.
                    message.myRoomPkInfo?.firstRewardInfo?.let {
                        showRedFirstRewardView(it)
                    }
                    message.otherRoomPkInfo?.firstRewardInfo?.let {
                        showBlueFirstRewardView(it)
                    }
                }
                // The footer is shown even when the message carries no buff info.
                visibleOrGone(true)
            }
        }
    }

    // Moves only forward. With pkStage 2, an SEI state of 3 switches to the PK icon, and a later 2
    // or 3 is ignored. State 4 hides the whole view.
    private fun handlePkStage(data: SEIData.PKLinkData) {
        if (data.state <= pkStage) {
            return
        }
        pkStage = data.state
        if (data.state == 3) {
            ivPkTitle.visibility = View.GONE
            ivPk.visibility = View.VISIBLE
            tvBuffStatus.visibility = View.GONE
            tvPkBuffTitle.visibility = View.GONE
        } else if (data.state == 4) {
            visibility = View.GONE
        }
    }

    override fun onSeiData(data: SEIData) {
        if (data is SEIData.PKLinkData) {
            handlePkStage(data)
        }
    }

    // Each server entry at index i is bound to seat i with seat number i + 1. A null list leaves
    // that side's seats as they were, and each count seat receives only its total.
    private fun updateSeatList(
        myServerSeats: List<PKSeatInfo>?,
        otherServerSeats: List<PKSeatInfo>?,
        selfTotalNum: Int,
        otherTotalNum: Int,
    ) {
        myServerSeats?.forEachIndexed { index, it ->
            val data = PKLinkSeatInfo(
                it.nickname,
                it.avatar,
                if (it.identity == 1) PKLinkSeatState.Mvp else PKLinkSeatState.Seated,
                1
            )
            redSeats[index].bindSeat(data, 0, index + 1)
            // A seat in the first slot triggers the slide-in, which therefore runs again on every
            // update with a non-empty list.
            if (index == 0) {
                showRedSeatAnimation()
            }
        }
        redCountSeat.bindSeat(null, selfTotalNum, 0)
        otherServerSeats?.forEachIndexed { index, it ->
            val data = PKLinkSeatInfo(
                it.nickname,
                it.avatar,
                if (it.identity == 1) PKLinkSeatState.Mvp else PKLinkSeatState.Seated,
                2
            )
            blueSeats[index].bindSeat(data, 0, index + 1)
            if (index == 0) {
                showBlueSeatAnimation()
            }
        }
        blueCountSeat.bindSeat(null, otherTotalNum, 0)
    }

    // Slides the red row from its -32dp start offset back to 0 over 400 ms. The end actions then
    // scale and fade in the first seat and switch on its background and decoration views.
    private fun showRedSeatAnimation() {
        please(400L) {
            redSeatLayout.animate()
                .translationX(0f)
        }
            .withEndAction {
                // Scales from 80% to full size around the view's centre, using the same 400 ms as
                // the slide.
                val anim = ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                anim.duration = 400
                red_seat_1.requireViewById<View>(R.id.v_seat).startAnimation(anim)
                red_seat_1.requireViewById<View>(R.id.v_shard).startAnimation(anim)

                val alpha = AlphaAnimation(0f, 1f)
                alpha.duration = 400
                red_seat_1.requireViewById<View>(R.id.live_iv_mag).animation = alpha
                alpha.start()
            }
            .withEndAction {
                red_seat_1.requireViewById<View>(R.id.v_seat).background = context.getDrawable(R.drawable.live_layout_video_link_pk_seat_bg)
                red_seat_1.requireViewById<View>(R.id.v_left_anim).visibility = View.VISIBLE
                red_seat_1.requireViewById<View>(R.id.v_right_anim).visibility = View.VISIBLE
                red_seat_1.requireViewById<View>(R.id.live_iv_mag).visibility = View.VISIBLE
            }
            .start()
    }

    // Mirror of showRedSeatAnimation for the blue row, which starts at +32dp.
    private fun showBlueSeatAnimation() {
        please(400L) {
            blueSeatLayout.animate()
                .translationX(0f)
        }
            .withEndAction {
                val anim = ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                anim.duration = 400
                blue_seat_1.requireViewById<View>(R.id.v_seat).startAnimation(anim)
                blue_seat_1.requireViewById<View>(R.id.v_shard).startAnimation(anim)

                val alpha = AlphaAnimation(0f, 1f)
                alpha.duration = 400
                blue_seat_1.requireViewById<View>(R.id.live_iv_mag).animation = alpha
                alpha.start()
            }
            .withEndAction {
                blue_seat_1.requireViewById<View>(R.id.v_seat).background = context.getDrawable(R.drawable.live_layout_video_link_pk_seat_bg)
                blue_seat_1.requireViewById<View>(R.id.v_left_anim).visibility = View.VISIBLE
                blue_seat_1.requireViewById<View>(R.id.v_right_anim).visibility = View.VISIBLE
                blue_seat_1.requireViewById<View>(R.id.live_iv_mag).visibility = View.VISIBLE
            }
            .start()
    }

    // 0: 无buff，1: 本方 2： 敌方
    private fun refreshBuff(buffInfo: PKBuffInfo?, selfRoomInfo: RoomPkInfo?, otherRoomInfo: RoomPkInfo?) {
        // The side is matched against the other room first, so 2 means the opponent owns the buff
        // and 1 means this room owns it.
        var type = 0
        if (buffInfo?.ownBuffAnchorUid == otherRoomInfo?.anchorUid) {
            type = 2
        } else if (buffInfo?.ownBuffAnchorUid == selfRoomInfo?.anchorUid) {
            type = 1
        }
        // A gift-type buff (3) never changes buffSide. The lock animation plays only when the side
        // changes to a non-zero value.
        if (type != buffSide && buffInfo?.buffType != 3) {
            buffSide = type
            if (buffSide != 0) {
                ivPkTitle.setLoopCount(1).load(if (buffSide == 1) R.raw.livecommon_link_pk_lock_red_apng else R.raw.livecommon_link_pk_lock_blue_apng)
            }
        }
        // The label follows the side and the type: no owner gives the unlock text, type 1 gives
        // MVP, type 2 gives popularity king, and anything else gives the gift text.
        loadBuffStatusBackground {
            tvBuffStatus.background = it
            if (buffSide == 0) {
                tvBuffStatus.contentText = "解锁本场BUFF"
            } else if (buffInfo?.buffType == 1) {
                tvBuffStatus.contentText = if (buffSide == 1) "我方占领MVP" else "对方占领MVP"
            } else if (buffInfo?.buffType == 2) {
                tvBuffStatus.contentText = if (buffSide == 1) "我方占领人气王" else "对方占领人气王"
            } else {
                tvBuffStatus.contentText = "特定礼物达成"
            }
            tvBuffStatus.setIconFontContent(R.string.live_question_icon)
        }
    }

    // Loads the nine-patch background and hands each emitted drawable to the callback. Errors are
    // dropped, so the old background stays, and the subscription joins disposables so release and
    // detach can cancel it.
    private fun loadBuffStatusBackground(function: (Drawable) -> Unit) {
        ImageLoaderNew.loadNinePatch(
            R.drawable.livecommon_link_pk_buff_title,
            { _, _ -> }
        ).subscribeWith(object : DisposableSubscriber<Drawable>() {
            override fun onNext(t: Drawable) {
                function.invoke(t)
            }

            override fun onError(t: Throwable) {
            }

            override fun onComplete() {
            }
        }).addTo(disposables)
    }

    // The red row starts 32dp to the left and the blue row 32dp to the right. The seat animations
    // later move both to 0.
    private fun initSeatLayoutOffset() {
        val layoutValue = -LuxScreenUtil.dp2px(32f)
        redSeatLayout.translationX = layoutValue.toFloat()
        blueSeatLayout.translationX = -layoutValue.toFloat()
    }

    // Reuses one popup and restarts its timer, so repeated taps keep the notice up for two seconds
    // after the last tap.
    private fun showSeatNotice(view: View) {
        // The notice uses its own timer, so a running buff countdown is left untouched.
        seatNoticeDisposable?.dispose()
        seatNoticePopup?.dismiss()

        if (seatNoticePopup == null) {
            seatNoticePopup = PKLinkSeatNoticePopupWindow(context)
        }
        seatNoticePopup?.showPopupWindow(view)
        seatNoticeDisposable = Observable.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                seatNoticeDisposable?.dispose()
                seatNoticePopup?.dismiss()
            }
    }

    // Posts a show-rank event whose JSON holds rankType (0 red, 1 blue), whether the current user
    // is the anchor, and the room id.
    private fun openRankContainer(rankType: Int) {
        val json = JSONObject()
        json.put("rankType", rankType)
        json.put("isAnchor", LiveRepository.sharedInstance.isCurrentUserAnchor())
        json.put("liveRoomId", LiveRepository.sharedInstance.liveRoomId)
        val msg = json.toString()
        LiveHelper.postEvent(LiveEvent.BriralioEvent("Live_showPKRankContainer", msg))
    }

    // Posts a dialog event whose JSON holds the buff's type, name, description and icon, any of
    // which may be null.
    private fun showPkDialog(type: Int?, name: String?, desc: String?, icon: String?) {
        val json = JSONObject()
        json.put("buffType", type)
        json.put("buffName", name)
        json.put("buffDesc", desc)
        json.put("buffIcon", icon)
        val msg = json.toString()
        LiveHelper.postEvent(LiveEvent.BriralioEvent("Live_showPkDialog", msg))
    }

    // The reward cards start 161dp outside their sides, and the show methods slide them to 0 over
    // 200 ms.
    private fun initFirstRewardViews() {
        val xOffset = -LuxScreenUtil.dp2px(161f).toFloat()
        redFirstRewardView.translationX = xOffset
        blueFirstRewardView.translationX = -xOffset
    }

    // Disposes both timers, dismisses the popup and clears the pending loads before calling super.
    override fun onDetachedFromWindow() {
        countdownDisposable?.dispose()
        countdownDisposable = null
        seatNoticeDisposable?.dispose()
        seatNoticeDisposable = null
        seatNoticePopup?.dismiss()
        disposables.clear()
        super.onDetachedFromWindow()
    }

    // Shows position at once, then decrements it each second. With position 3, the title reads 3s,
    // 2s and 1s, and the fourth tick disposes the countdown, leaving "1s" shown. A position of 0
    // or below is shown once and stops on the first tick.
    private fun startBuffCountdown(position: Long, buffAddition: Int) {
        // dispose old disposable
        countdownDisposable?.dispose()
        var time = position
        tvPkBuffTitle?.let {
            tvPkBuffTitle.text = "${time}s 后PK值+$buffAddition%"
        }

        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                // The disposable is only available from onSubscribe, and onNext needs it to stop
                // itself at zero.
                countdownDisposable = d
            }

            // Ticks arrive on the main thread because of observeOn, so the title can be set
            // directly.
            override fun onNext(t: Long) {
                --time
                if (time > 0) {
                    tvPkBuffTitle?.let {
                        tvPkBuffTitle.text = "${time}s 后PK值+$buffAddition%"
                    }
                } else {
                    countdownDisposable?.dispose()
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })
    }

    // Shows and binds the red card, then slides it in. The no-op listener replaces any listener
    // left on the card's animator.
    private fun showRedFirstRewardView(rewardInfo: FirstRewardInfo) {
        redFirstRewardView.visibility = View.VISIBLE
        redFirstRewardView.bindData(rewardInfo)
        redFirstRewardView.animate().translationX(0f)
            .setDuration(200)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
    }

    // Mirror of showRedFirstRewardView for the blue card, which slides in from the right.
    private fun showBlueFirstRewardView(rewardInfo: FirstRewardInfo) {
        blueFirstRewardView.visibility = View.VISIBLE
        blueFirstRewardView.bindData(rewardInfo)
        blueFirstRewardView.animate().translationX(0f)
            .setDuration(200)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
    }
}
