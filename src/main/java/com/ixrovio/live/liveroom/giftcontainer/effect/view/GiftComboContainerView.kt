/*
 * Shows incoming gift reward combo messages in two stacked combo views inflated from a layout, and
 * queues the ones that cannot be shown yet. addMessage tries each placement in turn: merging into
 * a combo already on screen, the slot reserved for the viewer's own messages, then the primary and
 * secondary free slot, and finally a queue. When either view hides, the shared listener polls the
 * next queued message (own messages first) and routes it back through addMessage. The views can
 * trade positions through an animated translationY swap: inSureLocation records the current
 * arrangement and mySelfBottom picks which position holds own messages.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.orDefault
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectParameter
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectViewListener
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlin.math.max

class GiftComboContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Own messages are polled before any in otherMessages. Both queues are concurrent because the
     * trimming timer touches otherMessages from the RxJava computation thread that
     * Flowable.interval runs on.
     */
    private val mySelfMessages = ConcurrentLinkedQueue<GiftRewardMessage>()
    private val otherMessages = ConcurrentLinkedQueue<GiftRewardMessage>()
    /**
     * At most one trimming timer runs; a new one starts only when this is null or already
     * disposed.
     */
    private var comboTimer: Disposable? = null
    private var effectListener: EffectViewListener? = null
    private var mySelfBottom: Boolean = false
    /**
     * Lazy so findViewById runs after init has inflated the layout; the target is reassigned on
     * every swap.
     */
    private val topToBottomAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofPropertyValuesHolder(
            findViewById<GiftRewardComboView>(R.id.rewardCombo1),
            topToBottomValueViewHolder
        ).apply {
            duration = 230
        }
    }
    private val topToBottomValueViewHolder: PropertyValuesHolder by lazy {
        PropertyValuesHolder.ofFloat("translationY", 0f)
    }
    private val bottomToTopAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofPropertyValuesHolder(
            findViewById<GiftRewardComboView>(R.id.rewardCombo2),
            bottomToTopValueViewHolder
        ).apply {
            duration = 230
        }
    }
    private val bottomToTopValueViewHolder: PropertyValuesHolder by lazy {
        PropertyValuesHolder.ofFloat("translationY", 0f)
    }
    private var topFirst = true
    /**
     * True while rewardCombo1 is the top view (both untranslated); flipped by each
     * animateComboSwap and restored on detach.
     */
    private var inSureLocation = true
    private val comboOffset: Float = ResourceUtil.getDimen(R.dimen.qb_px_50).toFloat()
    private val queueLimit: Int
        get() = LiveRepository.sharedInstance.giftQueueSize

    /**
     * 其他用户的combo队列是否超出上限
     */
    private val isOtherQueueOverflow: Boolean
        get() = otherMessages.size > queueLimit

    private val curTopComboView: GiftRewardComboView
        get() = if (inSureLocation) {
            requireViewById(R.id.rewardCombo1)
        } else {
            requireViewById(R.id.rewardCombo2)
        }

    private val curBottomComboView: GiftRewardComboView
        get() = if (inSureLocation) {
            requireViewById(R.id.rewardCombo2)
        } else {
            requireViewById(R.id.rewardCombo1)
        }

    /**
     * When mySelfBottom is true this is the current top view, otherwise the current bottom one.
     */
    private val myselfCombo: GiftRewardComboView
        get() = if (mySelfBottom) {
            curTopComboView
        } else {
            curBottomComboView
        }

    private val rewardComboListener = object : GiftRewardComboView.RewardComboListener {

        // The polled message goes through addMessage, so it may land in either view, not
        // necessarily the one that just hid.
        override fun onComboHidden(rewardComboView: GiftRewardComboView) {
            val giftRewardMessage = pollNextMessage()
            if (giftRewardMessage != null) {
                applyComboIfNeeded(giftRewardMessage, rewardComboView)
                addMessage(giftRewardMessage)
            }
        }

        // The condition holds for own messages and for others while the queue is within the limit;
        // select chooses between durationMax and durationMin by it, so a crowded queue can drain
        // faster.
        override fun getDisplayDuration(message: GiftRewardMessage): Long {
            return select(
                message.isMyself || !isOtherQueueOverflow,
                message.durationMax,
                message.durationMin
            )
        }

        override fun onUserClick(uid: String) {
            effectListener?.onEffectEvent(uid)
        }
    }

    /**
     * Inflation must come first so both children exist; they share one listener.
     */
    init {
        View.inflate(context, R.layout.live_gift_reward_aisle_layout, this)
        requireViewById<GiftRewardComboView>(R.id.rewardCombo1).setRewardComboListener(
            rewardComboListener)
        requireViewById<GiftRewardComboView>(R.id.rewardCombo2).setRewardComboListener(
            rewardComboListener)
    }


    fun addMessage(message: GiftRewardMessage?) {

        message ?: return

        // Short-circuit order matters, because each step may show, merge or queue the message. A
        // repeat of an on-screen combo is absorbed by placeInCombos and never queued, and own
        // messages never get past placeMySelfMessage.
        if (!placeInCombos(message)
                && !placeMySelfMessage(message)
                && !tryPlaceMessage(selectPrimaryCombo(), message)
                && !tryPlaceMessage(selectSecondaryCombo(), message)) {
            enqueueMessage(message)
        }
    }


    fun setNavigationListener(effectListener: EffectViewListener) {
        this@GiftComboContainerView.effectListener = effectListener
    }

    /**
     * 设置顶部的combo优先展示
     */
    fun setTopFirst(topFirst: Boolean) {
        // topFirst later decides whether applyEffectParameter uses offsetY or the computed bottom
        // position.
        this.topFirst = topFirst
        findViewById<GiftRewardComboView>(R.id.rewardCombo1)?.setFullScreen(topFirst)
        findViewById<GiftRewardComboView>(R.id.rewardCombo2)?.setFullScreen(topFirst)
    }

    /**
     * 外部调用 重置状态 清除所有队列状态
     */
    fun clearAll() {
        // Only queues, running swaps and both views are reset; comboTimer, inSureLocation and the
        // views' translations stay as they are.
        mySelfMessages.clear()
        otherMessages.clear()
        topToBottomAnimator.cancel()
        bottomToTopAnimator.cancel()
        findViewById<GiftRewardComboView>(R.id.rewardCombo1)?.reset()
        findViewById<GiftRewardComboView>(R.id.rewardCombo2)?.reset()
    }

    fun applyEffectParameter(effectParameter: EffectParameter) {
        // mirror changes which position is the own slot and which is primary.
        mySelfBottom = effectParameter.mirror
        translationY = if (topFirst) {
            effectParameter.offsetY.toFloat()
        } else {
            computeTranslationY(effectParameter.frame)
        }
    }

    /**
     * Example: screen 2000, status bar 80, frame 40 and qb_px_64 = 64 give 2000 - 80 - 64 = 1856,
     * minus qb_px_100 (say 100) = 1756.
     */
    private fun computeTranslationY(frame: Int): Float {
        val giftCountShiftTop = ResourceUtil.getDimen(R.dimen.qb_px_64)
        return (LuxScreenUtil.getScreenHeight() - LuxStatusBarHelper.getStatusBarHeight(context) - max(
            frame,
            giftCountShiftTop
        )).toFloat() - ResourceUtil.getDimen(R.dimen.qb_px_100)
    }

    private fun applyComboIfNeeded(rewardMessage: GiftRewardMessage, rewardComboView: GiftRewardComboView) {
        // Swaps only when the view that hid is the own slot, it is now empty, and the next message
        // is someone else's.
        if (rewardComboView == myselfCombo && (myselfCombo.getComboMsg() == null && !rewardMessage.isMyself)) {
            animateComboSwap()
        }
    }

    private fun animateComboSwap() {
        // A single value makes the animator start from the current translationY. On the first
        // swap, the top view moves down by comboOffset and the bottom view moves up by it; the
        // next swap returns both to 0.
        topToBottomValueViewHolder.setFloatValues(if (inSureLocation) comboOffset else 0f)
        topToBottomAnimator.target = curTopComboView
        topToBottomAnimator.start()
        bottomToTopValueViewHolder.setFloatValues(if (inSureLocation) -comboOffset else 0f)
        bottomToTopAnimator.target = curBottomComboView
        bottomToTopAnimator.start()
        // The flag flips as the animation starts, so the cur* getters report the new arrangement
        // at once.
        inSureLocation = !inSureLocation
    }

    /**
     * Checks the view that is not the own slot; if it holds a combo, the views swap before a free
     * slot is filled.
     */
    private fun swapIfCurrentHasCombo() {
        if (mySelfBottom) {
            if (curBottomComboView.getComboMsg() != null) {
                animateComboSwap()
            }
        } else {
            if (curTopComboView.getComboMsg() != null) {
                animateComboSwap()
            }
        }
    }

    private fun isHigherHitCount(currentMessage: GiftRewardMessage?, candidate: GiftRewardMessage): Boolean {
        // A missing current message counts as 1 hit; the candidate must be strictly higher.
        return candidate.hitCount > currentMessage?.hitCount.orDefault(1)
    }

    private fun enqueueMessage(rewardMessage: GiftRewardMessage) {
        if (rewardMessage.isMyself) {
            val currentQueueMessage = mySelfMessages.find {
                it.hasCombo(rewardMessage)
            }
            // A repeat combo only upgrades the queued entry through convertMessage when its
            // hitCount is higher; otherwise it is dropped.
            if (currentQueueMessage != null) {
                if (rewardMessage.hitCount > currentQueueMessage.hitCount) {
                    currentQueueMessage.convertMessage(rewardMessage)
                }
            } else {
                mySelfMessages.add(rewardMessage)
            }
        } else {
            val currentQueueMessage = otherMessages.find {
                it.hasCombo(rewardMessage)
            }
            if (currentQueueMessage != null) {
                if (rewardMessage.hitCount > currentQueueMessage.hitCount) {
                    currentQueueMessage.convertMessage(rewardMessage)
                }
            } else {
                otherMessages.add(rewardMessage)
                if (isOtherQueueOverflow) {
                    // Starts the trimming timer only on overflow and only if none is running.
                    if (comboTimer == null || comboTimer?.isDisposed == true) {

                        // 每秒移除一条钻石最少的消息，直到队列不再超出上限
                        comboTimer =
                            Flowable.interval(0, 1, TimeUnit.SECONDS).subscribe {
                                if (isOtherQueueOverflow) {
                                    // Drops the message with the fewest diamonds; on a tie, the
                                    // first one found.
                                    otherMessages.minBy { it.diamond }?.let {
                                        otherMessages.remove(it)
                                    }
                                }
                                if (!isOtherQueueOverflow) {
                                    comboTimer?.dispose()
                                }
                            }
                    }
                }
            }
        }
    }

    /**
     * Picks between the two current positions by mySelfBottom; selectSecondaryCombo passes them in
     * the opposite order.
     */
    private fun selectPrimaryCombo(): GiftRewardComboView {
        return select(mySelfBottom, curTopComboView, curBottomComboView)
    }

    private fun selectSecondaryCombo(): GiftRewardComboView {
        return select(mySelfBottom, curBottomComboView, curTopComboView)
    }

    private fun tryPlaceMessage(rewardComboView: GiftRewardComboView, message: GiftRewardMessage): Boolean {
        if (rewardComboView.getComboMsg() == null) {
            // The swap may move this view to the other position before it shows the message.
            swapIfCurrentHasCombo()
            rewardComboView.showCombo(message)
            return true
        }
        return false
    }

    private fun placeMySelfMessage(rewardMessage: GiftRewardMessage): Boolean {
        // For own messages every branch returns true, so they never fall through to the free-slot
        // steps.
        if (rewardMessage.isMyself) {
            when {
                myselfCombo.getComboMsg() == null -> {
                    myselfCombo.showCombo(rewardMessage)
                    return true
                }
                !myselfCombo.getComboMsg()!!.isMyself -> {
                    // Another user's combo in the own slot is reset and replaced.
                    myselfCombo.reset()
                    myselfCombo.showCombo(rewardMessage)
                    return true
                }
                myselfCombo.getComboMsg()!!.isMyself -> {
                    enqueueMessage(rewardMessage)
                    return true
                }
            }
        }

        return false
    }

    private fun pollNextMessage(): GiftRewardMessage? {
        return when {
            mySelfMessages.isNotEmpty() -> mySelfMessages.poll()
            otherMessages.isNotEmpty() -> otherMessages.poll()
            else -> null
        }
    }

    /**
     * Checks rewardCombo1 then rewardCombo2 whatever their positions. A match returns true even
     * when the hit count is not higher, so such repeats are absorbed without being shown or
     * queued.
     */
    private fun placeInCombos(message: GiftRewardMessage): Boolean {
        with(requireViewById<GiftRewardComboView>(R.id.rewardCombo1)) {
            if (getComboMsg()?.hasCombo(message).booleanOrFalse) {
                if (isHigherHitCount(getComboMsg(), message)) {
                    enqueueReward(message)
                }
                return true
            }
        }

        with(requireViewById<GiftRewardComboView>(R.id.rewardCombo2)) {
            if (getComboMsg()?.hasCombo(message).booleanOrFalse) {
                if (isHigherHitCount(getComboMsg(), message)) {
                    enqueueReward(message)
                }
                return true
            }
        }

        return false
    }

    /**
     * Restores the initial arrangement (rewardCombo1 on top, no translation) so that
     * inSureLocation matches the views after reattaching.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mySelfMessages.clear()
        otherMessages.clear()
        comboTimer?.dispose()
        inSureLocation = true
        topToBottomAnimator.cancel()
        bottomToTopAnimator.cancel()
        requireViewById<GiftRewardComboView>(R.id.rewardCombo1).translationY = 0f
        requireViewById<GiftRewardComboView>(R.id.rewardCombo2).translationY = 0f
    }
}
