/*
 * Stacks an image that fills the view with a countdown label along its bottom edge. setData stores
 * the end time and restarts a tick that posts itself again each second. Each run recomputes the
 * seconds left from the clock, so posting delays do not add up. Attaching to the window restarts
 * the tick and detaching removes it, so it does not run while the view is off screen.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView

/**
 * The first recharge part: its picture, with the time left until the offer ends (mm:ss, or
 * hh:mm:ss past an hour) counted down each second; gone once it has ended.
 */
class FirstRechargeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val image = YppImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    private val countdown = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 9f
        gravity = Gravity.CENTER
    }
    private var endTime = 0L
    private val tick = object : Runnable {
        override fun run() {
            // Integer division floors the value: 1999 ms left gives 1 s, and 999 ms gives 0, which
            // hides the label and stops the reposting.
            val left = (endTime - System.currentTimeMillis()) / 1000
            if (left <= 0) {
                countdown.visibility = GONE
                return
            }
            countdown.visibility = VISIBLE
            // For 3725 s: h = 1, m = 125 / 60 = 2, s = 5, shown as "01:02:05"; for 125 s, h = 0,
            // so the label shows "02:05".
            val h = left / 3600
            val m = left % 3600 / 60
            val s = left % 60
            countdown.text = if (h > 0) String.format("%02d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
            postDelayed(this, 1000)
        }
    }

    init {
        addView(image, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(countdown, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    /** [expireEndTime] is the offer's end in milliseconds; 0 shows no countdown. */
    fun setData(expireEndTime: Long, url: String?) {
        endTime = expireEndTime
        image.load(url)
        // Removing any pending tick first keeps a single chain running; without this, each setData
        // would add another repeating chain.
        removeCallbacks(tick)
        // Runs at once so the label is right immediately; an end time of 0 makes left negative, so
        // the label is hidden and nothing is posted.
        tick.run()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With no end time there is nothing to count, so attaching starts no tick.
        if (endTime > 0) {
            removeCallbacks(tick)
            tick.run()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(tick)
    }
}
