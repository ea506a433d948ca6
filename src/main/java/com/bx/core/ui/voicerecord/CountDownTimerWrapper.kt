/*
 * Adds pause and resume to Android's CountDownTimer and tracks them in a string state. Pause
 * cancels the running inner timer and works out the time left from elapsedRealtime. Resume starts
 * a new inner timer for that time left and moves startTime back to match. All events go through
 * the single nullable callback field.
 */
package com.bx.core.ui.voicerecord

import android.os.CountDownTimer
import android.os.SystemClock

class CountDownTimerWrapper(
    private val totalMillis: Long = 60000L, //一共时间， 默认60s
    private val interval: Long = 1000L  //间隔时间, 默认1s
) {
    //倒计时状态，每次开始计时的时候记录开始倒计时的时间
    private var startTime: Long = 0
    private var remainingMillis: Long = 0
    private var callback: CountDownCallback? = null

    interface CountDownCallback {
        /**
         * 每倒计时[interval]毫秒剩余的次数
         * @param timesRest
         */
        fun onTick2(timesRest: Long)

        /**
         * 倒计时结束[cancelled]为false
         * 主动取消/停止/销毁计时器[cancelled]为true
         * @param cancelled
         */
        fun onFinish(cancelled: Boolean = false)
    }

    /**
     * 计时器状态：
     * STOPPED, COUNTING_DOWN, PAUSED, CANCELLED, FINISHED
     */
    var state: String = "STOPPED"
        private set

    // 内部对象
    inner class InnerCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the count, e.g. 59500 / 1000 gives 59.
            callback?.onTick2(millisUntilFinished / interval)
        }

        override fun onFinish() {
            state = "FINISHED"
            callback?.onFinish()
        }
    }
    private var timer: CountDownTimer? = null

    fun setCallback(callback: CountDownCallback?) {
        this.callback = callback
    }

    //开始计时
    fun start() {
            if (state == "COUNTING_DOWN") {
                return
            }
            timer = InnerCountDownTimer(totalMillis, interval)
            timer?.start()
            state = "COUNTING_DOWN"
            startTime = SystemClock.elapsedRealtime()
    }

    //暂停
    fun pause() {
        if (state != "COUNTING_DOWN") {
            return
        }
        timer?.cancel()
        state = "PAUSED"
        // E.g. with 60000 total, pausing 15000 ms after the effective start leaves 45000.
        remainingMillis = totalMillis - (SystemClock.elapsedRealtime() - startTime)
    }

    //继续
    fun resume() {
        if (state != "PAUSED") {
            return
        }
        // Pausing after the full time has passed, but before onFinish arrives, gives a negative
        // remainder, so it is clamped to 0.
        remainingMillis = if (remainingMillis < 0) 0 else remainingMillis
        timer = InnerCountDownTimer(remainingMillis, interval)
        timer?.start()
        // 按已用时间回推起始时间，使下次暂停时剩余时间计算正确
        startTime = SystemClock.elapsedRealtime() - (totalMillis - remainingMillis)
        state = "COUNTING_DOWN"
    }

    //取消
    fun cancel() {
        if (state == "COUNTING_DOWN") {
            timer?.cancel()
        }
        // onFinish(true) fires only from a running or paused timer. The state becomes CANCELLED,
        // so start() can run again.
        if (state == "COUNTING_DOWN" || state == "PAUSED") {
            state = "CANCELLED"
            callback?.onFinish(true)
        }
    }

    //停止
    fun stop() {
        if (state == "COUNTING_DOWN") {
            timer?.cancel()
        }
        timer = null
        // After stop, no events are delivered until setCallback is called again.
        callback = null
        state = "STOPPED"
    }

    /**
     * Gives onFinish an empty body, so subclasses need to implement only onTick2.
     */
    abstract class TickCallbackAdapter : CountDownCallback {
        override fun onFinish(cancelled: Boolean) {}
    }

    companion object
}
