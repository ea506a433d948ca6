/*
 * Anchor-side header for a barrier PK link session that switches between a count-up link timer, a
 * PK countdown and a score progress bar. Live events from onLiveEvent decide which timer runs.
 * Room messages from onReceiveMsg are posted to the UI thread, where they show the PK layout, feed
 * score changes into pkProgressContainer and hide the header on a newer overtime step. Both timers
 * share the single timerDisposable slot, so starting one cancels the other, and release stops
 * whichever is running. onShow resizes the parent and plays a delayed entrance animation of the
 * two rush groups.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.github.florent37.kotlin.pleaseanimate.please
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
import com.ixrovio.livecommon.link.entity.LinkPKBuffType
import com.ixrovio.live.liveroom.gamecontainer.avlink.IAVLinkBusiness
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.utils.ServerTimeUtils
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.live_layout_anchor_av_link_barrier_pk_header.view.*

class AnchorAVLinkBarrierPKHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAVLinkBusiness {

    override fun bindData(
        data: AVLinkData,
        extraData: AVLinkExtraData
    ) {
    }

    override fun onShow(isPK: Boolean) {
        // Before the view is attached, nothing is resized or animated, so an early call has no
        // effect.
        if (!isAttachedToWindow) return
        (parent as ViewGroup?)?.layoutParams?.height = LuxScreenUtil.dp2px(280f)
        startAssembleAnimation()
    }

    override fun release() {
        // The slot is cleared as well as disposed, so a later start sees no old timer.
        timerDisposable?.dispose()
        timerDisposable = null
    }

    override fun onLiveEvent(event: LiveEvent) {
        //开启Timer计时
        if (event is LiveEvent.BarrierPKContinueChatEvent) {
            // Continuing as a topic chat hides the rush groups and the score bar, leaving only the
            // elapsed-time text.
            rushRedGroupView.visibleOrGone(false)
            rushBlueGroupView.visibleOrGone(false)
            pkProgressContainer.visibleOrGone(false)
            // Both times are subtracted and divided by 1000, so they are taken in milliseconds;
            // for example, 125000 minus 60000 starts the timer at 65 seconds.
            startLinkTimer((ServerTimeUtils.getServerTime() - BarrierPKDataSource.timestamp.toLongOrZero)/1000, "话题连麦")
        } else if (event is LiveEvent.BarrierPKGameResultFinishEvent) {
            val countdown = BarrierPKDataSource.endType
            // Only end type 2 starts a countdown, and it falls back to 60 seconds when the data
            // source has no countdown value.
            if (countdown != null && countdown == 2) {
                startCountDownTimer(BarrierPKDataSource.countdown ?: 60)
            }
        }
    }

    override fun onSeiData(data: SEIData) {
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        // Every branch touches views, so the whole dispatch runs on the UI thread.
        runOnUiThread {
            if (message is BarrierPKGameStartMessage) {
                pkProgressContainer.visibleOrGone(true)
                headerPKLayout.visibleOrGone(true)
                // The link time text is hidden here, but any timer that is already running keeps
                // its disposable and is not stopped.
                tvLinkTime.visibleOrGone(false)
            } else if (message is AVPKLinkScoreChangeMessage) {
                updateScore(message)
            } else if (message is BarrierPKStepChangeMessage) {
                // A missing timestamp becomes 0, which still beats the initial -1, so the first
                // such message can pass the check.
                val timestamp = message.timestamp.toLongOrZero
                // Only a newer step that runs into overtime hides the PK header and stops the timer
                if (timestamp > lastStepTimestamp && message.isOverTime.booleanOrFalse()) {
                    headerPKLayout.visibleOrGone(false)
                    timerDisposable?.dispose()
                    timerDisposable = null
                }
                // Keeping the maximum means a late message with an older timestamp cannot hide the
                // header again.
                lastStepTimestamp = maxOf(lastStepTimestamp, timestamp)
            }
        }
    }

    // Holds whichever timer is currently running, link or countdown; every start disposes the
    // previous one first.
    private var timerDisposable: Disposable? = null
    // Starts below any real timestamp so the first step message is always treated as newer.
    private var lastStepTimestamp: Long = -1

    init {
        // Inflating with attachToRoot true must happen before the synthetic view references below
        // are used.
        LayoutInflater.from(context).inflate(R.layout.live_layout_anchor_av_link_barrier_pk_header, this, true)
        DinFontUtils.applyAlternateTypeface(tvLinkTime)
        // INVISIBLE, not GONE, keeps the header's space in the layout until the game start message
        // shows it.
        headerPKLayout.visibility = View.INVISIBLE
    }

    private fun startLinkTimer(secondStart: Long, desc: String) {
        tvLinkTime.visibleOrGone(true)
        var minute: Long = 0
        var second: Long = secondStart
        // Cancels any running timer so that two timers never write to tvLinkTime at once.
        timerDisposable?.dispose()
        //每一秒执行一次异步操作
        timerDisposable = Flowable.intervalRange(
            secondStart,
            Int.MAX_VALUE.toLong(),
            0,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // The first tick fires with no delay and adds one at once; from 65 seconds, second
                // becomes 66, carries 1 minute and leaves 6, so the text shows "01:06".
                second += 1
                // All whole minutes are carried in one step, so a large start value such as 185
                // becomes 3 minutes and 5 seconds on the first tick.
                if (second >= 60) {
                    val needMinute = second / 60
                    minute += needMinute
                    second -= needMinute * 60
                }
                val secondText = if (second < 10) "0$second" else "$second"
                val minuteText = if (minute < 10) "0$minute" else "$minute"
                tvLinkTime.text = "$desc $minuteText:$secondText"
            }
            .subscribe()
    }

    private fun startCountDownTimer(totalTime: Long, desc: String = "PK") {
        timerDisposable?.dispose()
        tvLinkTime.visibleOrGone(true)
        tvLinkTime.text = formatCountdown(totalTime)
        // This emits 0 through totalTime, which the map turns into totalTime down to 0, so for 60
        // there are 61 ticks and the last one shows 0.
        timerDisposable = Observable.intervalRange(0, totalTime + 1, 0, 1, TimeUnit.SECONDS)
            .map { time ->
                return@map totalTime - time
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val timeStr = formatCountdown(it)
                tvLinkTime.text = "$desc $timeStr"
                // On reaching zero the text is hidden; the disposable stays in the slot until the
                // next start or release.
                if (it == 0L) {
                    tvLinkTime.visibleOrGone(false)
                }

            }
    }

    private fun formatCountdown(seconds: Long): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        // 3725 seconds gives "01:02:05", while 125 seconds drops the hour part and gives "02:05".
        return if (seconds >= 60 * 60) String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
        else String.format(Locale.CHINA, "%02d:%02d", m, s)
    }

    // The old pair holds the scores from the last applied message, so each update can pass the
    // change since then; the first message therefore sends the full score as its change.
    var oldLeftScore = 0
    var newLeftScore = 0
    var oldRightScore = 0
    var newRightScore = 0
    private fun updateScore(msg: AVPKLinkScoreChangeMessage) {
        val myRoomPkInfo = msg.myRoomPkInfo
        val otherRoomPkInfo = msg.otherRoomPkInfo
        val pkBuffInfo = msg.pkBuffInfo
        // An incomplete message is dropped without advancing the old scores.
        if (myRoomPkInfo == null || otherRoomPkInfo == null || pkBuffInfo == null) {
            return
        }

        newLeftScore = myRoomPkInfo.pkScore.intOrZero()
        newRightScore = otherRoomPkInfo.pkScore.intOrZero()
        // With no buff score, the left side gets both totals plus its own change and the right
        // side only its change; for example, old 100/80 and new 130/80 give addLeft(130, 80, 30)
        // and addRight(0).
        if (pkBuffInfo.buffAddScore.intOrZero() == 0) {
            pkProgressContainer.addLeft(newLeftScore, newRightScore, (newLeftScore - oldLeftScore))
            pkProgressContainer.addRight(newRightScore - oldRightScore)
        } else {
            if (!(LinkPKBuffType.isSpecialGiftBuff(pkBuffInfo.buffType.intOrZero()))) {
                // The buff owner is found by matching its anchor uid against each room; if it
                // matches neither room, no toast or progress call happens.
                if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                    LuxToast.show("对方${pkBuffInfo.buffName}已触发")
                } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                    LuxToast.show("我方${pkBuffInfo.buffName}已触发")
                }
                if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                    pkProgressContainer.addRightWithBuffTouched(
                        newLeftScore,
                        newRightScore,
                        pkBuffInfo.buffAddScore,
                        pkBuffInfo.buffName
                    )
                } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                    pkProgressContainer.addLeftWithBuffTouched(
                        newLeftScore,
                        newRightScore,
                        pkBuffInfo.buffAddScore,
                        pkBuffInfo.buffName
                    )
                }
            } else {
                // Special gift buffs use the SP variants and show no toast.
                if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                    pkProgressContainer.addRightSPGiftBuffTouched(
                        newLeftScore,
                        newRightScore,
                        pkBuffInfo.buffAddScore,
                        pkBuffInfo.buffName
                    )
                } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                    pkProgressContainer.addLeftSPGiftBuffTouched(
                        newLeftScore,
                        newRightScore,
                        pkBuffInfo.buffAddScore,
                        pkBuffInfo.buffName
                    )
                }
            }
        }
        // The baseline advances after every complete message, even when no progress call matched.
        oldLeftScore = newLeftScore
        oldRightScore = newRightScore
    }

    private fun startAssembleAnimation() {
        please(200) {
            // Both alphas are reset to 0 first, so the groups start out transparent while they
            // wait 1000 ms and then turn visible over 200 ms.
            rushRedGroupView.alpha = 0f
            rushBlueGroupView.alpha = 0f
            animate(rushRedGroupView) { visible() }
            animate(rushBlueGroupView) { visible() }
        }.withStartDelay(1000).start()
    }
}
