/*
 * Wraps an Android CountDownTimer, forwarding its ticks and finish to an optional callback, with
 * each tick reported as the number of intervals remaining.
 */
package com.bx.deal.foundation.common

import android.os.CountDownTimer

class CountDownTimerWrapper(millisInFuture: Long = 60000, interval: Long = 1000) {
    private var interval: Long = interval
    private var callback: CountDownCallback? = null

    interface CountDownCallback {
        fun onFinish(cancelled: Boolean = false)
        fun onTick3(timesRest: Long)
    }

    inner class InnerCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            if (callback != null) {
                // Integer division by interval: 59000 ms left with a 1000 ms interval reports 59.
                callback!!.onTick3(millisUntilFinished / interval)
            }
        }

        override fun onFinish() {
            if (callback != null) {
                callback!!.onFinish()
            }
        }
    }

    /**
     * Leaves onFinish empty so subclasses only need to implement onTick3.
     */
    abstract class TickCallbackAdapter : CountDownCallback {
        override fun onFinish(cancelled: Boolean) {

        }
    }
}
