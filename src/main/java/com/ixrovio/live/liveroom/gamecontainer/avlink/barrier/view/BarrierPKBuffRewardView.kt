/*
 * Shows a two-sided PK buff panel: three seat views per side plus a count seat, a buff title that
 * can run a per-second countdown, and a status pill with an animated icon. The owner calls
 * updateSeats to fill the seats, calls initBuffView to set the default buff state and click
 * handlers, and calls updateBuffView on each buff update. selectedSide, the countdown handle and
 * the popup timer are state shared across these calls. Taps on the seat rows, title and status
 * pill are turned into LiveHelper events rather than handled here. Every Rx subscription is
 * released in onDetachedFromWindow, and releaseCountdown can stop the countdown earlier.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.im.msg.PKSeatInfo
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.livecommon.link.entity.LinkPKBuffType
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toPKLinkSeatInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatNoticePopupWindow
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKSeatView
import com.ixrovio.live.utils.ServerTimeUtils
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.ixrovio.baselive.im.msg.PKBuffInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class BarrierPKBuffRewardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the nine-patch background loads, so clearing it on detach stops a load that finishes
     * later from touching the views.
     */
    private val disposables = CompositeDisposable()
    private var redSeats = arrayListOf<VideoLinkPKSeatView>()
    private var blueSeats = arrayListOf<VideoLinkPKSeatView>()
    private var countdownDisposable: Disposable? = null
    private var noticeHideDisposable: Disposable? = null
    /**
     * 0 means no side owns the buff, 1 the side passed as myRoomPkInfo and 2 the other side; it
     * starts at 0 and only updateBuffView changes it.
     */
    private var selectedSide = 0
    private var noticePopup: PKLinkSeatNoticePopupWindow? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.live_layout_barrier_pk_buff_reward_view, this, true)
        // The seat lists are indexed 0 to 2, matching the at most three entries updateSeats binds
        // per row.
        redSeats = arrayListOf(
            requireViewById(R.id.red_seat_1),
            requireViewById(R.id.red_seat_2),
            requireViewById(R.id.red_seat_3)
        )
        blueSeats = arrayListOf(
            requireViewById(R.id.blue_seat_1),
            requireViewById(R.id.blue_seat_2),
            requireViewById(R.id.blue_seat_3)
        )
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.tvPkBuffTitle))
        // Both seat rows start pushed 32dp outward and stay there until their first seat animation
        // slides them back to 0.
        initSeatLayoutOffsets()
        // When neither first seat's get() returns a value, the tap shows the notice popup;
        // otherwise it opens the contribute panel with rankType 0 here and 1 for the blue row.
        requireViewById<LinearLayout>(R.id.redSeatLayout).setOnClickListener {
            if (requireViewById<VideoLinkPKSeatView>(R.id.red_seat_1).get() == null
                && requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_1).get() == null
            ) {
                showSeatNoticePopup(it)
            } else {
                openContributePanel(0)
            }
        }
        requireViewById<LinearLayout>(R.id.blueSeatLayout).setOnClickListener {
            if (requireViewById<VideoLinkPKSeatView>(R.id.red_seat_1).get() == null
                && requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_1).get() == null
            ) {
                showSeatNoticePopup(it)
            } else {
                openContributePanel(1)
            }
        }
    }

    private fun showSeatNoticePopup(anchor: View) {
        // The two-second hide timer has its own handle, separate from the buff countdown. A new tap
        // hides the current popup and restarts the timer on the new anchor.
        noticeHideDisposable?.dispose()
        noticePopup?.dismiss()
        // The popup is created on the first tap and reused for every later tap.
        if (noticePopup == null) {
            noticePopup = PKLinkSeatNoticePopupWindow(context)
        }
        noticePopup?.showPopupWindow(anchor)
        // The timer fires once on the main thread and dismisses whichever popup is current at that
        // moment.
        noticeHideDisposable = Observable.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                noticeHideDisposable?.dispose()
                noticePopup?.dismiss()
            }
    }

    private fun initSeatLayoutOffsets() {
        requireViewById<LinearLayout>(R.id.redSeatLayout).translationX = -LuxScreenUtil.dp2px(32f).toFloat()
        requireViewById<LinearLayout>(R.id.blueSeatLayout).translationX = LuxScreenUtil.dp2px(32f).toFloat()
    }

    /**
     * Each list fills at most three seats in order; entries past index 2 are dropped, and a null
     * list leaves that row as it was. Entries of blueSeatsList go into the red seat views with
     * toPKLinkSeatInfo(1), and redSeatsList into the blue views with 2. Each total goes to the
     * count seat of the row its list fills.
     */
    fun updateSeats(
        blueSeatsList: List<PKSeatInfo>?,
        redSeatsList: List<PKSeatInfo>?,
        blueTotal: Int,
        redTotal: Int
    ) {
        blueSeatsList?.forEachIndexed { index, seat ->
            if (index < 3) {
                redSeats[index].bindSeat(seat.toPKLinkSeatInfo(1), 0, index + 1)
                // Binding a first seat starts the slide-in, so every call whose list has at least
                // one entry replays that row's animation.
                if (index == 0) {
                    showRedSeatAnimation()
                }
            }
        }
        // The count seat gets no seat data, only the total as its number, with index 0.
        requireViewById<VideoLinkPKSeatView>(R.id.redCountSeat).bindSeat(null, blueTotal, 0)

        redSeatsList?.forEachIndexed { index, seat ->
            if (index < 3) {
                blueSeats[index].bindSeat(seat.toPKLinkSeatInfo(2), 0, index + 1)
                if (index == 0) {
                    showBlueSeatAnimation()
                }
            }
        }
        requireViewById<VideoLinkPKSeatView>(R.id.blueCountSeat).bindSeat(null, redTotal, 0)
    }

    private fun openContributePanel(rankType: Int) {
        // The receiver of OpenContributePKPanel gets the rank type, the anchor flag and the room
        // id as one JSON string.
        val params = JSONObject()
        params["rankType"] = rankType
        params["isAnchor"] = LiveRepository.sharedInstance().isCurrentUserAnchor()
        params["liveRoomId"] = LiveRepository.sharedInstance().liveRoomId
        val json = params.toString()
        LiveHelper.postEvent(LiveEvent.OpenContributePKPanel(json))
    }

    // 点击标题，下发doric打开弹层
    private fun postShowPkDialog(info: PKBuffInfo?) {
        // A null info still posts the event, with all four fields null.
        val params = JSONObject()
        params["buffType"] = info?.buffType
        params["buffName"] = info?.buffName
        params["buffDesc"] = info?.buffDesc
        params["buffIcon"] = info?.buffIcon
        val json = params.toString()
        LiveHelper.postEvent(LiveEvent.BriralioEvent("Live_showPkDialog", json))
    }

    // 不同赛道展示不同的UI: 0-公共赛道，1-红方，2-蓝方
    private fun resolveBuffSide(buff: PKBuffInfo?, red: RoomPkInfo?, blue: RoomPkInfo?): Int {
        // Blue is tested first, so the result is 2 when both anchor uids equal the owner uid, or
        // when the owner uid and the blue info are both null. updateBuffView passes myRoomPkInfo
        // as red, so 1 means the own side.
        return when {
            buff?.ownBuffAnchorUid == blue?.anchorUid -> 2
            buff?.ownBuffAnchorUid == red?.anchorUid -> 1
            else -> 0
        }
    }

    // 初始化BUFF
    fun initBuffView(buff: PKBuffInfo?) {
        // The default status text and icon are set only once the background loads; on a failed
        // load the pill keeps its layout state.
        loadBuffStatusBackground { background ->
            requireViewById<IconFontDrawableView>(R.id.tvBuffStatus).background = background
            requireViewById<IconFontDrawableView>(R.id.tvBuffStatus).contentText = "解锁本场BUFF"
            requireViewById<IconFontDrawableView>(R.id.tvBuffStatus).setIconFontContent(R.string.live_question_icon)
        }

        // For a non-special buff the name title is written only while selectedSide is still 0.
        showBuffTitle(buff?.buffType, buff?.buffName, buff?.giftName, buff?.buffAddition)

        val drawable = APNGDrawable.fromResource(
            EnvironmentService.getInstance().context,
            R.raw.livecommon_link_pk_buff_unlock_apng
        )
        requireViewById<ImageView>(R.id.ivPkTitle).setImageDrawable(drawable)
        // A loop limit of 1 plays the unlock animation a single time.
        drawable.setLoopLimit(1)
        drawable.start()

        // Both handlers capture this buff, so the dialog shows the buff passed here even after
        // later updateBuffView calls.
        requireViewById<IconFontDrawableView>(R.id.tvBuffStatus).setOnClickListener {
            postShowPkDialog(buff)
        }
        requireViewById<TextView>(R.id.tvPkBuffTitle).setOnClickListener {
            postShowPkDialog(buff)
        }
    }

    private fun showBuffTitle(buffType: Int?, buffName: String?, giftName: String?, buffAddition: Int?) {
        // A special gift buff always gets the gift name and addition percentage. Otherwise the
        // title changes only while no side owns the buff, leaving it to the countdown or to
        // earlier text.
        if (LinkPKBuffType.isSpecialGiftBuff(buffType)) {
            requireViewById<TextView>(R.id.tvPkBuffTitle).text = "送 $giftName" + " +${buffAddition}%"
        } else if (selectedSide == 0) {
            requireViewById<TextView>(R.id.tvPkBuffTitle).text = "$buffName 加成"
        }
    }

    /**
     * The countdown needs a non-special buff with a start time. Remaining seconds are (duration ×
     * 1000 − elapsed server ms) / 1000; for example, duration 60 with 15000 ms elapsed gives
     * (60000 − 15000) / 1000 = 45.
     */
    fun updateBuffView(pkBuffInfo: PKBuffInfo, myRoomPkInfo: RoomPkInfo, otherRoomPkInfo: RoomPkInfo) {
        val startTime = pkBuffInfo.startTime
        if (!LinkPKBuffType.isSpecialGiftBuff(pkBuffInfo.buffType.intOrZero()) && startTime != 0L) {
            startCountdown(((pkBuffInfo.duration.intOrZero() * 1000 - (ServerTimeUtils.getLocalServerTime() - pkBuffInfo.startTime.toLongOrZero)) / 1000), pkBuffInfo.buffAddition.intOrZero())
        } else if (!LinkPKBuffType.isSpecialGiftBuff(pkBuffInfo.buffType.intOrZero()) && pkBuffInfo.startTime.toLongOrZero == 0L && pkBuffInfo.ownBuffAnchorUid.isNullOrEmpty()){
            countdownDisposable?.dispose()
            requireViewById<TextView>(R.id.tvPkBuffTitle).text = "${pkBuffInfo.buffName} 加成"
        }
        val side = resolveBuffSide(pkBuffInfo, myRoomPkInfo, otherRoomPkInfo)
        // The lock animation replays only when the owning side changes to 1 or 2. Special gift
        // buffs never move selectedSide, and a change back to 0 keeps the previous icon.
        if (side != selectedSide && !LinkPKBuffType.isSpecialGiftBuff(pkBuffInfo.buffType)) {
            selectedSide = side
            if (selectedSide != 0) {
                val iconSrc = if (selectedSide == 1) {
                    R.raw.livecommon_link_pk_lock_red_apng
                } else {
                    R.raw.livecommon_link_pk_lock_blue_apng
                }
                val drawable = APNGDrawable.fromResource(EnvironmentService.getInstance().context, iconSrc)
                requireViewById<ImageView>(R.id.ivPkTitle).setImageDrawable(drawable)
                drawable.setLoopLimit(1)
                drawable.start()
            }
        }

        // The status text follows selectedSide after this update: the default text at 0; otherwise
        // an MVP or popularity text chosen by side, or the specific-gift text for other buff
        // types.
        loadBuffStatusBackground { background ->
            requireViewById<IconFontDrawableView>(R.id.tvBuffStatus).background = background
            if (selectedSide == 0) {
                requireViewById<IconFontDrawableView>(R.id.tvBuffStatus).contentText = "解锁本场BUFF"
            } else {
                var state = "特定礼物达成"
                if (LinkPKBuffType.fromType(pkBuffInfo.buffType) == LinkPKBuffType.MVP_BUFF) {
                    state = if (selectedSide == 1) "我方占领MVP" else "对方占领MVP"
                } else if (LinkPKBuffType.fromType(pkBuffInfo.buffType) == LinkPKBuffType.POP_BUFF) {
                    state = if (selectedSide == 1) "我方占领人气王" else "对方占领人气王"
                }
                requireViewById<IconFontDrawableView>(R.id.tvBuffStatus).contentText = state
            }
            requireViewById<IconFontDrawableView>(R.id.tvBuffStatus).setIconFontContent(R.string.live_question_icon)
        }
    }

    /**
     * Any running countdown is disposed first, so only one interval writes the title. The new
     * handle is stored in onSubscribe, before the first tick.
     */
    private fun startCountdown(duration: Long, buffAddition: Int) {
        countdownDisposable?.dispose()
        var countdown = duration
        findViewById<TextView>(R.id.tvPkBuffTitle)?.text = "${countdown}s 后PK值+${buffAddition}%"
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
            object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    countdownDisposable = d
                }

                override fun onNext(t: Long) {
                    // The first tick comes one second after subscribing, so 45 shows for a second,
                    // then 44. When the count reaches 0 the interval is disposed without rewriting
                    // the title, which keeps its last value.
                    countdown -= 1
                    if (countdown > 0) {
                        findViewById<TextView>(R.id.tvPkBuffTitle)?.text = "${countdown}s 后PK值+${buffAddition}%"
                    } else {
                        countdownDisposable?.dispose()
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    // 上红座位动效
    private fun showRedSeatAnimation() {
        // The row slides from its 32dp offset to 0 over 400 ms. The end actions fade the holder
        // seat from alpha 1 to 0 and fade seat 1 in from alpha 0.
        please(400) {
            requireViewById<LinearLayout>(R.id.redSeatLayout).animate().translationX(0f)
        }.withEndAction {
            please(400) {
                requireViewById<VideoLinkPKSeatView>(R.id.red_seat_holder).alpha = 1f
                animate(requireViewById<VideoLinkPKSeatView>(R.id.red_seat_holder)) {
                    requireViewById<VideoLinkPKSeatView>(R.id.red_seat_holder).alpha = 0f
                }
            }.start()
        }.withEndAction {
            please(400) {
                requireViewById<VideoLinkPKSeatView>(R.id.red_seat_1).alpha = 0f
                animate(requireViewById<VideoLinkPKSeatView>(R.id.red_seat_1)) {
                    visible()
                }
            }.start()
        }.start()
    }

    // 上蓝座位动效
    private fun showBlueSeatAnimation() {
        // Same sequence as showRedSeatAnimation, for the blue row and its holder.
        please(400) {
            requireViewById<LinearLayout>(R.id.blueSeatLayout).animate().translationX(0f)
        }.withEndAction {
            please(400) {
                requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder).alpha = 1f
                animate(requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder)) {
                    requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder).alpha = 0f
                }
            }.start()
        }.withEndAction {
            please(400) {
                requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_1).alpha = 0f
                animate(requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_1)) {
                    visible()
                }
            }.start()
        }.start()
    }

    // buff样式
    private fun loadBuffStatusBackground(function: (drawable: Drawable) -> Unit) {
        // The builder marks stretch index 1 on both axes for the nine-patch. The callback runs
        // only on a successful, non-null load, and the subscription joins disposables.
        val target = ImageLoaderNew.loadNinePatch(R.drawable.livecommon_link_pk_buff_title) { _, builder ->
            builder.addXStretch(1)
            builder.addYStretch(1)
        }.subscribeWith(object : SimpleSubscriber<Drawable>() {
            override fun onResult(isSuccess: Boolean, drawable: Drawable?) {
                if (isSuccess && drawable != null) {
                    function(drawable)
                }
            }
        })
        target.addTo(disposables)
    }

    /**
     * Stops the countdown without detaching the view; nulling the handle makes the later dispose
     * in onDetachedFromWindow a no-op.
     */
    fun releaseCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    override fun onDetachedFromWindow() {
        countdownDisposable?.dispose()
        countdownDisposable = null
        noticeHideDisposable?.dispose()
        noticePopup?.dismiss()
        // clear rather than dispose keeps the composite usable if the view is attached again.
        disposables.clear()
        super.onDetachedFromWindow()
    }

}
