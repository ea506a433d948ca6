/*
 * Footer view for a barrier PK link session that switches between a buff reward panel, a matching
 * countdown and the red and blue first-reward banners. It registers an observer on the Provider's
 * BarrierInfoVO stream when built, and each status it receives picks which child views show. Room
 * messages arriving through onReceiveMsg then drive game start, score and step updates on the UI
 * thread. Score changes feed both the buff panel and the first-reward banners. The observer is
 * removed in release, which detaching from the window calls.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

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
import com.ixrovio.live.liveroom.gamecontainer.avlink.IAVLinkBusiness
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.giftcontainer.effect.view.FirstRewardView
import com.ixrovio.live.utils.ServerTimeUtils
import com.velvatra.pattern.IObserver
import com.velvatra.lux.utils.LuxScreenUtil

/*
 * 路障PK底部视图：Buff奖励、首次奖励展示与匹配倒计时
 */
class AVLinkBarrierPKFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAVLinkBusiness {

    //上一次PKStep消息时间戳
    private var lastStepTimestamp: Long = -1L

    /**
     * Nullable so that release can drop the reference after unregistering it; null status objects
     * are ignored.
     */
    private var barrierInfoObserver : IObserver<BarrierInfoVO>? = IObserver<BarrierInfoVO> {
        it?.let { updateBarrierStatus(it) }
    }

    /**
     * The layout is inflated straight into this FrameLayout, and both the PK-over layout and the
     * buff panel start hidden until a status or start message says which should appear.
     */
    init {
        LayoutInflater.from(context).inflate(
            R.layout.live_layout_av_link_barrier_pk_footer, this, true
        )
        visibility = View.VISIBLE
        requireViewById<ConstraintLayout>(R.id.layoutPKOver).visibility = View.GONE
        requireViewById<BarrierPKBuffRewardView>(R.id.rushPKBuffRewardView).visibility = View.GONE
        Provider.instance.observe(BarrierInfoVO::class.java).addObserver(barrierInfoObserver)
    }

    override fun bindData(data: AVLinkData, extraData: AVLinkExtraData) {
    }

    /**
     * Returns early when detached; otherwise it also does nothing, so show state never changes the
     * footer.
     */
    override fun onShow(state: Boolean) {
        //无状态变化逻辑
        if (!isAttachedToWindow) return
    }

