/*
 * Shows a matching countdown hint that rotates between tip lines. startMatchCountdown builds the
 * tip list, choosing the second line by whether the current user is the anchor. It then starts an
 * RxJava countdown that writes the remaining seconds into the first tip, and posts tipRotator
 * every five seconds. Two stacked TextViews take turns: the rotator slides the incoming one up
 * from slideOffset while the outgoing one slides away, then swaps the two references.
 * stopCountdown cancels both the rotation and the countdown; detaching from the window disposes
 * only the countdown.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

/**
 * 匹配倒计时提示
 */

class BarrierMatchingTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**  当前提示ID */
    private var tipIndex = 0

    /** 最前端文字提示 */
    private var frontTipView: TextView? = null

    /** 后置文字提示 */
    private var backTipView: TextView? = null

    /** 轮询的文案 */
    private val tips: MutableList<String> = ArrayList()

    /** 是否正在轮询 */
    private var cycling = false

    /** 提示位移偏移量 */
    private var slideOffset = LuxScreenUtil.dpToPx(20f).toFloat()

    /** 翻转间隔 */
    private val tipIntervalMillis = 5_000L

    /** 倒计时 */
    private var countdownDisposable: Disposable? = null

    /** 切换提示 */
    private val tipRotator = object : Runnable {
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 4086, 0).isSupported) {
                return
            }

            AppMethodBeat.i(48112)
            // Advances cyclically, so with two tips it alternates 0, 1, 0. The list has entries
            // whenever this runs, because only startMatchCountdown posts it first and it fills the
            // list before posting.
            tipIndex = (tipIndex + 1) % tips.size
            // The incoming view gets the next tip and starts slideOffset (20dp) below its resting
            // place, so the animation below raises it into view.
            frontTipView?.text = tips[tipIndex]
            frontTipView?.translationY = slideOffset

            frontTipView?.animate()
                ?.translationY(0f)
                ?.setInterpolator(AccelerateDecelerateInterpolator())
                ?.setDuration(500)
                ?.start()

            // The outgoing view moves the same distance upward over the same 500 ms, so both lines
            // scroll together.
            backTipView?.animate()
                ?.translationY(-slideOffset)
                ?.setInterpolator(AccelerateDecelerateInterpolator())
                ?.setDuration(500)
                ?.start()

            // After the swap, backTipView names the view now showing the tip, which is the one
            // showRemainingTime updates. The other view becomes the next to slide in.
            val tempView = backTipView
            backTipView = frontTipView
            frontTipView = tempView
            // Reposts itself, so rotation continues every 5 s until removeCallbacks runs in
            // startMatchCountdown or stopCountdown.
            postDelayed(this, tipIntervalMillis)
            AppMethodBeat.o(48112)
        }
    }

    init {
        AppMethodBeat.i(48277)
        setupViews(context)
        AppMethodBeat.o(48277)
    }

    public override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 4087, 0).isSupported) {
            return
        }

        AppMethodBeat.i(48261)
        // Only the countdown subscription is released here, and the field is nulled so the view no
        // longer holds it.
        countdownDisposable?.dispose()
        countdownDisposable = null
        super.onDetachedFromWindow()
        AppMethodBeat.o(48261)
    }

    private fun setupViews(context: Context) {
        if (PatchDispatcher.dispatch(arrayOf(context), this, false, 4087, 1).isSupported) {
            return
        }

        AppMethodBeat.i(48263)
        // Both views share the same single-line, 12sp, white, centered style. The back view is
        // added first, so the front view draws above it in the FrameLayout.
        backTipView = TextView(context)
        val newLayoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        backTipView?.setSingleLine()
        backTipView?.setTextColor(ResourceUtil.getColor(R.color.white))
        backTipView?.textSize = 12f
        backTipView?.gravity = Gravity.CENTER
        backTipView?.setPadding(LuxScreenUtil.dpToPx(6f), 0, LuxScreenUtil.dpToPx(6f), 0)

        frontTipView = TextView(context)
        val oldLayoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        frontTipView?.setSingleLine()
        frontTipView?.setTextColor(ResourceUtil.getColor(R.color.white))
        frontTipView?.textSize = 12f
        frontTipView?.gravity = Gravity.CENTER
        frontTipView?.setPadding(LuxScreenUtil.dpToPx(6f), 0, LuxScreenUtil.dpToPx(6f), 0)

        addView(backTipView, newLayoutParams)
        addView(frontTipView, oldLayoutParams)
        AppMethodBeat.o(48263)
    }

    fun startMatchCountdown(remainSeconds: Long) {
        if (PatchDispatcher.dispatch(arrayOf(remainSeconds), this, false, 4087, 2).isSupported) {
            return
        }

        AppMethodBeat.i(48264)
        // The tips are rebuilt on every call: a fixed first line, later extended with the seconds
        // left, and a second line picked by the anchor check.
        tips.clear()
        tips.add("倒计时结束前麦位人满即可开始游戏")
        if (LiveRepository.sharedInstance().isCurrentUserAnchor()) {
            tips.add("快去邀请观众上麦吧")
        } else {
            tips.add("快上麦跟主播互动吧")
        }
        // Resets the rotation state and drops any pending rotator, so repeated calls leave at most
        // one rotation scheduled.
        tipIndex = 0
        cycling = false
        removeCallbacks(tipRotator)

        // Parks the front view below its resting place and shows the first tip on the back view
        // right away, before the first countdown tick.
        frontTipView?.translationY = slideOffset
        backTipView?.text = tips[tipIndex]

        subscribeCountdown(remainSeconds)

        // With the two tips added above, this posts the first switch five seconds from now.
        if (tips.size > 1 && !cycling) {
            cycling = true
            postDelayed(tipRotator, tipIntervalMillis)
        }

        AppMethodBeat.o(48264)
    }

    fun stopCountdown() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 4087, 3).isSupported) {
            return
        }

        AppMethodBeat.i(48266)
        cycling = false
        removeCallbacks(tipRotator)
        countdownDisposable?.dispose()
        countdownDisposable = null
        AppMethodBeat.o(48266)
    }

    private fun subscribeCountdown(remainSeconds: Long) {
        if (PatchDispatcher.dispatch(arrayOf(remainSeconds), this, false, 4087, 6).isSupported) {
            return
        }

        AppMethodBeat.i(48274)
        countdownDisposable?.dispose()
        // intervalRange emits 0 up to remainSeconds, the first at once and then one per second.
        // The mapper turns each value into seconds left: remainSeconds 3 gives 3, 2, 1, 0. The
        // earlier subscription is disposed first, so only one countdown runs.
        countdownDisposable = Observable.intervalRange(0, remainSeconds + 1, 0, 1, TimeUnit.SECONDS)
            .map(MatchCountdownTimer(remainSeconds))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { remainTime ->
                AppMethodBeat.i(48107)
                showRemainingTime(remainTime)
                AppMethodBeat.o(48107)
            }
        AppMethodBeat.o(48274)
    }

    private fun showRemainingTime(remainTime: Long?) {
        if (PatchDispatcher.dispatch(arrayOf(remainTime), this, false, 4085, 0).isSupported) {
            return
        }

        AppMethodBeat.i(48108)
        // Always refreshes tips[0], so the rotator shows the current seconds when it returns to
        // the first tip. The visible view is changed only while tipIndex is 0, because backTipView
        // holds the shown tip after each swap.
        tips[0] = "倒计时结束前麦位人满即可开始游戏（${remainTime}s）"
        if (tipIndex == 0) {
            backTipView?.text = tips[0]
        }
        AppMethodBeat.o(48108)
    }

    private class MatchCountdownTimer(
        private val startTime: Long,
    ) : Function<Long, Long> {

        override fun apply(remaining: Long): Long {
            AppMethodBeat.i(48102)
            val remainingTime = remainingTime(remaining)
            AppMethodBeat.o(48102)
            return remainingTime
        }

        fun remainingTime(remaining: Long): Long {
            val result = PatchDispatcher.dispatch(arrayOf(remaining), this, false, 4084, 0)
            if (result.isSupported) {
                return result.result as Long
            }

            AppMethodBeat.i(48103)
            // Converts the elapsed tick count into seconds remaining, e.g. startTime 10 and tick 4
            // give 6.
            val remainingTime = startTime - remaining
            AppMethodBeat.o(48103)
            return remainingTime
        }
    }
}
