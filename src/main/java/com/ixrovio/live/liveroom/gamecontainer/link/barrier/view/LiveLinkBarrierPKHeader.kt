/*
 * A FrameLayout header that shows a barrier PK link between two rooms, either as a red/blue score
 * progress bar or as a timer text. It listens to BarrierInfoVO updates through Provider, and the
 * host also feeds it IM messages and LiveEvents; all three routes switch the same child views and
 * read cached values from BarrierPKDataSource. Scores are kept as previous and current pairs so
 * each update can pass a delta to the progress bar. The elapsed timer and the countdown timer
 * share one disposable, so starting either timer cancels the other. release() disposes that timer
 * and removes the observer, and it runs on detach.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.github.florent37.kotlin.pleaseanimate.please
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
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
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.live.utils.ServerTimeUtils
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

import kotlinx.android.synthetic.main.live_layout_link_barrier_pk_header.view.*

/**
 * 冲关PK滚动条
 */
class LiveLinkBarrierPKHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILiveLinkDecorGameView {

    // Latest scores taken from the last accepted score message; the old pair holds the previous
    // values so deltas can be computed, e.g. oldLeftScore 10 and newLeftScore 25 gives addLeft a
    // delta of 15.
    var newLeftScore = 0
    var newRightScore = 0
    var oldLeftScore = 0
    var oldRightScore = 0

    // The single timer subscription shared by startElapsedTimer and startCountDownTimer; each of
    // them disposes whatever is running before it starts.
    private var countDownDisposable: Disposable? = null

    // Kept in a field so release() can pass the same instance to removeObserver; it is set to null
    // once removed.
    private var barrierInfoObserver: IObserver<BarrierInfoVO>? = null

    // Starts at -1 so the first step-change message passes the strictly-greater check even when
    // its timestamp converts to 0.
    private var lastTimestamp: Long = -1L

    init {
        // Inflation has to come first, because every synthetic view reference used below resolves
        // against this inflated layout.
        LayoutInflater.from(context)
            .inflate(R.layout.live_layout_link_barrier_pk_header, this, true)

        DinFontUtils.applyAlternateTypeface(tvLinkTime)

        // INVISIBLE rather than GONE keeps the header's space while it is hidden, until a status
        // or message shows it.
        headerPKLayout.visibility = View.INVISIBLE

        // Null infos are dropped here; every non-null info goes to updateBarrierStatus.
        barrierInfoObserver = object : IObserver<BarrierInfoVO> {
            override fun onChange(vo: BarrierInfoVO?) {
                vo ?: return
                updateBarrierStatus(vo)
            }
        }
        Provider.instance.observe(BarrierInfoVO::class.java).addObserver(barrierInfoObserver)
    }

    override fun setFragmentManagerProvider(provider: () -> FragmentManager?) {}

    override fun bindLinkData(avLinkData: AVLinkData, extraData: AVLinkExtraData, isInBack: Boolean) {
        val linkData = Provider.instance.acquire(AVLinkData::class.java)

    }

    // Ignored while the view is detached; otherwise an asset decode starts.
    override fun onLinkStateChanged(guestEnter: Boolean, hostEnter: Boolean) {
        if (!isAttachedToWindow) return
        loadPkSvgaAnimation()
    }

