/*
 * Shows the header above a linked-room barrier PK and switches it between a PK score bar, a
 * topic-chat elapsed timer and a PK countdown. Room state comes in three ways: BarrierInfoVO
 * pushes through Provider into updateStatus, room messages through onReceiveMsg, and live events
 * through onLiveEvent. The two timers share the single countDownTimer disposable, so starting
 * either one cancels whichever is running. Score deltas are worked out against the scores kept
 * from the previous updateScore call. Each overridden and private method first calls
 * PatchDispatcher.dispatch and returns at once when the result reports isSupported.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.BarrierPKGameStartMessage
import com.ixrovio.baselive.im.msg.BarrierPKStepChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.BarrierInfoVO
import com.ixrovio.livecommon.link.entity.LinkPKBuffType
import com.ixrovio.live.liveroom.gamecontainer.avlink.IAVLinkBusiness
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKProgressContainer
import com.ixrovio.live.utils.ServerTimeUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pattern.IObserver

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Desc: 连麦时header view
 */
class AVLinkBarrierPKHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IAVLinkBusiness {
    /**
     * Registered with Provider in init and removed and nulled in release, so after release no
     * further BarrierInfoVO changes reach updateStatus.
     */
    private var barrierInfoObserver: IObserver<BarrierInfoVO>? = null
    /**
     * Scores from the last handled score message; they start at 0, so the first message's delta is
     * its full score.
     */
    var oldLeftScore = 0
    var oldRightScore = 0
    /**
     * Scores of the message being handled; left is my room's pkScore and right is the other
     * room's.
     */
    var newLeftScore = 0
    var newRightScore = 0

    /**
     * Runs at construction: inflates the layout into this view, sets the time text's typeface and
     * starts listening for BarrierInfoVO.
     */
    init {
        AppMethodBeat.i(47633)
        LayoutInflater.from(context).inflate(R.layout.live_layout_av_link_barrier_pk_header, this, true)
        val tvTime = requireViewById<TextView>(R.id.tvLinkTime)
        DinFontUtils.applyAlternateTypeface(tvTime)
        val headerPKLayout = requireViewById<LinearLayout>(R.id.headerPKLayout)
        // INVISIBLE rather than GONE keeps the PK layout's space reserved until a status or
        // message makes it visible.
        headerPKLayout.visibility = View.INVISIBLE

        barrierInfoObserver = object : IObserver<BarrierInfoVO> {
            override fun onChange(value: BarrierInfoVO?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 4049, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(47545)
                // A null BarrierInfoVO is ignored, so the header keeps whatever state it last
                // showed.
                if (value == null) {
                    AppMethodBeat.o(47545)
                    return
                }
                updateStatus(value)
                AppMethodBeat.o(47545)
            }
        }
        // Until release runs, every BarrierInfoVO published through Provider drives updateStatus
        // on this view.
        Provider.instance.observe(BarrierInfoVO::class.java).addObserver(barrierInfoObserver)
        AppMethodBeat.o(47633)
    }

