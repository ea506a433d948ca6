/*
 * Drives the flag bar of a three-round flag PK, with three flags per side: left for our side and
 * right for the other side. updateOurSideState and updateFrontSideState set a round's flag to the
 * win or lose image, and both first cancel any pending timer and running flow lights.
 * setRoundTimeout arms a single 10-second timer, which then plays a one-shot flow-light animation
 * on both flags of that round. A finished animation returns its flag to the default image.
 * flagViews holds the flags whose animation has started and not yet ended, and cancelReset,
 * clearFlagImages and detaching act on that list.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.Option
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.select
import com.ixrovio.livecommon.R
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.RxSchedulers
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.livecommon_layout_link_flagpk_bar.view.*

class LiveLinkFlagPkBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Flags whose flow light has started and not yet reached onPlayEnd; playFlowLight adds each
    // flag at most once and the end listener removes it.
    private val flagViews: ArrayList<YppImageView> = arrayListOf()
    // At most one timer is pending: scheduleReset disposes the previous one, and cancelReset
    // disposes it and sets this field to null.
    private var flowTimer: SimpleSubscriber<Long>? = null

    init {
        AppMethodBeat.i(22485)
        LayoutInflater.from(context).inflate(R.layout.livecommon_layout_link_flagpk_bar, this, true)
        setBackgroundResource(R.drawable.livecommon_seize_flag_bg)
        AppMethodBeat.o(22485)
    }

    fun updateOurSideState(ourSideResult: String, roundNum: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(ourSideResult, roundNum), this, false, 6647, 0).isSupported) return
        AppMethodBeat.i(22473)
        LogUtil.log("[LinkFlagGame][updateOurSideState][result_${ourSideResult}][roundNum${roundNum}]")
        // Any incoming result cancels first, so a result that arrives within the 10 seconds keeps
        // the flow light from starting.
        cancelReset()
        when (roundNum) {
            1 -> {
                // The condition is true only for the exact string "WIN", so "win", "LOSE" or an
                // empty string all pass false to select. A roundNum outside 1 to 3 changes no
                // flag, but the cancel above still happens.
                viewLeftFirstFlag.setFlagState(select(ourSideResult == "WIN", 1, 2))
            }
            2 -> {
                viewLeftSecondFlag.setFlagState(select(ourSideResult == "WIN", 1, 2))
            }
            3 -> {
                viewLeftThirdFlag.setFlagState(select(ourSideResult == "WIN", 1, 2))
            }
        }
        AppMethodBeat.o(22473)
    }

    /**
     * roundNum 1-3
     */
    fun getFlagPoint(roundNum: Int): AnimationPoint? {
        val flagRes = PatchDispatcher.dispatch(arrayOf<Any?>(roundNum), this, false, 6647, 1)
        if (flagRes.isSupported) return flagRes.result as AnimationPoint?
        AppMethodBeat.i(22474)
        // Only our side's left flags are measured; any other round number gives null.
        val flagView: LiveLinkFlagPkFlagView? = when (roundNum) {
            1 -> viewLeftFirstFlag
            2 -> viewLeftSecondFlag
            3 -> viewLeftThirdFlag
            else -> null
        }
        val point = flagView?.let {
            val location = IntArray(2)
            it.getLocationInWindow(location)
            // Uses window coordinates, so a 30x30 flag at window position (120, 40) yields
            // AnimationPoint(30, 30, 120, 40). Before layout, the width and height are 0.
            AnimationPoint(it.width.intOrZero(), it.height.intOrZero(), location[0], location[1])
        }
        AppMethodBeat.o(22474)
        return point
    }

    fun updateFrontSideState(frontSideResult: String, roundNum: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(frontSideResult, roundNum), this, false, 6647, 2).isSupported) return
        AppMethodBeat.i(22475)
        LogUtil.log("[LinkFlagGame][updateFrontSideState][result_${frontSideResult}][roundNum${roundNum}]")
        // Uses the same cancel-then-set order as updateOurSideState, applied to the right flags.
        cancelReset()
        when (roundNum) {
            1 -> {
                viewRightFirstFlag.setFlagState(select(frontSideResult == "WIN", 1, 2))
            }
            2 -> {
                viewRightSecondFlag.setFlagState(select(frontSideResult == "WIN", 1, 2))
            }
            3 -> {
                viewRightThirdFlag.setFlagState(select(frontSideResult == "WIN", 1, 2))
            }
        }
        AppMethodBeat.o(22475)
    }

    private fun scheduleReset(roundNum: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(roundNum), this, false, 6647, 3).isSupported) return
        AppMethodBeat.i(22476)
        // Disposing first means that calling setRoundTimeout twice restarts the 10 seconds, and
        // only the last round number is used.
        flowTimer?.dispose()
        flowTimer = Flowable.timer(10, TimeUnit.SECONDS).compose(RxSchedulers.applySchedulers()).subscribeWith(object : SimpleSubscriber<Long>() {
            override fun onResult(canceled: Boolean, result: Long?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(canceled, result), this, false, 6646, 0).isSupported) return
                AppMethodBeat.i(22448)
                // Ignores canceled and result; its only effect is to start the flow light for the
                // round captured when the timer was armed.
                startFlowLight(roundNum)
                AppMethodBeat.o(22448)
            }
        })
        AppMethodBeat.o(22476)
    }

    fun cancelReset() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6647, 4).isSupported) return
        AppMethodBeat.i(22477)
        // Stops the tracked animations but leaves the flags in flagViews and does not reset their
        // images.
        stopFlowLight()
        flowTimer?.dispose()
        flowTimer = null
        AppMethodBeat.o(22477)
    }

    private fun startFlowLight(roundNum: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(roundNum), this, false, 6647, 5).isSupported) return
        AppMethodBeat.i(22478)
        LogUtil.log("[LinkFlagGame][startFlowLight_$roundNum]")
        // Plays on both sides' flags of the round at once; a round outside 1 to 3 does nothing.
        when (roundNum) {
            1 -> {
                playFlowLight(viewLeftFirstFlag)
                playFlowLight(viewRightFirstFlag)
            }
            2 -> {
                playFlowLight(viewLeftSecondFlag)
                playFlowLight(viewRightSecondFlag)
            }
            3 -> {
                playFlowLight(viewLeftThirdFlag)
                playFlowLight(viewRightThirdFlag)
            }
        }
        AppMethodBeat.o(22478)
    }

    /**
     * Canceled if roundNum == -1
     *
     * @param roundNum round 1-3 or -1
     */
    fun setRoundTimeout(roundNum: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(roundNum), this, false, 6647, 6).isSupported) return
        AppMethodBeat.i(22479)
        // Every value except -1 arms the timer, including 0 or 4, which then play nothing when it
        // fires.
        if (roundNum == -1) {
            cancelReset()
        } else {
            scheduleReset(roundNum)
        }
        AppMethodBeat.o(22479)
    }

    fun clearFlagImages() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6647, 7).isSupported) return
        AppMethodBeat.i(22480)
        cancelReset()
        // Only flags still in flagViews lose their image. Flags whose flow light already ended
        // were set back to the default image and keep it.
        for (flagView in flagViews) {
            flagView.setImageDrawable(null)
        }
        AppMethodBeat.o(22480)
    }

    private fun playFlowLight(flagView: LiveLinkFlagPkFlagView) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(flagView), this, false, 6647, 8).isSupported) return
        AppMethodBeat.i(22481)
        // A flag that is already animating is left alone, so a second call does not restart it.
        // This early return closes the AppMethodBeat.i pair itself.
        if (flagView.isAnimating().booleanOrFalse) {
            AppMethodBeat.o(22481)
            return
        }

        flagView.stopAnimation()
        // Plays the animation once; the Option value is the current time, so each call passes a
        // different value.
        flagView.setLoopCount(1).setOption(Option.memory("onlyUseFile"), System.currentTimeMillis()).autoPlay(true)
            .setPlayListener(object : DrawablePlayListener() {
                override fun onPlayEnd(drawable: Drawable?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(drawable), this, false, 6645, 0).isSupported) return
                    AppMethodBeat.i(22446)
                    super.onPlayEnd(drawable)
                    LogUtil.log("[LinkFlagGame][startFlowLightAnim]")
                    // When the single loop ends, the flag returns to STATE_DEFAULT, which drops
                    // its win or lose image, and it leaves the tracked list.
                    flagView.setFlagState(0)
                    if (flagViews.contains(flagView)) {
                        flagViews.remove(flagView)
                    }
                    AppMethodBeat.o(22446)
                }
            })
            .load(R.raw.livecommon_flagpk_flowlight)
        // The contains check keeps a flag from being listed twice when it is played again.
        if (!flagViews.contains(flagView)) {
            flagViews.add(flagView)
        }
        AppMethodBeat.o(22481)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6647, 9).isSupported) return
        AppMethodBeat.i(22482)
        // Runs before super, so the timer is disposed and the animations are stopped as the view
        // detaches. No pending callback can start a flow light afterwards.
        clearFlagImages()
        super.onDetachedFromWindow()
        AppMethodBeat.o(22482)
    }

    private fun stopFlowLight() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6647, 10).isSupported) return
        AppMethodBeat.i(22483)
        for (flagView in flagViews) {
            flagView.stopAnimation()
        }
        AppMethodBeat.o(22483)
    }

    companion object
}
