/*
 * Keeps one countdown timer per id and forwards gift card send requests to IMApi. startTimer
 * replaces any running timer for an id, and getRemainingTime reads the remaining time back,
 * falling back to 0 when no timer is stored.
 */
package com.bx.im.giftcard

import com.bx.im.repository.IMApi
import com.bx.im.repository.model.GiftCardRequest
import com.bx.im.ui.CountDownUUidTimer
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import java.util.WeakHashMap

object GiftCardService {
    /**
     * Keys are weakly held, so an entry can vanish once its id string is no longer referenced
     * elsewhere, after which getRemainingTime returns 0.
     */
    private val timerMap: WeakHashMap<String, CountDownUUidTimer> by lazy { WeakHashMap<String, CountDownUUidTimer>() }

    fun getRemainingTime(id: String): Long = (timerMap[id]?.getRemainingMillis()) ?: 0L

    fun startGiftCardService(giftId: String): Flowable<ResponseResult<String>> = IMApi.sendGiftCard(GiftCardRequest(giftId))

    /**
     * The default duration is 3 × 60 × 1000 = 180000 ms, which is three minutes.
     */
    fun startTimer(id: String, duration: Long = 3L * 60 * 1000) {
        // The old timer is cancelled before it is replaced so that two timers never run for the
        // same id.
        timerMap[id]?.cancel()
        timerMap[id] = CountDownUUidTimer(null).apply {
            start(id, duration)
        }
    }
}
