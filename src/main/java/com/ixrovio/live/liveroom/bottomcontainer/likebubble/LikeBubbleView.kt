package com.ixrovio.live.liveroom.bottomcontainer.likebubble

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixrovio.live.R
import kotlin.random.Random

/**
 * The column over the like button where hearts float up: each bubble (a like, or the room's
 * reminder to like) rises from the bottom, drifting aside and fading out, and is then removed.
 */
class LikeBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val heartSize = (32 * resources.displayMetrics.density).toInt()
    private val running = mutableListOf<Animator>()

    /** Floats one heart up the column. */
    fun bubble() {
        val heart = ImageView(context).apply { setImageResource(R.drawable.base_live_like_heart) }
        addView(heart, LayoutParams(heartSize, heartSize, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        val rise = (height - heartSize).coerceAtLeast(heartSize).toFloat()
        val drift = (Random.nextFloat() - 0.5f) * width * 2 / 3
        val set = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(heart, "translationY", 0f, -rise),
                ObjectAnimator.ofFloat(heart, "translationX", 0f, drift),
                ObjectAnimator.ofFloat(heart, "scaleX", 0.6f, 1f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.6f, 1f),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f)
            )
            duration = 2000L
        }
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                running.remove(animation)
                removeView(heart)
            }
        })
        running.add(set)
        set.start()
    }

    /** Stops every heart still floating and empties the column. */
    fun recycle() {
        running.toList().forEach { it.cancel() }
        running.clear()
        removeAllViews()
    }

    override fun onDetachedFromWindow() {
        recycle()
        super.onDetachedFromWindow()
    }
}
