/*
 * Runs one shared countdown and passes each update to the registered listeners as an mm:ss string
 * plus a time-up flag. Each tick also writes the remaining milliseconds into the repository's red
 * packet info. Listeners live apart from the countdown, so they survive stops and restarts until
 * they are removed.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper

import com.ixrovio.live.liveroom.common.LiveRepository
import com.mivomex.common.SimpleSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subscribers.DisposableSubscriber
import java.util.concurrent.TimeUnit

class RedPacketCounter {
    private val listeners = hashSetOf<(String, Boolean) -> Unit>()
    private var countdownSubscriber: SimpleSubscriber<Long>? = null

    companion object {
        private var instance: RedPacketCounter? = null

        /**
         * Creates the instance on the first call and returns that same one afterwards.
         */
        fun getInstance(): RedPacketCounter {
            return instance ?: synchronized(this) {
                RedPacketCounter().also { instance = it }
            }
        }
    }

    fun startCountdown(countDownTime: Long): DisposableSubscriber<Long>? {
        // This immediate call counts 50 ms or less as already up.
        notifyListeners(formatTime(countDownTime), countDownTime <= 50)
        val seconds = countDownTime / 1000
        val remainder = countDownTime % 1000
        // Example: 3500 ms gives seconds 3, remainder 500 and totalDelay 3000, so ticks at 0.5,
        // 1.5, 2.5 and 3.5 s emit 3000, 2000, 1000 and 0.
        val totalDelay = countDownTime - remainder

        // A new call cancels any running countdown, so only one ticks.
        countdownSubscriber?.dispose()
        // First tick after the sub-second remainder, then one tick per second until zero
        countdownSubscriber = Flowable.intervalRange(
            0,
            seconds + 1,
            remainder,
            1000,
            TimeUnit.MILLISECONDS
        )
            .map { aLong -> totalDelay - (aLong * 1000) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(isTimeUp: Boolean, value: Long?) {
                    val time = (value ?: 0L).apply {
                        LiveRepository.getInstance().redPacketInfo?.startCountDown = this
                    }

                    // The final tick, with value 0, reports an empty string with the flag set.
                    if (time <= 0) {
                        notifyListeners("", true)
                    } else {
                        notifyListeners(formatTime(time), false)
                    }
                }
            })

        return countdownSubscriber
    }

    fun stopCountdown() {
        countdownSubscriber?.dispose()
        countdownSubscriber = null
    }

    /**
     * The set stores the same function instance only once.
     */
    fun addListener(listener: ((String, Boolean) -> Unit)?) {
        if (listener != null) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ((String, Boolean) -> Unit)?) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    fun clearListeners() = listeners.clear()

    private fun notifyListeners(time: String, isTimeUp: Boolean) {
        listeners.forEach {
            it(time, isTimeUp)
        }
    }

    /**
     * Whole seconds from 1 to 3600 become mm:ss. For example, 125000 ms gives min 2 and sec 5, so
     * "02:05". Under one second or over an hour gives "00:00".
     */
    private fun formatTime(countDownTime: Long): String =
        (countDownTime / 1000).takeIf { it <= 3600 && it > 0 }?.let {
            val min = it / 60
            val minString = if (min < 10) "0${min}" else "${min}"
            val sec = it - min * 60
            val secString = if (sec < 10) "0${sec}" else "${sec}"
            "$minString:$secString"
        } ?: "00:00"
}
