/*
 * Holds one process-wide countdown, so starting a new one cancels the running one. It writes whole
 * seconds plus "s" to the TextView on each tick, then runs the callback and clears itself.
 */
package com.elralix.recommendcard.view

import android.os.CountDownTimer
import android.widget.TextView

object CountDown {
    private var timer: CountDownTimer? = null
    fun setTimer(timer: CountDownTimer?) {
        this.timer = timer
    }

    fun startTimer(textView: TextView?, defalut: Int?, onfinish: () -> Unit) {
        // A null view, or null, zero or negative seconds, leaves any running timer alone.
        if (textView != null && defalut != null && defalut > 0) {
            timer?.cancel()
            timer = object : CountDownTimer(defalut * 1000L, 1000) {
                override fun onFinish() {
                    onfinish()
                    setTimer(null)
                }

                override fun onTick(millisUntilFinished: Long) {
                    textView.text = (millisUntilFinished / 1000).toString() + "s"
                }

            }.start()
        }
    }

    fun stopCountDown() {
        timer?.cancel()
        timer = null
    }
}
