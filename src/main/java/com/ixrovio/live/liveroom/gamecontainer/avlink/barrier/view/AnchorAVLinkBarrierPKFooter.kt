/*
 * Runs the footer of a blocking-mode PK link. At creation it parks the two first-reward banners
 * off-screen and shows the PK-over layout while hiding the buff reward view. onShow fades the
 * PK-over layout in and starts a 120 matching countdown. A game-start message swaps the PK-over
 * layout for the buff reward view, and score messages then refresh buffs, seats and first-reward
 * banners. An overtime step message hides the whole footer, and a continue-chat event hides both
 * inner layouts.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.BarrierPKGameStartMessage
import com.ixrovio.baselive.im.msg.BarrierPKStepChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.FirstRewardInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.avlink.IAVLinkBusiness
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.live_layout_anchor_av_link_barrier_pk_footer.view.*

// 阻塞模式PK 底部区域
class AnchorAVLinkBarrierPKFooter @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), IAVLinkBusiness {

    // Timestamp of the last step-change message received. The initial -1 lets a first message
    // whose timestamp is missing or unparsable (read as 0) still pass the newer-than check.
    private var lastStepTimestamp: Long = -1L

    override fun release() {

    }

    // Each method here pairs AppMethodBeat.i and AppMethodBeat.o with the same number, and every
    // early return calls o before leaving. Most methods also return straight away when
    // PatchDispatcher reports the call as supported.
    init {
        AppMethodBeat.i(47757);

        LayoutInflater.from(context)
                .inflate(R.layout.live_layout_anchor_av_link_barrier_pk_footer, this, true)
        // Must run after inflation, because it moves the inflated banner views.
        resetRewardPositions()

        // The footer starts in the waiting state. The buff reward view appears only after a
        // game-start message.
        layoutPKOver.visibility = View.VISIBLE
        rushPKBuffRewardView.visibility = View.GONE
        AppMethodBeat.o(47757);

    }

    override fun bindData(data: AVLinkData, extraData: AVLinkExtraData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data, extraData), this, false, 4067, 1).isSupported) {
            return
        }
        AppMethodBeat.i(47722);
        AppMethodBeat.o(47722);
    }

    override fun onShow(isVisible: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(isVisible), this, false, 4067, 2).isSupported) {
            return
        }
        AppMethodBeat.i(47724);

        // A detached footer neither animates nor starts the countdown.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(47724);

            return
        }
        startAssembleAnimation()

        matchingTipsFlipper.startMatchCountdown(120)
        AppMethodBeat.o(47724);

    }

    private fun startAssembleAnimation() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4067, 3).isSupported) {
            return
        }
        AppMethodBeat.i(47726);

        // Alpha is set to 0 inside the block so the 200 ms fade starts from transparent. start()
        // runs the fade after a 1000 ms delay.
        please(200) {
            layoutPKOver.alpha = 0f
            animate(layoutPKOver) {
                visible()
            }
        }.withStartDelay(1000).start()
        AppMethodBeat.o(47726);

    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4067, 4).isSupported) {
            return
        }
        AppMethodBeat.i(47730);

        // Runs release() before the superclass detaches the view.
        release()
        super.onDetachedFromWindow()
        AppMethodBeat.o(47730);

    }

    override fun onLiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 4067, 5).isSupported) {
            return
        }
        AppMethodBeat.i(47733);

        when (event) {
            is LiveEvent.BarrierPKContinueChatEvent -> {
                // Also stops the buff view's countdown, so nothing keeps ticking while both
                // layouts are hidden.
                rushPKBuffRewardView?.visibility = View.GONE
                rushPKBuffRewardView?.releaseCountdown()
                layoutPKOver?.visibility = View.GONE
            }
            else -> {
            }
        }
        AppMethodBeat.o(47733);

    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4067, 6).isSupported) {
            return
        }
        AppMethodBeat.i(47735);

        // Handles messages on the UI thread because they change views. Message types other than
        // these three are ignored.
        runOnUiThread {
            when (message) {
                is BarrierPKGameStartMessage -> {
                    matchingTipsFlipper.stopCountdown()
                    showGameStart(message)
                }
                is AVPKLinkScoreChangeMessage -> {
                    updateScore(message)
                }
                is BarrierPKStepChangeMessage -> {
                    // A missing or unparsable timestamp becomes 0.
                    val stepTime = message.timestamp.toLongOrZero
                    // Only a step newer than the previously received one can hide the footer. For
                    // example, with 100 stored, a message stamped 100 or lower is ignored.
                    if (stepTime > lastStepTimestamp) {
                        // The whole footer hides only when the step reports overtime, and the buff
                        // countdown stops with it.
                        if (message.isOverTime.booleanOrFalse()) {
                            visibility = View.GONE
                            rushPKBuffRewardView?.releaseCountdown()
                        }
                    }
                    // Overwritten with every message's stamp, whether or not it passed the check.
                    lastStepTimestamp = stepTime
                }
            }
        }
        AppMethodBeat.o(47735);

    }

    private fun showGameStart(msg: BarrierPKGameStartMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(msg), this, false, 4067, 7).isSupported) {
            return
        }
        AppMethodBeat.i(47738);

        // Hides the waiting layout and shows the buff layout.
        rushPKBuffRewardView?.visibility = View.VISIBLE
        layoutPKOver?.visibility = View.GONE
        // pkBuffs may be null when pkInfo is absent, and it is handed to initBuffView as is.
        rushPKBuffRewardView.initBuffView(msg.pkInfo?.pkBuffs)
        AppMethodBeat.o(47738);

    }

    private fun updateScore(msg: AVPKLinkScoreChangeMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(msg), this, false, 4067, 8).isSupported) {
            return
        }
        AppMethodBeat.i(47742);

        // Nothing updates when pkBuffInfo is null. Inside apply, this is the buff info passed to
        // updateBuffView.
        msg.pkBuffInfo?.apply {
            // If either room's info is missing, the method returns after closing the trace and
            // nothing is updated.
            val myRoomPKInfo = msg.myRoomPkInfo ?: run {
                AppMethodBeat.o(47742);
                return
            }
            val otherRoomPKInfo = msg.otherRoomPkInfo ?: run {
                AppMethodBeat.o(47742);
                return
            }
            rushPKBuffRewardView.updateBuffView(this, myRoomPKInfo, otherRoomPKInfo)
            // Missing participant counts are passed as 0.
            rushPKBuffRewardView.updateSeats(myRoomPKInfo.pkSeatInfoList,
                    otherRoomPKInfo.pkSeatInfoList,
                    myRoomPKInfo.participantCount.intOrZero(),
                    otherRoomPKInfo.participantCount.intOrZero())
            // Each side's banner is shown only when that room carries first-reward info. Both can
            // slide in from the same message.
            myRoomPKInfo.firstRewardInfo?.also {
                showRedFirstReward(it)
            }
            otherRoomPKInfo.firstRewardInfo?.also {
                showBlueFirstReward(it)
            }
        }
        AppMethodBeat.o(47742);

    }

    private fun showRedFirstReward(info: FirstRewardInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(info), this, false, 4067, 9).isSupported) {
            return
        }
        AppMethodBeat.i(47745);

        // The view is made visible and bound before sliding, so it moves in from the offset set by
        // resetRewardPositions.
        redFirstRewardView.visibility = View.VISIBLE
        redFirstRewardView.bindData(info)
        // The banner slides to its resting place in 200 ms. When the slide ends, it waits 3000 ms
        // and then slides back out to the left.
        redFirstRewardView.animate().translationX(0f).setDuration(200).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(animation), this, false, 4064, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(47677);

                // Once the footer is detached, the hide-out step is never scheduled.
                if (!isAttachedToWindow) {
                    AppMethodBeat.o(47677);

                    return
                }
                delayOnUiThread(3000) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4063, 0).isSupported) {
                        return@delayOnUiThread
                    }
                    AppMethodBeat.i(47675);

                    // Returns to the same negative offset used at creation, so the next reward
                    // slides in from the same spot.
                    redFirstRewardView.animate().translationX(-LuxScreenUtil.dp2px(161f).toFloat()).setDuration(200).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            if (PatchDispatcher.dispatch(arrayOf<Any>(animation), this, false, 4062, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(47668);

                            if (!isAttachedToWindow) {
                                AppMethodBeat.o(47668);
                                return
                            }
                            // Hides the banner only after it is off-screen, and only while still
                            // attached.
                            redFirstRewardView.visibleOrGone(false)
                            AppMethodBeat.o(47668);

                        }
                    }).start()
                    AppMethodBeat.o(47675);

                }
                AppMethodBeat.o(47677);

            }
        })
        AppMethodBeat.o(47745);

    }

    private fun showBlueFirstReward(info: FirstRewardInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(info), this, false, 4067, 10).isSupported) {
            return
        }
        AppMethodBeat.i(47748);

        // Mirrors the red banner but on the right side, using a positive offset.
        blueFirstRewardView.visibility = View.VISIBLE
        blueFirstRewardView.bindData(info)
        blueFirstRewardView.animate().translationX(0f).setDuration(200).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(animation), this, false, 4061, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(47662);

                if (!isAttachedToWindow) {
                    AppMethodBeat.o(47662);

                    return
                }
                delayOnUiThread(3000) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4060, 0).isSupported) {
                        return@delayOnUiThread
                    }
                    AppMethodBeat.i(47657);

                    // Slides back out to the right, to the positive offset set in
                    // resetRewardPositions.
                    blueFirstRewardView.animate().translationX(LuxScreenUtil.dp2px(161f).toFloat()).setDuration(200).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            if (PatchDispatcher.dispatch(arrayOf<Any>(animation), this, false, 4059, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(47648);

                            if (!isAttachedToWindow) {
                                AppMethodBeat.o(47648);
                                return
                            }
                            blueFirstRewardView.visibleOrGone(false)
                            AppMethodBeat.o(47648);

                        }
                    }).start()
                    AppMethodBeat.o(47657);

                }
                AppMethodBeat.o(47662);

            }
        })
        AppMethodBeat.o(47748);

    }

    override fun onSeiData(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 4067, 11).isSupported) {
            return
        }
        AppMethodBeat.i(47751);

        AppMethodBeat.o(47751);

    }

    // Places the red banner left of its resting position and the blue banner right of it, both by
    // the offset computed from 161f. The show methods animate translationX to 0 from these
    // positions.
    private fun resetRewardPositions() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4067, 12).isSupported) {
            return
        }
        AppMethodBeat.i(47754);

        redFirstRewardView.translationX = -LuxScreenUtil.dp2px(161f).toFloat()
        blueFirstRewardView.translationX = LuxScreenUtil.dp2px(161f).toFloat()
        AppMethodBeat.o(47754);

    }
}