    override fun bindData(data: AVLinkData, extraData: AVLinkExtraData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data as Any, extraData as Any), this, false, 4057, 1).isSupported) {
            return
        }
        AppMethodBeat.i(47611)

        AppMethodBeat.o(47611)
    }


    /**
     * The isOpen flag is not read; when attached, the parent's layout-params height is set to 280
     * dp in either case.
     */
    override fun onShow(isOpen: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(isOpen as Any), this, false, 4057, 2).isSupported) {
            return
        }
        AppMethodBeat.i(47612)
        // A detached view may have no parent, so nothing is changed until the view is attached to
        // a window.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(47612)
            return
        }
        val parent = (this.parent as ViewGroup?)
        if (parent != null) {
            val layoutParams: ViewGroup.LayoutParams? = parent.getLayoutParams()
            if (layoutParams != null) {
                layoutParams.height = LuxScreenUtil.dp2px(280F)
            }
        }
        AppMethodBeat.o(47612)
    }

    /**
     * Holds whichever of the elapsed link timer or the PK countdown is running; each starter
     * disposes the previous subscription first.
     */
    private var countDownTimer: Disposable? = null

    /**
     * Maps the barrier status to a header layout: statuses 1–2 show the PK bar, 4 shows topic-chat
     * mode with an elapsed timer, and any other value only replays the mic-group fade-in.
     */
    private fun updateStatus(infoVO: BarrierInfoVO?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(infoVO), this, false, 4057, 3).isSupported) {
            return
        }
        AppMethodBeat.i(47614)
        // Read before branching; only the status-4 branch uses it, to work out elapsed seconds.
        val timestamp = ServerTimeUtils.getLocalServerTime()
        // Status values 1 and 2 take this branch; status 3 hides the header.
        if (1 <= infoVO?.status.intOrZero() && 2 >= infoVO?.status.intOrZero()) {
            // 如果是 PK 状态则仍然显示 PK 进度条
            val headerPKLayout = requireViewById<LinearLayout>(R.id.headerPKLayout)
            headerPKLayout.visibleOrGone(true)
            val pkProgressContainer = requireViewById<PKProgressContainer>(R.id.pkProgressContainer)
            pkProgressContainer.visibleOrGone(true)

            val tvTime = requireViewById<TextView>(R.id.tvLinkTime)
            tvTime.visibleOrGone(false)
            // 在更新header的时候也需要显示当前总分
            val msg = BarrierPKDataSource.linkScoreChange
            // Replays the last cached score message so the bar is filled at once instead of
            // waiting for the next score change.
            if (msg != null) {
                updateScore(msg)
            }
            startAssembleAnimation()
        } else if (infoVO?.status.intOrZero() == 3) {
            val headerPKLayout = requireViewById<LinearLayout>(R.id.headerPKLayout)
            headerPKLayout.visibleOrGone(false)
        } else if (infoVO?.status.intOrZero() == 4) {
            val headerPKLayout = requireViewById<LinearLayout>(R.id.headerPKLayout)
            headerPKLayout.visibleOrGone(true)
            val pkProgressContainer = requireViewById<PKProgressContainer>(R.id.pkProgressContainer)
            pkProgressContainer.visibleOrGone(false)
            val rushRedGroupView = requireViewById<BarrierMicGroupView>(R.id.rushRedGroupView)
            rushRedGroupView.visibleOrGone(false)
            val rushBlueGroupView = requireViewById<BarrierMicGroupView>(R.id.rushBlueGroupView)
            rushBlueGroupView.visibleOrGone(false)
            // Elapsed whole seconds since the stored start timestamp, e.g. now 1_000_090_000 ms
            // and start 1_000_000_000 ms give 90.
            val countdown = (timestamp - BarrierPKDataSource.timestamp.toLongOrZero) / 1000
            startLinkTimer(countdown, "话题连麦")
        } else {
            startAssembleAnimation()
        }
        AppMethodBeat.o(47614)
    }

    /**
     * Fades both mic group views in: each is set fully transparent, then animated to visible over
     * 200 ms after a 1000 ms start delay.
     */
    private fun startAssembleAnimation() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4057, 4).isSupported) {
            return
        }
        AppMethodBeat.i(47616)
        please(200L) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(this), this, false, 4053, 0).isSupported) {
                return@please
            }
            AppMethodBeat.i(47570)
            // Resetting alpha to 0 first makes the fade start from transparent even when the
            // groups are already showing.
            val rushRedContainer = requireViewById<BarrierMicGroupView>(R.id.rushRedGroupView)
            rushRedContainer.alpha = 0f
            val rushBlueContainer = requireViewById<BarrierMicGroupView>(R.id.rushBlueGroupView)
            rushBlueContainer.alpha = 0f
            animate(requireViewById<BarrierMicGroupView>(R.id.rushRedGroupView)) {
                visible()
            }
            animate(requireViewById<BarrierMicGroupView>(R.id.rushBlueGroupView)) {
                visible()
            }
            AppMethodBeat.o(47570)
        }
                .withStartDelay(1000L).start()
        AppMethodBeat.o(47616)
    }


    /**
     * Stops any running timer and unregisters from Provider; called from onDetachedFromWindow, so
     * it also runs when the view leaves the window.
     */
    override fun release() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4057, 5).isSupported) {
            return
        }
        AppMethodBeat.i(47617)
        countDownTimer?.dispose()
        countDownTimer = null
        // Removal must use the same observer instance that was added in init, which is why it is
        // kept in a field until now.
        Provider.instance.observe(BarrierInfoVO::class.java).removeObserver(barrierInfoObserver)
        barrierInfoObserver = null
        AppMethodBeat.o(47617)
    }

    /**
     * Barrier PK live events: a revive countdown, a result finish that starts the countdown only
     * for endType 2, and a switch to continued topic chat.
     */
    override fun onLiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 4057, 6).isSupported) {
            return
        }
        AppMethodBeat.i(47618)
        if (event is LiveEvent.BarrierPKShowResusCountDownTimeEvent) {
            var countDown = BarrierPKDataSource.countdown
            // A missing countdown falls back to 60 seconds, shown as "PK 01:00".
            countDown = countDown ?: 60
            startCountDownTimer(countDown)
        } else if (event is LiveEvent.BarrierPKGameResultFinishEvent) {
            val type = BarrierPKDataSource.endType
            // Any endType other than 2 leaves the header and any running timer as they are.
            if (2 == type) {
                var countDown = BarrierPKDataSource.countdown
                countDown = countDown ?: 60
                startCountDownTimer(countDown)
            }
        } else if (event is LiveEvent.BarrierPKContinueChatEvent) {
            // Same layout as status 4 in updateStatus: header with the elapsed link time only, PK
            // bar and mic groups hidden.
            val headerPKLayout = requireViewById<LinearLayout>(R.id.headerPKLayout)
            headerPKLayout.visibleOrGone(true)
            val tvLinkTime = requireViewById<TextView>(R.id.tvLinkTime)
            tvLinkTime.visibleOrGone(true)
            val pkProgressContainer = requireViewById<PKProgressContainer>(R.id.pkProgressContainer)
            pkProgressContainer.visibleOrGone(false)
            val rushRedGroupView = requireViewById<BarrierMicGroupView>(R.id.rushRedGroupView)
            rushRedGroupView.visibleOrGone(false)
            val rushBlueGroupView = requireViewById<BarrierMicGroupView>(R.id.rushBlueGroupView)
            rushBlueGroupView.visibleOrGone(false)
            val timestamp = ServerTimeUtils.getLocalServerTime()
            val countdown = (timestamp - BarrierPKDataSource.timestamp.toLongOrZero) / 1000
            startLinkTimer(countdown, "话题连麦")
        }
        AppMethodBeat.o(47618)
    }

    /**
     * Counts up from time seconds, rendering "title mm:ss"; the ticks' own values are not read,
     * only the local second and minute counters.
     */
    private fun startLinkTimer(time: Long, title: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(time as Any, title), this, false, 4057, 7).isSupported) {
            return
        }
        AppMethodBeat.i(47619)
        val tvTime = requireViewById<TextView>(R.id.tvLinkTime)
        tvTime.visibleOrGone(true)
        // Counters are captured by the subscriber and live as long as this subscription; second
        // may start above 59 and is folded into minutes on the first tick.
        var second = 0L + time
        var minute = 0L
        countDownTimer?.dispose()
        // Initial delay 0 makes the first tick immediate, and the Int.MAX_VALUE count keeps it
        // ticking each second until disposed.
        countDownTimer = Flowable.intervalRange(time, Int.MAX_VALUE.toLong(), 0, 1,
                TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 4056, 0).isSupported) {
                        return@subscribe
                    }
                    AppMethodBeat.i(47592)
                    // Worked example: time 125 gives second 126 on the first tick, so minute
                    // becomes 2 and second 6, shown as "话题连麦 02:06", then 02:07 next tick.
                    second++
                    if (second >= 60) {
                        minute += (second / 60)
                        second %= 60
                    }
                    // Zero-padding to two digits; minutes are not wrapped into hours, so 75
                    // minutes shows as "75:xx".
                    val secondS = if (second < 10) "0$second" else second.toString()
                    val minuteS = if (minute < 10) "0$minute" else minute.toString()
                    val countdownText = requireViewById<TextView>(R.id.tvLinkTime)
                    countdownText.setText("$title $minuteS:$secondS")
                    AppMethodBeat.o(47592)
                }
        AppMethodBeat.o(47619)
    }


    /**
     * Handles PK start, score change and step change messages; the handling is posted through
     * runOnUiThread because it touches views.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message as Any), this, false, 4057, 8).isSupported) {
            return
        }
        AppMethodBeat.i(47623)
        runOnUiThread {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4050, 0).isSupported) {
                return@runOnUiThread
            }
            AppMethodBeat.i(47550)
            // PK start shows the bar and header and hides the time text, but does not dispose a
            // timer that may still be ticking.
            if (message is BarrierPKGameStartMessage) {
                val pkProgressContainer = requireViewById<PKProgressContainer>(R.id.pkProgressContainer)
                pkProgressContainer.visibleOrGone(true)
                val headerPKLayout = requireViewById<LinearLayout>(R.id.headerPKLayout)
                headerPKLayout.visibleOrGone(true)
                val tvLinkTime = requireViewById<TextView>(R.id.tvLinkTime)
                tvLinkTime.visibleOrGone(false)
            } else if (message is AVPKLinkScoreChangeMessage) {
                updateScore(message)
            } else if (message is BarrierPKStepChangeMessage) {
                var serverTimestamp = message.timestamp.toLongOrZero
                // Hides the header and stops the timer only for a step message that is newer than
                // the last one seen and flagged overtime.
                if (serverTimestamp > stepTimestamp && message.isOverTime.booleanOrFalse()) {
                    // 超时后隐藏 header 并停止计时
                    val headerPKLayout = requireViewById<LinearLayout>(R.id.headerPKLayout)
                    headerPKLayout.visibleOrGone(false)
                    countDownTimer?.dispose()
                    countDownTimer = null
                }
                // Stored for every step message, including non-overtime ones, so a repeat of the
                // same timestamp cannot hide the header again.
                stepTimestamp = serverTimestamp
            }
            AppMethodBeat.o(47550)
        }
        AppMethodBeat.o(47623)
    }

    /**
     * Timestamp of the last step message; -1 lets the first message with a non-negative timestamp
     * pass the newer-than check.
     */
    private var stepTimestamp: Long = -1

    /**
     * PK countdown from countdown seconds to zero; the callers here pass no title, so the text
     * reads "PK mm:ss".
     */
    private fun startCountDownTimer(
            countdown: Long,
            title: String? = "PK"
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(countdown, title), this, false, 4057, 9).isSupported) {
            return
        }
        AppMethodBeat.i(47624)
        val tvLinkTime = requireViewById<TextView>(R.id.tvLinkTime)
        tvLinkTime.visibleOrGone(true)
        countDownTimer?.dispose()
        val linkTime = requireViewById<TextView>(R.id.tvLinkTime)
        // This text without the title is visible only until the first tick, which fires without
        // delay and replaces it with the titled one.
        val simpleDateFormat = if (countdown >= 3600) {
            SimpleDateFormat("HH:mm:ss", Locale.CHINA)
        } else {
            SimpleDateFormat("mm:ss", Locale.CHINA)
        }
        // UTC turns the millisecond Date into a plain duration, e.g. 3725 seconds formats as
        // "01:02:05" and 90 as "01:30".
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        linkTime.text = simpleDateFormat.format(Date(countdown * 1000))
        // intervalRange emits countdown + 1 values mapped to countdown down to 0, so 90 shows "PK
        // 01:30" through "PK 00:00", after which the text is hidden. Formatting switches to
        // HH:mm:ss once the remaining value reaches 3600 seconds.
        countDownTimer = Observable.intervalRange(0, countdown + 1, 0, 1,
                TimeUnit.SECONDS).map { time: Long -> countdown - time }.observeOn(
                AndroidSchedulers.mainThread()).subscribe {
            //倒计时
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 4055, 0).isSupported) {
                return@subscribe
            }
            AppMethodBeat.i(47587)
            val format = if (it >= 3600) {
                SimpleDateFormat("HH:mm:ss", Locale.CHINA)
            } else {
                SimpleDateFormat("mm:ss", Locale.CHINA)
            }.apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(it * 1000))
            val countdownText = requireViewById<TextView>(R.id.tvLinkTime)
            countdownText.setText("$title $format")
            // Reaching zero hides the time text; the subscription completes by itself because the
            // range is exhausted.
            if (it == 0L) {
                val countdownText2 = requireViewById<TextView>(R.id.tvLinkTime)
                countdownText2.visibleOrGone(false)
            }
            AppMethodBeat.o(47587)
        }
        AppMethodBeat.o(47624)
    }


    /**
     * 更新分数
     */
    private fun updateScore(msg: AVPKLinkScoreChangeMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(msg as Any), this, false, 4057, 10).isSupported) {
            return
        }
        AppMethodBeat.i(47627)
        // Score, the other room's score and buff info are all required; if any is null the message
        // is dropped and the previous scores stay.
        val pkInfo = msg.myRoomPkInfo
        val otherInfo = msg.otherRoomPkInfo
        val myRoomInfoObj = msg.pkBuffInfo
        if (pkInfo == null || otherInfo == null || myRoomInfoObj == null) {
            AppMethodBeat.o(47627)
            return
        }
        newLeftScore = pkInfo.pkScore.intOrZero()
        newRightScore = otherInfo.pkScore.intOrZero()
        val pkProgressContainer = requireViewById<PKProgressContainer>(R.id.pkProgressContainer)
        // With no buff score the bar grows by the plain deltas, e.g. old 100/50 and new 130/50
        // give addLeft(130, 50, 30) and addRight(0).
        if (myRoomInfoObj.buffAddScore.intOrZero() == 0) { //不触发技能
            pkProgressContainer.addLeft(
                    newLeftScore,
                    newRightScore,
                    newLeftScore - oldLeftScore
            )
            pkProgressContainer.addRight(newRightScore - oldRightScore)
        } else {
            // Ordinary buffs show a toast naming the side that triggered them, with "对方" for the
            // other room's anchor and "我方" for mine; special gift buffs show no toast.
            if (!LinkPKBuffType.isSpecialGiftBuff(myRoomInfoObj.buffType.intOrZero())) { //触发普通技能
                if (myRoomInfoObj.ownBuffAnchorUid == otherInfo.anchorUid) {
                    LuxToast.show(
                            "对方" + myRoomInfoObj.buffName + "已触发"
                    )
                } else if (myRoomInfoObj.ownBuffAnchorUid == pkInfo.anchorUid) {
                    LuxToast.show(
                            "我方" + myRoomInfoObj.buffName + "已触发"
                    )
                }
                // The buff side is chosen by comparing ownBuffAnchorUid with each room's
                // anchorUid; if neither matches, the bar is not updated.
                if (myRoomInfoObj.ownBuffAnchorUid == otherInfo.anchorUid) {
                    if (pkProgressContainer != null) {
                        pkProgressContainer.addRightWithBuffTouched(
                                newLeftScore,
                                newRightScore,
                                myRoomInfoObj.buffAddScore,
                                myRoomInfoObj.buffName
                        )
                    }
                } else if (myRoomInfoObj.ownBuffAnchorUid == pkInfo.anchorUid) {
                    pkProgressContainer.addLeftWithBuffTouched(
                            newLeftScore,
                            newRightScore,
                            myRoomInfoObj.buffAddScore,
                            myRoomInfoObj.buffName
                    )
                }
            } else { //触发特殊礼物技能
                if (myRoomInfoObj.ownBuffAnchorUid == otherInfo.anchorUid) {
                    pkProgressContainer.addRightSPGiftBuffTouched(
                            newLeftScore,
                            newRightScore,
                            myRoomInfoObj.buffAddScore,
                            myRoomInfoObj.buffName
                    )
                } else if (myRoomInfoObj.ownBuffAnchorUid == pkInfo.anchorUid) {
                    pkProgressContainer.addLeftSPGiftBuffTouched(
                            newLeftScore,
                            newRightScore,
                            myRoomInfoObj.buffAddScore,
                            myRoomInfoObj.buffName
                    )
                }
            }
        }
        // Stored even when no bar method ran, so the next plain delta is measured from this
        // message's scores.
        oldLeftScore = newLeftScore
        oldRightScore = newRightScore
        AppMethodBeat.o(47627)
    }

    override fun onSeiData(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data as Any), this, false, 4057, 11).isSupported) {
            return
        }
        AppMethodBeat.i(47629)

        AppMethodBeat.o(47629)
    }

    /**
     * Releasing here means no timer or Provider observer stays attached to a view that has left
     * the window.
     */
    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4057, 12).isSupported) {
            return
        }
        AppMethodBeat.i(47630)
        release()
        super.onDetachedFromWindow()
        AppMethodBeat.o(47630)
    }
}
