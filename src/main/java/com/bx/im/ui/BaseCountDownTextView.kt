/*
 * Shows a countdown in a TextView, refreshed once a second and hidden when it reaches zero.
 * startCountDown records the start on the elapsedRealtime clock and posts mRunnable. Each tick
 * recomputes the remaining time from that clock, so late ticks do not accumulate drift, and
 * reposts itself until time runs out or stop is set. When formatPattern is set, the remaining
 * milliseconds are formatted with SimpleDateFormat; otherwise whole seconds are shown.
 */
package com.bx.im.ui

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bx.soraka.trace.core.AppMethodBeat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 一个时间自动减小的TextView
 */
class BaseCountDownTextView : AppCompatTextView {

    internal var totalTime: Long = 0 // 倒计时总时间
    internal var remainTime: Long = 0 // 倒计时剩余时间
    /**
     * Set by stopCountDown or on expiry; the next tick then hides the view and does not repost.
     */
    internal var stop: Boolean = false
    private var timeFormatter: SimpleDateFormat? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    /**
     * 把一些跟View显示相关的放到这里
     */
    private val mRunnable = object : Runnable {
        override fun run() {
            AppMethodBeat.i(49847)
            // Removing pending copies first keeps only one tick queued.
            removeCallbacks(this)
            if (stop) {
                visibility = View.GONE
                AppMethodBeat.o(49847)
                return
            }
            remainTime = totalTime - (SystemClock.elapsedRealtime() - initSystemTime)
            if (remainTime <= 0) {
                visibility = View.GONE
                stop = true
                AppMethodBeat.o(49847)
                return
            }
            visibility = View.VISIBLE
            if (remainTime < 0) {
                remainTime = 0
            }
            if (remainTime > 0) {
                postDelayed(this, 1000)
            }
            updateText(remainTime)
            AppMethodBeat.o(49847)

        }
    }

    internal var initSystemTime: Long = 0 // 初始化【开机到现在】的时间，用于计算剩余时间

    /**
     * 开始倒计时
     *
     * @param milliSecond 毫秒
     */
    fun startCountDown(milliSecond: Long) {
        AppMethodBeat.i(49848)
        removeCallbacks(mRunnable)
        stop = false
        remainTime = milliSecond
        totalTime = milliSecond
        if (milliSecond <= 0) {
            updateText(0)
            visibility = View.GONE
            stop = true
            AppMethodBeat.o(49848)
            return
        }
        initSystemTime = SystemClock.elapsedRealtime()
        updateText(remainTime)
        // 计算毫秒级别的零头时间
        val remainder = totalTime - totalTime / 1000 * 1000
        postDelayed(mRunnable, remainder)
        AppMethodBeat.o(49848)
    }


    fun stopCountDown() {
        AppMethodBeat.i(49851)
        removeCallbacks(mRunnable)
        stop = true
        AppMethodBeat.o(49851)
    }


    override fun onAttachedToWindow() {
        AppMethodBeat.i(49850)
        super.onAttachedToWindow()
        // 1. 通过初始化【开机到现在】的时间来计算剩余时间
        if (!stop) {
            remainTime = totalTime - (SystemClock.elapsedRealtime() - initSystemTime)
            if (remainTime > 0) { // 触发一次刷新
                updateText(remainTime)
            }
        }
        AppMethodBeat.o(49850)
    }

    fun updateText(time: Long) {
        AppMethodBeat.i(49852)
        // Without a pattern, seconds are truncated, so 1999 ms shows 1.
        val text = timeFormatter?.format(Date(time)) ?: (time / 1000).toString()
        setText(text)
        AppMethodBeat.o(49852)
    }

    var formatPattern: String? = null
        set(formatPattern) {
            AppMethodBeat.i(49849)
            if (formatPattern == null) {
                field = null
                timeFormatter = null
            } else {
                // The formatter is rebuilt only when the pattern changes; null falls back to plain
                // seconds.
                if (field != formatPattern) {
                    field = formatPattern
                    timeFormatter = SimpleDateFormat(formatPattern, Locale.CHINA)
                }
            }
            AppMethodBeat.o(49849)
        }
}
