/*
 * Drives the bottom strip of a barrier PK link session, switching between a matching countdown, a
 * buff and score panel, and hidden states. State arrives on two paths: BarrierInfoVO snapshots
 * from the Provider observer registered in init go through updateStatus, and room messages from
 * onReceiveMsg are handled on the UI thread for game start, score changes and step changes. Score
 * changes feed the buff view, the seats and the red and blue first-reward banners, which slide in,
 * stay 3 s and slide out. The observer stays registered until release, which onDetachedFromWindow
 * calls.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.base.Provider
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
import com.ixrovio.live.liveroom.common.data.bean.BarrierInfoVO
import com.ixrovio.livecommon.link.entity.LinkPKBuffType
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.BarrierMatchingTipsView
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.BarrierPKBuffRewardView
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.live.liveroom.giftcontainer.effect.view.FirstRewardView
import com.ixrovio.live.utils.ServerTimeUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.pattern.IObserver
import kotlinx.android.synthetic.main.live_layout_link_barrier_pk_footer.view.*

/*
 * Barrier PK 连麦底部view
 */
class LiveLinkBarrierPKFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILiveLinkDecorGameView {

    // Set in init and removed in release; it is nulled after removal so the footer drops its
    // reference.
    private var barrierObserver: IObserver<BarrierInfoVO>? = null

    init {
        // AppMethodBeat.i and .o are paired with the same number, and every early return in this
        // class calls .o first, so a new exit path should do the same.
        AppMethodBeat.i(53081)

        // Inflates into this FrameLayout with attachToRoot true, so the synthetic references such
        // as layoutPKOver resolve against this view.
        LayoutInflater.from(context).inflate(R.layout.live_layout_link_barrier_pk_footer, this, true)
        visibility = View.VISIBLE

        // Both panels start hidden; updateStatus, showGameStart or startAssembleAnimation later
        // decide which one appears.
        layoutPKOver.visibility = View.GONE
        rushPKBuffRewardView.visibility = View.GONE

        barrierObserver = object : IObserver<BarrierInfoVO> {
            override fun onChange(vo: BarrierInfoVO?) {
                // When the dispatcher reports the call as supported, the body is skipped; the same
                // guard opens every method and lambda in this class.
                if (PatchDispatcher.dispatch(arrayOf<Any?>(vo), this, false, 4599, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(53050)
                // A null snapshot is ignored, so updateStatus only ever receives a non-null vo
                // from this path.
                if (vo == null) {
                    AppMethodBeat.o(53050)
                    return
                }

                updateStatus(vo)
                AppMethodBeat.o(53050)
            }
        }
        // Registration happens at construction, not on attach, and is undone only by release().
        Provider.instance.observe(BarrierInfoVO::class.java).addObserver(barrierObserver)

        // The footer sets its own full-width, 44 dp tall ConstraintLayout params.
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            LuxScreenUtil.dp2px(44F)
        )
        AppMethodBeat.o(53081)
    }

    // Newest BarrierPKStepChangeMessage timestamp seen so far; -1 lets the first message with any
    // non-negative timestamp count as newer.
    private var lastStepTime: Long = -1

    // Maps status to UI: 1 or 2 shows the buff panel and replays the cached score change, 4 hides
    // both panels, 3 hides the whole footer, and any other value starts the assemble animation and
    // the matching countdown.
    private fun updateStatus(vo: BarrierInfoVO?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(vo), this, false, 4609, 3).isSupported) {
            return
        }
        AppMethodBeat.i(53069)
        val provider = ServerTimeUtils
        // Server-aligned clock, compared with vo.startTime below to find how much of the matching
        // window is left.
        val now = provider.getLocalServerTime()

