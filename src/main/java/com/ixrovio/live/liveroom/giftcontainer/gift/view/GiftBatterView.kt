/*
 * Renders a gift combo count as a row of image views, a multiply sign followed by one drawable per
 * digit. Each new count starts a scale pulse that shrinks the row from 1.5x to 1.0x around its
 * bottom-left corner. The listener gets start and end callbacks only while the view is attached.
 * Set the listener before calling setBatterCount. After release, a later count builds a new
 * animator, but no callbacks fire until a listener is set again.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil

/**
 * 礼物连击效果
 */
class GiftBatterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Indexed by digit value, so the character '7' maps to index 7.
     */
    private val digitDrawables = intArrayOf(R.drawable.live_zero, R.drawable.live_one, R.drawable.live_two, R.drawable.live_three,
            R.drawable.live_four, R.drawable.live_five, R.drawable.live_six, R.drawable.live_seven,
            R.drawable.live_eight, R.drawable.live_nine)
    private var animator: ObjectAnimator? = null
    private var animatorEndListener: AnimatorEndListener? = null

    interface AnimatorEndListener{
        fun onAnimationStart()
        fun onAnimationEnd()
    }

    init {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, ResourceUtil.getDimen(R.dimen.qb_px_22))
        gravity = Gravity.BOTTOM
        // The pivot sits at the left edge and the bottom of the fixed height, so the shrink
        // settles toward the bottom-left. pivotY reads the layoutParams assigned above, so that
        // assignment must come first.
        pivotX = 0f
        pivotY = layoutParams.height.toFloat()
    }

    /**
     * 动画结束接口事件
     */
    fun setAnimatorEndListener(listener: AnimatorEndListener) {
        animatorEndListener = listener
    }

    fun setBatterCount(batterCount: String) {
        // Empty input or a detached view leaves the current digits and animation untouched.
        if (batterCount.isEmpty() || !isAttachedToWindow) {
            return
        }
        //先移除所有View
        removeAllViews()
        //添加×号
        addDigitView(null)
        //添加数字
        for (digit in batterCount.toCharArray()) {
            addDigitView(digit.toString())
        }
        // The same animator is reused, and start restarts it from 1.5x even if a pulse is still
        // running.
        getAnimator()?.start()
    }

    fun release(){
        // Listeners are removed before cancel, because cancel would otherwise deliver
        // onAnimationEnd to the listener.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        animatorEndListener = null
    }

    private fun getAnimator(): Animator? {
        // The animator is built once and kept until release sets it back to null.
        if (animator == null) {
            val objectAnimatorX = PropertyValuesHolder.ofFloat("scaleX", 1.5f, 1.0f)
            val objectAnimatorY = PropertyValuesHolder.ofFloat("scaleY", 1.5f, 1.0f)
            animator = ObjectAnimator.ofPropertyValuesHolder(this, objectAnimatorX, objectAnimatorY)
            animator?.duration = 200
            animator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // A detached view suppresses the callback, so the listener is not told about
                    // pulses on a view that is off screen.
                    animatorEndListener?.let {
                        if (isAttachedToWindow) {
                            it.onAnimationEnd()
                        }
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    animatorEndListener?.let {
                        if (isAttachedToWindow) {
                            it.onAnimationStart()
                        }
                    }
                }
            })
        }
        return animator
    }

    private fun addDigitView(digit: String?) {
        val digitView = ImageView(context)
        if (digit == null) {
            digitView.setImageResource(R.drawable.live_multiply)
        } else {
            digitView.setImageResource(digitDrawables[digit.toInt()])
        }
        addView(digitView)
    }
}
