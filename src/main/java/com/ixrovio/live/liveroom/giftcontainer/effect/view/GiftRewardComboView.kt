/*
 * A gift-reward combo banner that slides in from the left and shows the sender, the gift and a
 * count. It then plays each hit count in turn and hides itself after a delay. showCombo binds the
 * message and animates the slide. When the slide ends, the message goes into a queue ordered by
 * hitCount, and playNextReward hands one hit at a time to giftBatterView. That view's start and
 * end callbacks set and clear busy, refresh the background, progress bar and shimmer, and then
 * play the next hit. Once the queue has nothing playable, a timer with the duration from the
 * listener calls hideComboNow. reset, which also runs on detach, stops the animations and clears
 * the queue, the timer and the state.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.opensource.svgaplayer.SVGADrawable
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.selectLazy
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.corecontainer.slide.widget.NotchHelper
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.effect.animtor.ShakeAnimatorExecute
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftBatterView
import com.mivomex.common.util.RxSchedulers
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.live_layout_reward_gift.view.*
import java.util.Comparator
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

class GiftRewardComboView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Indexed by rangeLevel - 1 for levels 1..7, so level 3 maps to index 2.
     */
    private val levelBgRes = intArrayOf(R.drawable.live_one_level_gift_bg,
            R.drawable.live_two_level_gift_bg, R.drawable.live_three_level_gift_bg,
            R.drawable.live_four_level_gift_bg, R.drawable.live_five_level_gift_bg,
            R.drawable.live_six_level_gift_bg, R.drawable.live_seven_level_gift_bg)

    /**
     * Covers levels 2..6 at index level - 2, so level 2 maps to the first entry.
     */
    private val progressRes = intArrayOf(R.drawable.live_two_gift_progress, R.drawable.live_gift_three_progress, R.drawable.live_gift_foure_progress,
            R.drawable.live_gift_five_progress, R.drawable.live_gift_six_progress)

    /**
     * SVGA shimmer assets for levels 3..7 at index level - 3. Other levels get an empty name and
     * play no shimmer.
     */
    private val shimmerFiles = listOf(
            "light_level_three.svga",
            "light_level_four.svga",
            "light_level_five.svga",
            "light_level_six.svga",
            "light_level_seven.svga"
    )

    /**
     * Lower hitCount is polled first. The comparator returns 1 for equal counts, so it fixes no
     * order among ties.
     */
    private val doubleQueue = PriorityBlockingQueue<GiftRewardMessage>(11, Comparator { a, b ->
        if (a.hitCount - b.hitCount < 0) {
            -1
        } else {
            1
        }
    })

    /**
     * The message on screen. It is read by avatar clicks and getComboMsg and is the fallback for
     * the hide timer. Hide and reset set it back to null.
     */
    private var comboMsg: GiftRewardMessage? = null
    /**
     * The pending hide timer. It is disposed when a new hit starts or on reset, so the banner
     * cannot vanish mid-combo.
     */
    private var delayDisposable: Disposable? = null
    /**
     * True from a hit animation's start until its end. While true, enqueueReward only queues.
     */
    private var busy = false
    private var fullScreen = true

    /**
     * Lazy because ivRewardGift exists only after the layout is inflated in init.
     */
    private val shakeExecute by lazy { ShakeAnimatorExecute(this.ivRewardGift) }

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_reward_gift, this)

        // Parks the view one screen width to the left until showCombo slides it in.
        translationX = -LuxScreenUtil.getScreenWidth().toFloat()

        updatePadding()

        bindClickListener()

        DinFontUtils.applyItalicTypeface(this.tvCount)
    }

    private fun bindClickListener() {
        this.ivRewardAvatar.setOnClickListener {
            comboMsg?.uid?.let { listener?.onUserClick(it) }
        }
    }

    private fun updatePadding() {
        // Padding is 12dp normally. When not full screen on a notched device, the notch rect's top
        // is added, so a top of 80px gives 80px plus 12dp.
        setPadding(if (fullScreen || !NotchHelper.hasNotch(context)) LuxScreenUtil.dp2px(12f) else NotchHelper.getNotchRect(context).top + LuxScreenUtil.dp2px(12f), 0, 0, 0)
    }

    fun setFullScreen(full: Boolean) {
        fullScreen = full
        updatePadding()
    }

    /**
     * comboMsg is set before the slide starts, so an avatar click during the slide resolves to the
     * new sender.
     */
    fun showCombo(comboMessage: GiftRewardMessage) {
        comboMsg = comboMessage
        resetView()
        bindMessage(comboMessage)
        slideIn(comboMessage)
    }

    private fun resetView() {
        alpha = 1f
        translationX = -LuxScreenUtil.getScreenWidth().toFloat()
    }

    private fun slideIn(message: GiftRewardMessage) {
        animate()
                .translationX(0f)
                .setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Once detached, reset has already cleared the state, so nothing further
                        // is scheduled.
                        if (!isAttachedToWindow) {
                            return
                        }
                        shakeExecute.scheduleShake()
                        // The message that opened the banner is also queued as the first hit to
                        // play.
                        enqueueReward(message)
                    }
                })
                .start()
    }

    private fun bindMessage(message: GiftRewardMessage) {
        ivRewardAvatar.loadImage(message.avatar)
        ivRewardGift.load(message.img)

        tvBossName.text = message.username

        // The bold span runs from index 3, after the three-character prefix, to the end, so only
        // the gift name is bold.
        val spannableStringBuilder = SpannableStringBuilder("赠送 ${message.giftName}")
        if (spannableStringBuilder.length >= 3) {
            spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), 3, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvReward.text = spannableStringBuilder
        }


        updateBg(message)

        tvCount.text = message.count.toString()
        // The count badge shows only for counts above 1.
        rlCountLayout.visibleOrGone(message.count > 1)
    }


    /**
     * Queues the message and, when idle, tries to play one hit. If none is playable, it arms the
     * hide timer for the current message. The listener's duration goes through toLongOrZero, which
     * also covers the case where no listener is set.
     */
    fun enqueueReward(rewardMessage: GiftRewardMessage) {
        doubleQueue.offer(rewardMessage)
        if (busy) {
            return
        }

        if (!playNextReward()) {
            //若找不到，则结束
            val current = comboMsg ?: return
            //在动画结束时，设置消失定时器
            scheduleHide(listener?.getDisplayDuration(current).toLongOrZero)
        }
    }

    private fun scheduleHide(lastingMills: Long) {
        if (!isAttachedToWindow) {
            return
        }

        // Disposing the old timer keeps at most one hide pending.
        delayDisposable?.dispose()
        delayDisposable = Flowable.timer(lastingMills, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribe { hideComboNow() }
    }

    private fun hideComboNow() {
        if (!isAttachedToWindow) {
            return
        }

        // The banner is hidden by making it transparent and moving it off-screen, not by removing
        // it. The owner learns of this through onComboHidden.
        alpha = 0f
        translationX = -LuxScreenUtil.getScreenWidth().toFloat()
        comboMsg = null

        shakeExecute.stopAnimator()
        listener?.onComboHidden(this)
    }

    private fun playNextReward(): Boolean {
        // Removes the lowest hitCount. An empty queue returns false, and the caller then schedules
        // the hide.
        val message = doubleQueue.poll()
        if (message == null || !isAttachedToWindow) {
            return false
        }

        //只处理hitCount>0的消息
        if (message.hitCount <= 0) {
            return false
        }

        comboMsg = message
        // A new hit is about to play, so the pending hide is cancelled.
        delayDisposable?.dispose()

        // The listener is replaced on every call and captures this message, so its callbacks
        // refresh the view for this hit only.
        giftBatterView.setAnimatorEndListener(object : GiftBatterView.AnimatorEndListener {

            override fun onAnimationEnd() {
                if (!isAttachedToWindow) {
                    return
                }
                // busy is cleared before recursing so the next queued hit can start. The hide uses
                // this message's duration.
                busy = false
                //动画结束，继续尝试进行下一次播放
                if (!playNextReward()) {
                    //若找不到，则结束
                    //在动画结束时，设置消失定时器
                    scheduleHide(listener?.getDisplayDuration(message).toLongOrZero)
                }
            }

            override fun onAnimationStart() {
                if (!isAttachedToWindow) {
                    return
                }
                // While busy, enqueueReward only queues. onAnimationEnd clears the flag and
                // drains the queue.
                busy = true
                updateBg(message)
                ivRewardGift.load(message.img)
                updateProgress(message)
                calculationShimmer(message)
            }
        })

        // The listener is attached before the count is set, so the callbacks for this hit reach
        // the listener above.
        giftBatterView.setBatterCount(message.hitCount.toString())
        return true
    }

    private fun calculationShimmer(message: GiftRewardMessage) {
        val sweepFlag = message.sweepFlag
        val file = getShimmerFile(message.rangeLevel)

        // Plays only when sweepFlag is set, the level is 3..7 and no shimmer is running. Parsing
        // reports through a callback, so attachment and a non-null result are checked again there.
        if (sweepFlag && file.isNotEmpty() && !svg_shimmer.isAnimating) {
            EffectHelper
                    .parseSVGA(file) {
                        if (isAttachedToWindow && it != null) {
                            val drawable = SVGADrawable(it)
                            svg_shimmer.setImageDrawable(drawable)
                            svg_shimmer.startAnimation()
                        }
                    }
        }
    }

    private fun updateBg(message: GiftRewardMessage) {
        val rangeLevel = message.rangeLevel
        val bgDrawable = getLevelBackground(rangeLevel)
        val progressDrawable = getProgressRes(rangeLevel)

        // A level outside 1..7 falls back to the level-one background. A level outside 2..6 hides
        // the progress bar, so level 1 or 7 shows no bar.
        selectLazy(-1 != bgDrawable, { iv_gift_bg.setImageResource(bgDrawable) }, {
            iv_gift_bg.setImageResource(R.drawable.live_one_level_gift_bg)
        })
        selectLazy(-1 != progressDrawable, {
            // If decoding returns null, the progress bitmap is left as it was.
            BitmapFactory.decodeResource(resources, progressDrawable)?.run {
                gift_progress.setProgressBitmap(this)
            }
        }, { gift_progress.visibleOrGone(false) })
    }

    private fun updateProgress(message: GiftRewardMessage) {
        val percent = message.barPercent
        // A percent of 0 or less leaves the bar untouched.
        if (percent > 0) {
            if (gift_progress.visibility != View.VISIBLE) {
                gift_progress.visibleOrGone(true)
            }
            gift_progress.setProgress(percent.toFloat())
        }
    }

    private fun getLevelBackground(level: Int): Int {
        return if (level in 1..7) {
            levelBgRes[level - 1]
        } else {
            -1
        }
    }

    private fun getProgressRes(level: Int): Int {
        return if (level in 2..6) {
            progressRes[level - 2]
        } else {
            -1
        }
    }

    private fun getShimmerFile(level: Int) : String {
        return if(level in 3..7) {
            shimmerFiles[level - 3]
        } else ""
    }

    private var listener: RewardComboListener? = null

    fun getComboMsg(): GiftRewardMessage? {
        return comboMsg
    }

    fun setRewardComboListener(listener: RewardComboListener) {
        this.listener = listener
    }

    /**
     * Public, and also called on detach. The listener is cleared before cancel so a cancelled
     * slide-in does not run its end callback and enqueue after the reset. alpha goes to 0 but
     * translationX stays; showCombo restores both.
     */
    fun reset() {
        alpha = 0f
        shakeExecute.stopAnimator()
        animate().setListener(null).cancel()
        delayDisposable?.dispose()
        doubleQueue.clear()
        busy = false
        giftBatterView.release()
        comboMsg = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    /**
     * getDisplayDuration gives the hide delay in milliseconds after the last hit. onUserClick gets
     * the current message's uid. onComboHidden fires only after a timer hide, not after reset.
     */
    interface RewardComboListener {
        //获取当前视图展示的存储时长
        fun getDisplayDuration(giftMessage: GiftRewardMessage) : Long
        fun onUserClick(uid: String)
        fun onComboHidden(giftRewardComboView: GiftRewardComboView)
    }
}