        // Status 1 or 2 rebuilds the buff panel from BarrierPKDataSource.linkScoreChange, so the
        // panel shows the last cached score instead of waiting for the next score message.
        if (1 <= vo?.status.intOrZero() && vo?.status.intOrZero() <= 2) {
            rushPKBuffRewardView?.visibility = View.VISIBLE
            layoutPKOver?.visibility = View.GONE

            val scoreChange = BarrierPKDataSource.linkScoreChange
            if (scoreChange != null) {
                // initBuffView runs only for buff types LinkPKBuffType accepts; the score view is
                // updated in either case.
                if (LinkPKBuffType.isValidType(scoreChange.pkBuffInfo?.buffType)) {
                    rushPKBuffRewardView.initBuffView(scoreChange.pkBuffInfo)
                }
                updateScoreView(scoreChange)
            }
        } else if (4 == vo?.status.intOrZero()) {
            rushPKBuffRewardView?.visibility = View.GONE
            layoutPKOver?.visibility = View.GONE
        } else if (3 == vo?.status.intOrZero()) {
            setVisibility(View.GONE)
        } else {
            // The assemble animation starts before the countdown check, so it runs even when the
            // window has already expired.
            startAssembleAnimation()
            // remaining time of the 120 s matching window, in milliseconds
            val remains = (
                    120000L
                            - (now - vo?.startTime.toLongOrZero)
                    )
            // Rounds remains to the nearest second, halves up: remains 45600 gives second 45, and
            // 45.6 + 0.5 = 46.1 >= 46 picks 46; remains 45400 gives 45.9 < 46 and stays at 45.
            var second = (remains / 1000)
            val secondNext = second + 1
            second = if ((remains / 1000f + 0.5f) >= secondNext) {
                secondNext
            } else {
                second
            }
            // Negative only once remains reaches -1000 ms or less: -1000 truncates to -1, and -1.0
            // + 0.5 = -0.5 < 0 keeps -1, so the method returns; -999 truncates to 0 and starts a
            // zero countdown.
            if (second < 0) {
                AppMethodBeat.o(53069)
                return
            }
            matchingTipsFlipper.startMatchCountdown(second)
        }
        AppMethodBeat.o(53069)
    }

    override fun setFragmentManagerProvider(provider: () -> FragmentManager?) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(provider), this, false, 4609, 0).isSupported) {
            return
        }
        AppMethodBeat.i(53066)
        AppMethodBeat.o(53066)
    }

    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData, essential: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data, extraData, java.lang.Boolean.valueOf(essential)), this, false, 4609, 1).isSupported) {
            return
        }
        AppMethodBeat.i(53067)

        AppMethodBeat.o(53067)
    }

    override fun onLinkStateChanged(connected: Boolean, selfInLink: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(java.lang.Boolean.valueOf(connected), java.lang.Boolean.valueOf(selfInLink)), this, false, 4609, 2).isSupported) {
            return
        }
        AppMethodBeat.i(53068)

        if (!isAttachedToWindow) {
            AppMethodBeat.o(53068)
            return
        }
        AppMethodBeat.o(53068)
    }

    // Unregisters the observer added in init, after which Provider updates no longer reach
    // updateStatus.
    override fun release() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4609, 4).isSupported) {
            return
        }
        AppMethodBeat.i(53070)

        Provider.instance.observe(BarrierInfoVO::class.java).removeObserver(barrierObserver)
        barrierObserver = null
        AppMethodBeat.o(53070)

    }

    override fun onLiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 4609, 5).isSupported) {
            return
        }
        AppMethodBeat.i(53071)

        // Continuing the chat tears down the PK UI: the buff countdown is released before both
        // panels are hidden, while the footer itself stays visible.
        if (event is LiveEvent.BarrierPKContinueChatEvent) {
            rushPKBuffRewardView?.releaseCountdown()
            rushPKBuffRewardView?.visibility = View.GONE
            layoutPKOver?.visibility = View.GONE
        }
        AppMethodBeat.o(53071)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4609, 6).isSupported) {
            return
        }
        AppMethodBeat.i(53072)

        // The type dispatch and all view changes run inside runOnUiThread; message types not
        // listed fall through the when with no effect.
        runOnUiThread {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4600, 0).isSupported) {
                return@runOnUiThread
            }
            AppMethodBeat.i(53052)

            when (message) {
                is BarrierPKGameStartMessage -> {
                    // Game start ends the matching phase: the countdown started by updateStatus is
                    // stopped before the buff panel takes its place.
                    matchingTipsFlipper.stopCountdown()

                    showGameStart(message)
                }

                is AVPKLinkScoreChangeMessage -> {
                    updateScoreView(message)
                }
                is BarrierPKStepChangeMessage -> {
                    // Only an over-time step with a timestamp newer than any seen hides the
                    // footer; for example, after a step stamped 100, an over-time step stamped 90
                    // is ignored. Because lastStepTime keeps the maximum, an older message never
                    // lowers it.
                    val newStepTime = message.timestamp.toLongOrZero
                    if (newStepTime > lastStepTime && message.isOverTime.booleanOrFalse) {
                        setVisibility(View.GONE)
                        rushPKBuffRewardView?.releaseCountdown()
                    }
                    lastStepTime = maxOf(lastStepTime, newStepTime)
                }
            }
            AppMethodBeat.o(53052)
        }
        AppMethodBeat.o(53072)

    }

    // Shows the buff panel with the PK's buff list and hides the PK-over layout; when pkInfo is
    // null, the null list is passed on as is.
    private fun showGameStart(message: BarrierPKGameStartMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4609, 7).isSupported) {
            return
        }
        AppMethodBeat.i(53073)

        rushPKBuffRewardView?.visibility = View.VISIBLE
        layoutPKOver?.visibility = View.GONE
        rushPKBuffRewardView.initBuffView(message.pkInfo?.pkBuffs)
        AppMethodBeat.o(53073)

    }

    // Updates only when the buff info and both rooms' PK info are present; any missing one ends
    // the call with no change. My room feeds the red first-reward banner and the other room feeds
    // the blue one.
    private fun updateScoreView(message: AVPKLinkScoreChangeMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4609, 8).isSupported) {
            return
        }
        AppMethodBeat.i(53074)

        val buffInfo = message.pkBuffInfo ?: run {
            AppMethodBeat.o(53074)
            return
        }
        val myRoomPkInfoResult = message.myRoomPkInfo ?: run {
            AppMethodBeat.o(53074)
            return
        }
        val otherRoomPkInfoResult = message.otherRoomPkInfo ?: run {
            AppMethodBeat.o(53074)
            return
        }
        rushPKBuffRewardView.updateBuffView(buffInfo, myRoomPkInfoResult, otherRoomPkInfoResult)
        // Participant counts go through intOrZero before reaching updateSeats.
        rushPKBuffRewardView.updateSeats(myRoomPkInfoResult.pkSeatInfoList, otherRoomPkInfoResult.pkSeatInfoList, myRoomPkInfoResult.participantCount.intOrZero(), otherRoomPkInfoResult.participantCount.intOrZero())
        myRoomPkInfoResult.firstRewardInfo?.let { showRedFirstReward(it) }
        otherRoomPkInfoResult.firstRewardInfo?.let { showBlueFirstReward(it) }
        AppMethodBeat.o(53074)

    }

    // Fades in layoutPKOver: alpha is set to 0 first, then after a 1000 ms delay a 200 ms
    // pleaseanimate run takes it to the library's visible state.
    private fun startAssembleAnimation() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4609, 9).isSupported) {
            return
        }
        AppMethodBeat.i(53075)

        please(200L) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(this), this, false, 4608, 0).isSupported) {
                return@please
            }
            AppMethodBeat.i(53065)
            layoutPKOver.alpha = 0f
            animate(layoutPKOver) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(this), this, false, 4607, 0).isSupported) {
                    return@animate
                }
                AppMethodBeat.i(53062)
                visible()
                AppMethodBeat.o(53062)
            }
            AppMethodBeat.o(53065)
        }.withStartDelay(1000L).start()
        AppMethodBeat.o(53075)

    }

    /**
     * 展示红队首充打赏
     */
    private fun showRedFirstReward(rewardInfo: FirstRewardInfo) {
        // Slides the red banner to translationX 0 over 200 ms, holds it for 3000 ms, then slides
        // it 161 dp left and sets it gone. This first animate() chain has no start() call, because
        // a ViewPropertyAnimator starts by itself on the next frame.
        if (PatchDispatcher.dispatch(arrayOf<Any>(rewardInfo), this, false, 4609, 10).isSupported) {
            return
        }
        AppMethodBeat.i(53076)

        redFirstRewardView.visibility = View.VISIBLE
        redFirstRewardView.bindData(rewardInfo)
        redFirstRewardView.apply {
            animate()
                .translationX(0f)
                .setDuration(200)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(animation), this, false, 4606, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(53060)
                        // The attach check runs at each stage, so a callback that fires after the
                        // footer has left the window skips the next step and the banner keeps its
                        // current position and visibility.
                        if (!this@LiveLinkBarrierPKFooter.isAttachedToWindow) {
                            AppMethodBeat.o(53060)
                            return
                        }
                        delayOnUiThread(3000) {
                            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4605, 0).isSupported) {
                                return@delayOnUiThread
                            }
                            AppMethodBeat.i(53059)

                            // The red banner exits toward negative X, and the blue banner below
                            // mirrors this toward positive X.
                            this@LiveLinkBarrierPKFooter.redFirstRewardView.animate()
                                .translationX(-LuxScreenUtil.dp2px(161f).toFloat())
                                .setDuration(200)
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        if (PatchDispatcher.dispatch(arrayOf<Any>(animation), this, false, 4604, 0).isSupported) {
                                            return
                                        }
                                        AppMethodBeat.i(53057)
                                        if (!this@LiveLinkBarrierPKFooter.isAttachedToWindow) {
                                            AppMethodBeat.o(53057)
                                            return
                                        }
                                        this@LiveLinkBarrierPKFooter.redFirstRewardView.visibleOrGone(false)
                                        AppMethodBeat.o(53057)

                                    }
                                }).start()
                            AppMethodBeat.o(53059)

                        }
                        AppMethodBeat.o(53060)

                    }
                })
        }
        AppMethodBeat.o(53076)

    }

    /**
     * 展示蓝方首充打赏
     */
    private fun showBlueFirstReward(rewardInfo: FirstRewardInfo) {
        // Mirrors showRedFirstReward for the blue banner, with the same 200 ms slide-in and 3000
        // ms hold, but it exits 161 dp to the right.
        if (PatchDispatcher.dispatch(arrayOf<Any>(rewardInfo), this, false, 4609, 11).isSupported) {
            return
        }
        AppMethodBeat.i(53077)

        blueFirstRewardView.visibility = View.VISIBLE
        blueFirstRewardView.bindData(rewardInfo)
        blueFirstRewardView.apply {
            animate()
                .translationX(0f)
                .setDuration(200)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(animation), this, false, 4603, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(53056)
                        if (!this@LiveLinkBarrierPKFooter.isAttachedToWindow) {
                            AppMethodBeat.o(53056)
                            return
                        }
                        delayOnUiThread(3000) {
                            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4602, 0).isSupported) {
                                return@delayOnUiThread
                            }
                            AppMethodBeat.i(53055)

                            this@LiveLinkBarrierPKFooter.blueFirstRewardView.animate()
                                .translationX(LuxScreenUtil.dp2px(161f).toFloat())
                                .setDuration(200)
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        if (PatchDispatcher.dispatch(arrayOf<Any>(animation), this, false, 4601, 0).isSupported) {
                                            return
                                        }
                                        AppMethodBeat.i(53053)
                                        if (!this@LiveLinkBarrierPKFooter.isAttachedToWindow) {
                                            AppMethodBeat.o(53053)
                                            return
                                        }
                                        this@LiveLinkBarrierPKFooter.blueFirstRewardView.visibleOrGone(false)

                                        AppMethodBeat.o(53053)

                                    }
                                }).start()
                            AppMethodBeat.o(53055)

                        }
                        AppMethodBeat.o(53056)

                    }
                })
        }
        AppMethodBeat.o(53077)

    }

    override fun onSeiData(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 4609, 12).isSupported) {
            return
        }
        AppMethodBeat.i(53078)

        AppMethodBeat.o(53078)

    }

    // Detaching calls release() before super, so the Provider observer is removed whenever the
    // view leaves the window. Banner callbacks that arrive afterwards are stopped by their
    // isAttachedToWindow checks.
    public override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4609, 13).isSupported) {
            return
        }
        AppMethodBeat.i(53079)

        release()
        super.onDetachedFromWindow()
        AppMethodBeat.o(53079)

    }


}