    private fun loadPkSvgaAnimation() {

        // Decoding is asynchronous; onComplete passes the entity on, and decode errors are
        // silently dropped.
        SVGAParser(context).decodeFromAssets("live_audio_link_pk.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {}

            override fun onComplete(videoItem: SVGAVideoEntity) {
                onVideoEntityLoaded(videoItem)
            }
        })
    }

    private fun onVideoEntityLoaded(videoItem: SVGAVideoEntity) {
        if (isAttachedToWindow && visibility == VISIBLE) return
    }

    private fun updateBarrierStatus(barrierInfoVO: BarrierInfoVO?) {

        // Read before the branch so status 4 can measure the elapsed time against the session
        // timestamp in BarrierPKDataSource.
        val timeMillis = ServerTimeUtils.getLocalServerTime()
        // A null info or status counts as 0 and takes the last branch; statuses 1 and 2 take
        // the first branch and status 3 hides the header.
        when (barrierInfoVO?.status.intOrZero()) {
            in 1..2 -> {
                headerPKLayout.visibleOrGone(true)

                pkProgressContainer.visibleOrGone(true)

                tvLinkTime.visibleOrGone(false)

                // Replays the last cached score message so the bar shows scores that arrived
                // before this status update.
                val scoreChangeMessage = BarrierPKDataSource.linkScoreChange
                (scoreChangeMessage?.run { updateScoreProgress(this) })
                startAssembleAnimation()
            }
            3 -> {
                headerPKLayout.visibleOrGone(false)

            }
            4 -> {
                // Status 4 shows the header with only the timer: the progress bar and both rush
                // groups are hidden.
                headerPKLayout.visibleOrGone(true)

                pkProgressContainer.visibleOrGone(false)

                rushRedGroupView.visibleOrGone(false)

                rushBlueGroupView.visibleOrGone(false)

                // Milliseconds since the session timestamp, e.g. server time 125000 minus
                // timestamp 5000 gives 120000, passed on as 120 seconds.
                val elsapsedTime = timeMillis - BarrierPKDataSource.timestamp.toLongOrZero
                startElapsedTimer(elsapsedTime / 1000, "话题连麦")

            }
            else -> {
                // 其他状态
                startAssembleAnimation()
            }
        }
    }

    private fun startAssembleAnimation() {
        // Runs a 200 ms animation after a 1000 ms delay; both alphas are reset to 0 first, so the
        // visible() targets start from transparent on every call.
        please(200) {
            rushRedGroupView.alpha = 0f
            rushBlueGroupView.alpha = 0f
            animate(rushRedGroupView) {
                visible()
            }

            animate(rushBlueGroupView) {
                visible()
            }

        }.withStartDelay(1000L).start()
    }

    override fun release() {
        // Stops any running timer; the observer is removed next so later BarrierInfoVO updates no
        // longer reach this view.
        countDownDisposable?.dispose()
        countDownDisposable = null
        Provider.instance.observe(BarrierInfoVO::class.java).removeObserver(barrierInfoObserver)
        barrierInfoObserver = null
    }

    override fun onLiveEvent(liveEvent: LiveEvent) {
        when (liveEvent) {
            is LiveEvent.BarrierPKShowResusCountDownTimeEvent -> {
                //立即复活倒计时
                val surplusSeconds = BarrierPKDataSource.countdown
                // When BarrierPKDataSource has no countdown, the revive countdown defaults to 60
                // seconds.
                startCountDownTimer(surplusSeconds ?: 60L)
            }
            is LiveEvent.BarrierPKGameResultFinishEvent -> {
                val type = BarrierPKDataSource.endType
                // Only end type 2 starts the countdown; every other end type leaves the header
                // unchanged.
                if (type == 2) {
                    val surplusSeconds = BarrierPKDataSource.countdown
                    startCountDownTimer(surplusSeconds ?: 60L)
                }
            }
            is LiveEvent.BarrierPKContinueChatEvent -> {
                // Switches to the chat state: the header shows only the elapsed timer, counted
                // from the session timestamp.
                headerPKLayout.visibleOrGone(true)
                tvLinkTime.visibleOrGone(true)

                pkProgressContainer.visibleOrGone(false)

                rushRedGroupView.visibleOrGone(false)

                rushBlueGroupView.visibleOrGone(false)

                val timeMillis = ServerTimeUtils.getLocalServerTime()
                val elapsedTime = timeMillis - BarrierPKDataSource.timestamp.toLongOrZero
                startElapsedTimer(elapsedTime / 1000, "话题连麦")
            }
            else -> {
            }
        }
    }

    private fun startElapsedTimer(seconds: Long, title: String) {
        tvLinkTime.visibleOrGone(true)
        // Local counters captured by the subscriber, so every call starts again from the given
        // seconds and zero minutes.
        var minutesCopied: Long = 0
        var secondsCopied = seconds.toLong()
        countDownDisposable?.dispose()
        // The emitted tick values are not used; the count lives in secondsCopied. Ticks start with
        // no delay and repeat every second.
        countDownDisposable = Flowable.intervalRange(
            seconds,
            Int.MAX_VALUE.toLong(),
            0, 1, TimeUnit.SECONDS
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Traced example: seconds 125 gives 126 on the first tick, which becomes 2 minutes
                // and 6 seconds, shown as "title 02:06". The next tick shows 02:07. Minutes never
                // roll into hours, so 75 minutes shows as 75:xx.
                secondsCopied++
                if (secondsCopied >= 60) {
                    minutesCopied += secondsCopied / 60
                    secondsCopied %= 60
                }
                val second = if (secondsCopied < 10) "0$secondsCopied" else secondsCopied.toString()
                val minute = if (minutesCopied < 10) "0$minutesCopied" else minutesCopied.toString()

                tvLinkTime.text = "$title $minute:$second"
            }
    }

    /**
     * 接收IM消息
     */
    override fun onReceiveMsg(imMessage: CRoomMessage) {
        // All view changes for incoming messages are posted to the UI thread.
        runOnUiThread {
            when (imMessage) {
                is BarrierPKGameStartMessage -> {
                    // A game start always returns to the progress-bar state and hides the timer.
                    pkProgressContainer.visibleOrGone(true)
                    headerPKLayout.visibleOrGone(true)
                    tvLinkTime.visibleOrGone(false)
                }
                is AVPKLinkScoreChangeMessage -> {
                    updateScoreProgress(imMessage)
                }
                is BarrierPKStepChangeMessage -> {
                    //过滤重复的请求
                    val currentTimestamp = imMessage.timestamp.toLongOrZero
                    // A timestamp that is equal to or older than the last accepted one is ignored,
                    // so repeated step changes have no effect.
                    if (currentTimestamp > lastTimestamp) {
                        val isOverTime = imMessage.isOverTime.booleanOrFalse()

                        if (isOverTime) {
                            // On overtime the header is hidden and any running timer is stopped
                            // and cleared.
                            headerPKLayout.visibleOrGone(false)
                            countDownDisposable?.dispose()
                            countDownDisposable = null
                        }
                        // Set only after a step change that passed the check above.
                        lastTimestamp = currentTimestamp
                    }
                }

            }
        }
    }

    /**
     * 开始倒计时
     */
    private fun startCountDownTimer(seconds: Long, title: String = "PK") {
        tvLinkTime.visibleOrGone(true)
        countDownDisposable?.dispose()
        // The pattern depends on the length, e.g. 90 s formats as "01:30" and 3700 s as
        // "01:01:40". The UTC zone makes Date(seconds*1000) format as a plain duration with no
        // local offset.
        val simpleDateFormat = if (seconds >= 3600) {
            SimpleDateFormat("HH:mm:ss", Locale.CHINA)
        } else {
            SimpleDateFormat("mm:ss", Locale.CHINA)
        }
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

        // This initial text has no title; the first tick fires at once and replaces it with the
        // titled form.
        tvLinkTime.text = simpleDateFormat.format(Date(seconds * 1000))
        countDownDisposable =
            Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS)
                .map { seconds - it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The pattern is chosen again on each tick, so the display drops to mm:ss once
                    // fewer than 3600 seconds remain.
                    val format = if (it >= 3600) {
                        SimpleDateFormat("HH:mm:ss", Locale.CHINA)
                    } else {
                        SimpleDateFormat("mm:ss", Locale.CHINA)
                    }
                    format.timeZone = TimeZone.getTimeZone("UTC")

                    tvLinkTime.text = title + " " + format.format(Date(it * 1000))
                    // On the final value 0 the timer text is hidden.
                    if (it == 0L) {
                        tvLinkTime.visibleOrGone(false)
                    }
                }

    }

    /**
     * 实时更新进度
     */
    private fun updateScoreProgress(linkScoreChangeMessage: AVPKLinkScoreChangeMessage) {

        // My room's info drives the left (red) side and the other room's info drives the right
        // (blue) side.
        val redGuestPkInfo = linkScoreChangeMessage.myRoomPkInfo
        val blueHostPKInfo = linkScoreChangeMessage.otherRoomPkInfo
        val buffInfo = linkScoreChangeMessage.pkBuffInfo

        // If any part is missing the update is skipped, and the old scores are not advanced
        // either.
        if (redGuestPkInfo == null || blueHostPKInfo == null || buffInfo == null) return

        newLeftScore = redGuestPkInfo.pkScore.intOrZero()
        newRightScore = blueHostPKInfo.pkScore.intOrZero()
        // 无 Buff 加分
        if (buffInfo.buffAddScore.intOrZero() == 0) {
            // With no buff score, the left call gets both totals plus the left delta, and the
            // right call gets only the right delta.
            pkProgressContainer.addLeft(
                newLeftScore,
                newRightScore,
                newLeftScore - oldLeftScore
            )

            pkProgressContainer.addRight(newRightScore - oldRightScore)
        } else {
            val buffType = buffInfo.buffType.intOrZero()
            // A buff goes to a side by comparing its owner uid with each anchor uid. If the owner
            // matches neither side, the bar is not called, but the old scores are still advanced
            // below.
            if (LinkPKBuffType.isSpecialGiftBuff(buffType)) {
                if (buffInfo.ownBuffAnchorUid == blueHostPKInfo.anchorUid) {
                    pkProgressContainer
                        .addRightSPGiftBuffTouched(
                            newLeftScore,
                            newRightScore,
                            buffInfo.buffAddScore,
                            buffInfo.buffName
                        )
                } else if (buffInfo.ownBuffAnchorUid == redGuestPkInfo.anchorUid) {
                    pkProgressContainer
                        .addLeftSPGiftBuffTouched(
                            newLeftScore,
                            newRightScore,
                            buffInfo.buffAddScore,
                            buffInfo.buffName
                        )
                }
            } else {
                // For non-special buffs a toast names the side first, then the same uid match
                // picks the side that animates.
                if (buffInfo.ownBuffAnchorUid == blueHostPKInfo.anchorUid)
                    LuxToast.show("对方${buffInfo.buffName}已触发")
                else if (buffInfo.ownBuffAnchorUid == redGuestPkInfo.anchorUid)
                    LuxToast.show("我方${buffInfo.buffName}已触发")
                if (buffInfo.ownBuffAnchorUid == blueHostPKInfo.anchorUid) {
                    pkProgressContainer?.let {
                        it.addRightWithBuffTouched(
                            newLeftScore,
                            newRightScore,
                            buffInfo.buffAddScore,
                            buffInfo.buffName
                        )
                    }
                } else if (buffInfo.ownBuffAnchorUid == redGuestPkInfo.anchorUid) {
                    pkProgressContainer
                        .addLeftWithBuffTouched(
                            newLeftScore,
                            newRightScore,
                            buffInfo.buffAddScore,
                            buffInfo.buffName
                        )
                }
            }
        }

        // Saved only after a full update so the next message's deltas are measured from these
        // totals.
        oldLeftScore = newLeftScore
        oldRightScore = newRightScore
    }

    override fun onSeiData(data: SEIData) {

    }

    override fun onDetachedFromWindow() {
        // Releases the timer and the observer before the view is detached.
        release()
        super.onDetachedFromWindow()
    }
}
