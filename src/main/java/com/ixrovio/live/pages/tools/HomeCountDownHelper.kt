/*
 * Fires a listener on the main thread each time a fixed number of wall-clock seconds has passed
 * since a start second. Call setCountDown before startCountDown. Otherwise startTime is 0, the
 * interval is 60 and there is no listener. startCountDown polls once per second, and
 * isIntervalReached decides on each tick whether to fire.
 */
package com.ixrovio.live.pages.tools

import com.mivomex.common.SimpleSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object HomeCountDownHelper {

    private var startTime: Long = 0
    private var intervalSeconds: Long = 60*1
    private var countDownListener: (() -> Unit)? = null
    private var timerSubscriber: SimpleSubscriber<Long>? = null
    private var lastCheckedTime: Long = 0

    fun startCountDown() {
        // Resetting to 0 makes the first tick count as a new second that was not skipped.
        lastCheckedTime = 0
        // The first tick comes after 50 ms and then one every second. Ticks are observed on the
        // main thread, so the listener runs there.
        timerSubscriber = Flowable.interval(50, 1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :SimpleSubscriber<Long>(){
                override fun onResult(pause: Boolean, time: Long?) {
                    if (isIntervalReached()) {
                        countDownListener?.invoke()
                    }
                }
            })
    }

    private fun isIntervalReached(): Boolean {
        val curTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

        // A late tick can land in the same second as the previous one, or skip a second.
        if (curTime == lastCheckedTime) {
            return false
        }
        // Example: with startTime 100 and interval 60, ticks at 159 then 161 give offset 61. Since
        // 61 - 1 = 60 is a multiple of 60, the missed second 160 still fires.
        val skippedOne = curTime - lastCheckedTime == 2L
        lastCheckedTime = curTime

        val offset = curTime - startTime

        if (skippedOne && offset - 1 != 0L && (offset - 1) % intervalSeconds == 0L) {
            return true
        }

        // Offset 0 is the start second itself, so it never fires.
        if (offset == 0L) {
            return false
        }

        // Example: startTime 100, interval 60, curTime 220 gives 120 % 60 == 0, so it fires.
        // intervalSeconds must be nonzero, because Long % 0 throws ArithmeticException.
        return (curTime - startTime) % intervalSeconds == 0L
    }

    fun stopCountDown() {
        timerSubscriber?.dispose()
    }

    fun setCountDown(startTime: Long, intervalSeconds: Long, countDownListener: () -> Unit) {
        this.startTime = startTime
        this.intervalSeconds = intervalSeconds
        this.countDownListener = countDownListener
    }

    /**
     * Only the listener is dropped. The timer keeps ticking and invokes nothing until
     * stopCountDown is called.
     */
    fun clearListener(){
        this.countDownListener = null
    }
}