    /**
     * Maps the status code to view state: 1 or 2 shows the buff panel and replays the last cached
     * score, 3 hides the whole footer, 4 hides both panels, and any other value, 0 included, runs
     * the matching animation and countdown.
     */
    private fun updateBarrierStatus(it: BarrierInfoVO) {
        val timeNow = ServerTimeUtils.getLocalServerTime()
        if (it.status.intOrZero() in 1..2) {
            findViewById<BarrierPKBuffRewardView>(R.id.rushPKBuffRewardView)?.visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layoutPKOver)?.visibility = View.GONE
            // Uses the score message cached in BarrierPKDataSource, so a status arriving mid-game
            // restores the current buffs, seats and first rewards without waiting for the next
            // score message.
            BarrierPKDataSource.linkScoreChange?.let {
                if (LinkPKBuffType.isValidType(it.pkBuffInfo?.buffType))
                    requireViewById<BarrierPKBuffRewardView>(R.id.rushPKBuffRewardView).initBuffView(it.pkBuffInfo)
                updateScore(it)
            }
        } else if (it.status.intOrZero() == 3) {
            visibility = View.GONE
        } else if (it.status.intOrZero() == 4) {
            findViewById<BarrierPKBuffRewardView>(R.id.rushPKBuffRewardView)?.visibility =
                View.GONE
            findViewById<ConstraintLayout>(R.id.layoutPKOver)?.visibility = View.GONE
        } else {
            // Remaining time counts from the status start time toward a fixed 120000 ms matching
            // limit.
            startAssembleAnimation()
            //到匹配最大时间的剩余时间，-0.5s按Ceil算
            val remainTime =
                120000L - (timeNow - it.startTime.toLongOrZero)
            // Long division truncates, then the float check rounds to the nearest second: 45600 ms
            // gives 45, and 45.6 + 0.5 = 46.1 reaches 46, so 46; 45400 ms gives 45.9, below 46, so
            // 45.
            var matchingRemainTime = remainTime / 1000
            val matchingRemainFloat = remainTime / 1000f
            if (matchingRemainFloat + 0.5F >= (matchingRemainTime + 1)) {
                matchingRemainTime++
            }
            // Integer division truncates toward zero, so -300 ms still yields 0 and starts a zero
            // countdown, while -1600 ms yields -1 and skips the countdown.
            if (matchingRemainTime < 0) return
            requireViewById<BarrierMatchingTipsView>(R.id.matchingTipsFlipper).startMatchCountdown(
                matchingRemainTime
            )
        }
    }

    /**
     * Only unregisters the status observer; reward animations already running are not cancelled
     * here.
     */
    override fun release() {
        Provider.instance.observe(BarrierInfoVO::class.java).removeObserver(barrierInfoObserver)
        barrierInfoObserver = null
    }

    /**
     * Continuing to chat after the PK stops the buff countdown and hides both panels, but leaves
     * the footer itself visible.
     */
    override fun onLiveEvent(event: LiveEvent) {
        if (event is LiveEvent.BarrierPKContinueChatEvent) {
            findViewById<BarrierPKBuffRewardView>(R.id.rushPKBuffRewardView)?.releaseCountdown()
            findViewById<BarrierPKBuffRewardView>(R.id.rushPKBuffRewardView)?.visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.layoutPKOver)?.visibility = View.GONE
        }
    }

    /**
     * Messages may arrive off the main thread, so every view change is posted to the UI thread
     * first.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        runOnUiThread {
            when (message) {
                is BarrierPKGameStartMessage -> {
                    // Game start ends matching, so the matching countdown is stopped before the
                    // buff panel replaces the PK-over layout.
                    requireViewById<BarrierMatchingTipsView>(R.id.matchingTipsFlipper).stopCountdown()
                    showGameStart(message)
                }
                is AVPKLinkScoreChangeMessage -> {
                    updateScore(message)
                }
                is BarrierPKStepChangeMessage -> {
                    val timestampNow = message.timestamp.toLongOrZero
                    // Only a step newer than the last one handled can hide the footer; an overtime
                    // step hides it and stops the buff countdown.
                    if (timestampNow > lastStepTimestamp) {
                        if (message.isOverTime.booleanOrFalse()) {
                            visibility = View.GONE
                            findViewById<BarrierPKBuffRewardView>(R.id.rushPKBuffRewardView)?.releaseCountdown()
                        }
                    }
                    // Stores the timestamp of the message just handled, whether or not it was
                    // acted on.
                    lastStepTimestamp = timestampNow
                }
            }
        }
    }

    /**
     * Shows the buff panel with the buffs listed in the start message and hides the PK-over
     * layout.
     */
    private fun showGameStart(message: BarrierPKGameStartMessage) {
        findViewById<BarrierPKBuffRewardView>(R.id.rushPKBuffRewardView)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.layoutPKOver)?.visibility = View.GONE
        requireViewById<BarrierPKBuffRewardView>(R.id.rushPKBuffRewardView).initBuffView(message.pkInfo?.pkBuffs)
    }

    /**
     * Any missing buff, own-room or other-room info drops the whole update, so seats and banners
     * change only when all three are present.
     */
    private fun updateScore(message: AVPKLinkScoreChangeMessage) {
        val buffInfo = message.pkBuffInfo ?: return
        val myRoomPkInfo = message.myRoomPkInfo ?: return
        val otherRoomPkInfo = message.otherRoomPkInfo ?: return

        requireViewById<BarrierPKBuffRewardView>(R.id.rushPKBuffRewardView).updateBuffView(buffInfo, myRoomPkInfo, otherRoomPkInfo)
        requireViewById<BarrierPKBuffRewardView>(R.id.rushPKBuffRewardView).updateSeats(
            myRoomPkInfo.pkSeatInfoList,
            otherRoomPkInfo.pkSeatInfoList,
            myRoomPkInfo.participantCount.intOrZero(),
            otherRoomPkInfo.participantCount.intOrZero(),
        )
        // The own room's first reward goes to the red banner and the other room's to the blue
        // banner.
        myRoomPkInfo.firstRewardInfo?.let { showRedFirstReward(it) }
        otherRoomPkInfo.firstRewardInfo?.let { showBlueFirstReward(it) }
    }

    /**
     * The PK-over layout is made transparent at once, then after a 1000 ms delay animated to
     * visible over 200 ms.
     */
    private fun startAssembleAnimation() {
        please(200L) {
            requireViewById<ConstraintLayout>(R.id.layoutPKOver).alpha = 0f
            animate(requireViewById<ConstraintLayout>(R.id.layoutPKOver)) {
                visible()
            }
        }.withStartDelay(1000L).start()
    }

    /**
     * Slides the red banner to its resting position in 200 ms, holds it for 3000 ms, then slides
     * it 161 dp to the left and hides it.
     */
    private fun showRedFirstReward(firstRewardInfo: FirstRewardInfo) {
        requireViewById<FirstRewardView>(R.id.redFirstRewardView).visibility = View.VISIBLE
        requireViewById<FirstRewardView>(R.id.redFirstRewardView).bindData(firstRewardInfo)
        requireViewById<FirstRewardView>(R.id.redFirstRewardView).animate()
            .translationX(0f).setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Both end callbacks check attachment so that no view is touched once the
                    // footer has left the window.
                    if (!isAttachedToWindow) return
                    this.delayOnUiThread(3000) {
                        requireViewById<FirstRewardView>(R.id.redFirstRewardView).animate()
                            .translationX(-LuxScreenUtil.dp2px(161F).toFloat()).setDuration(200)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    if (!isAttachedToWindow) return
                                    requireViewById<FirstRewardView>(R.id.redFirstRewardView).visibleOrGone(false)
                                }
                            }).start()
                    }
                }
            })
    }

    /**
     * Same sequence as the red banner, but the exit slides 161 dp to the right, toward the
     * opposite edge.
     */
    private fun showBlueFirstReward(firstRewardInfo: FirstRewardInfo) {
        requireViewById<FirstRewardView>(R.id.blueFirstRewardView).visibility = View.VISIBLE
        requireViewById<FirstRewardView>(R.id.blueFirstRewardView).bindData(firstRewardInfo)
        requireViewById<FirstRewardView>(R.id.blueFirstRewardView).animate()
            .translationX(0f).setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (!isAttachedToWindow) return
                    this.delayOnUiThread(3000) {
                        requireViewById<FirstRewardView>(R.id.blueFirstRewardView).animate()
                            .translationX(LuxScreenUtil.dp2px(161F).toFloat()).setDuration(200)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    if (!isAttachedToWindow) return
                                    requireViewById<FirstRewardView>(R.id.blueFirstRewardView).visibleOrGone(false)
                                }
                            }).start()
                    }
                }
            })
    }

    /**
     * 收到SEI信息时调用
     */
    override fun onSeiData(data: SEIData) {
    }

    /**
     * Detaching unregisters the status observer before the framework's own detach handling runs.
     */
    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }
}
