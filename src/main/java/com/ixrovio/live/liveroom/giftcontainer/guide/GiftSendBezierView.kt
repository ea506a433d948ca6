package com.ixrovio.live.liveroom.giftcontainer.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The layer over a reward guide where a sent gift flies: the gift's image rises from the guide's
 * gift button (bottom right) along a curve to the anchor's side (top left), shrinking and fading,
 * and is removed when it lands.
 */
class GiftSendBezierView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val giftSize = (36 * resources.displayMetrics.density).toInt()
    private val flights = mutableListOf<Animator>()

    /** Flies one gift image; a guide whose image has not loaded yet sends none. */
    fun sendGift(bitmap: Bitmap?) {
        if (bitmap == null) return
        val gift = ImageView(context).apply { setImageBitmap(bitmap) }
        addView(gift, LayoutParams(giftSize, giftSize))
        val startX = (width - giftSize).toFloat()
        val startY = (height - giftSize).toFloat()
        val controlX = width / 2f
        val controlY = -giftSize.toFloat()
        val flight = ValueAnimator.ofFloat(0f, 1f).setDuration(800L)
        flight.addUpdateListener {
            val t = it.animatedValue as Float
            val u = 1 - t
            // quadratic curve from the button over the control point to the top left corner
            gift.translationX = u * u * startX + 2 * u * t * controlX
            gift.translationY = u * u * startY + 2 * u * t * controlY
            gift.scaleX = 1 - t / 2
            gift.scaleY = 1 - t / 2
            gift.alpha = 1 - t
        }
        flight.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                flights.remove(animation)
                removeView(gift)
            }
        })
        flights.add(flight)
        flight.start()
    }

    /** Ends every flight still under way. */
    fun stop() {
        flights.toList().forEach { it.cancel() }
        flights.clear()
        removeAllViews()
    }
}
