/*
 * Shows a clickable box pendant whose images and countdown label depend on whether a reward can be
 * received. Callers bind images with bindDetail or showDefaultDynamicIcon, set the badge with
 * setRedCount, and start a timer with startCountdown, which runs ticks through runCountdown on the
 * main thread. Only one countdown is held, in countDownSubscriber; starting another disposes the
 * old one. Child views are looked up once and kept in viewCache.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.TimeBoxDetail
import com.mivomex.common.SimpleSubscriber
import com.elralix.ui.widget.yppmageview.YppImageView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subscribers.DisposableSubscriber

import java.util.Locale
import java.util.concurrent.TimeUnit

class BoxView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var viewCache: HashMap<Int, View?>? = null
    private var countDownSubscriber: DisposableSubscriber<Long>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_box_view, this)
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    fun setOnBoxClickListener(function: () -> Unit) {
        // Only the first click in each one-second window reaches the callback, so a quick double
        // tap fires once.
        RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    function.invoke()
                }
    }

    fun setRedCount(count: Int) {
        // A count of 0 or 1 hides the badge; 2 or more shows the number.
        if (count <= 1) {
            (getCachedView(R.id.boxRedCount) as TextView).visibility = View.GONE
        } else {
            (getCachedView(R.id.boxRedCount) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.boxRedCount) as TextView).text = count.toString()
        }
    }

    fun startCountdown(canReceive: Boolean, countdownSeconds: Long, countdownOver: (() -> Unit)?): DisposableSubscriber<Long>? {
        // Disposing the previous timer first keeps two countdowns from writing to the same label.
        cancelCountdown()
        if (canReceive) {
            (getCachedView(R.id.boxCountTime) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.boxCountTime) as TextView).setText(R.string.live_recommend_timebox_receive)
            // Here showText is false, so the label keeps the receive text and the timer only calls
            // countdownOver at the end.
            countDownSubscriber = runCountdown(countdownSeconds, countdownOver, false)
        } else {
            // A negative time hides the label; zero shows 00:00 but starts no timer, because
            // runCountdown returns null for it, so countdownOver never runs.
            if (countdownSeconds < 0) {
                (getCachedView(R.id.boxCountTime) as TextView).visibility = View.GONE
            } else {
                (getCachedView(R.id.boxCountTime) as TextView).visibility = View.VISIBLE
                (getCachedView(R.id.boxCountTime) as TextView).text = formatSeconds(countdownSeconds)
                countDownSubscriber = runCountdown(countdownSeconds, countdownOver, true)
            }
        }
        return countDownSubscriber
    }

    fun bindDetail(detail: TimeBoxDetail) {
        if (detail.canReceive) {
            (getCachedView(R.id.boxImageBg) as YppImageView).visibility = View.GONE
            (getCachedView(R.id.boxDynamicImage) as YppImageView).visibility = View.VISIBLE
            (getCachedView(R.id.boxStaticImage) as YppImageView).visibility = View.GONE
            // An empty icon falls back to a fixed default image address.
            if (detail.dynamicIcon.isEmpty()) {
                (getCachedView(R.id.boxDynamicImage) as YppImageView).load("https://photo.example/b3876aced0ad46b89f669b81a9adb0c9.png")
            } else {
                (getCachedView(R.id.boxDynamicImage) as YppImageView).load(detail.dynamicIcon)
            }
        } else {
            (getCachedView(R.id.boxImageBg) as YppImageView).visibility = View.VISIBLE
            (getCachedView(R.id.boxImageBg) as YppImageView).load(detail.backgroud)
            (getCachedView(R.id.boxDynamicImage) as YppImageView).visibility = View.GONE
            (getCachedView(R.id.boxStaticImage) as YppImageView).visibility = View.VISIBLE
            (getCachedView(R.id.boxStaticImage) as YppImageView).load(detail.staticIcon)
        }
    }

    fun showDefaultDynamicIcon() {
        (getCachedView(R.id.boxImageBg) as YppImageView).visibility = View.GONE
        (getCachedView(R.id.boxDynamicImage) as YppImageView).visibility = View.VISIBLE
        (getCachedView(R.id.boxStaticImage) as YppImageView).visibility = View.GONE
        (getCachedView(R.id.boxDynamicImage) as YppImageView).load("https://photo.example/b3876aced0ad46b89f669b81a9adb0c9.png")
    }

    fun cancelCountdown() {
        countDownSubscriber?.dispose()
        countDownSubscriber = null
    }

    // Emits the remaining seconds once per second, counting down from at least 3.
    private fun runCountdown(seconds: Long, countdownOver: (() -> Unit)?, showText: Boolean): DisposableSubscriber<Long>? {
        if (seconds <= 0) {
            return null
        }
        // The count never starts below 3. intervalRange emits 0 through max, the first at once and
        // then one per second, and map turns these into max down to 0: 5 seconds gives
        // 5,4,3,2,1,0, while 1 second still shows 00:03, 00:02, 00:01.
        val max = Math.max(3L, seconds)
        return Flowable.intervalRange(0, max + 1, 0, 1000, TimeUnit.MILLISECONDS)
                .map {
                    (max - it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(finish: Boolean, item: Long?) {
                        // Positive items update the label; a null item or the final 0 counts as
                        // the end and runs countdownOver.
                        if (item != null && item > 0) {
                            if (showText) {
                                (getCachedView(R.id.boxCountTime) as TextView).text = formatSeconds(item)
                            }
                        } else {
                            countdownOver?.invoke()
                        }
                    }
                })
    }

    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        // An id that finds nothing is stored as null, which reads back as a miss, so findViewById
        // runs again on each call for it.
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    companion object {
        // Shown as mm:ss, capped at 59:59.
        private fun formatSeconds(seconds: Long): String {
            return when {
                // An hour or more is capped; below that, 125 becomes 02:05. The fixed locale keeps
                // the output the same on any device locale.
                seconds >= 3600 -> "59:59"
                else -> String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60)
            }
        }
    }
}
