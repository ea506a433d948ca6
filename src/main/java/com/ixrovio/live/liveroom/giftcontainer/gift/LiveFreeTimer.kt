/*
 * Keeps one shared list of free gifts and counts each gift's remaining free time down by one every
 * second, reporting every tick to registered observers. beginCountDown loads gifts only into an
 * empty list, saves each gift's starting expireTime in countDownTime, and subscribes to an Rx
 * interval. Each tick decrements positive expireTime values and notifies observers. Once no value
 * is positive, the subscription is disposed. resetFreeTimeById restores a gift's saved value and
 * restarts a disposed interval, while release empties the list and drops the subscription.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.BaseGiftConfig
import com.mivomex.common.util.RxSchedulers
import com.elralix.pay.SimpleSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LiveFreeTimer {
    private var countDownDisposable: Disposable? = null
    /**
     * A set, so registering the same observer twice still yields one callback per gift per tick.
     */
    private val freeTimeObservers = mutableSetOf<FreeTimeObserver>()
    /**
     * Gift objects are mutated in place by the ticks, so callers holding them see expireTime
     * change.
     */
    val freeGifts = arrayListOf<BaseGiftConfig>()

    interface FreeTimeObserver {
        fun onCountDownChanged(giftId: Int, expireTime: Long)
    }

    companion object {
        private var instance: LiveFreeTimer? = null

        fun getInstance(): LiveFreeTimer {
            // Whenever the dispatch result reports isSupported, its result replaces the rest of
            // the method; every method here starts with such a check.
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5098, 0)
            if (result.isSupported) {
                return result.result as LiveFreeTimer
            }
            AppMethodBeat.i(54874)
            // The first call creates and stores the instance, and later calls return the stored
            // one.
            return instance ?: synchronized(this) {
                LiveFreeTimer().also {
                    instance = it
                }
            }.also {
                AppMethodBeat.o(54874)
            }
        }
    }

    fun beginCountDown(freeGifts: List<BaseGiftConfig>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(freeGifts), this, false, 5100, 0).isSupported) {
            return
        }
        AppMethodBeat.i(54877)
        LogUtil.info("[LiveFreeTimer][beginCountDown]")
        // A list passed while gifts are already loaded is ignored; release must empty the list
        // before a new one can be loaded.
        if (this.freeGifts.isEmpty()) {
            this.freeGifts.addAll(freeGifts)
            initCountDownTimes(freeGifts)
            startCountDown()
        }
        AppMethodBeat.o(54877)
    }

    private fun initCountDownTimes(freeGifts: List<BaseGiftConfig>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(freeGifts), this, false, 5100, 1).isSupported) {
            return
        }
        AppMethodBeat.i(54878)
        freeGifts.forEach {
            // countDownTime keeps the starting value that resetFreeTimeById later copies back into
            // expireTime.
            it.countDownTime = it.expireTime
        }
        AppMethodBeat.o(54878)
    }

    /**
     * 获取某礼物免费时间
     */
    fun getExpireTimeById(giftId: Int): Long {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(giftId), this, false, 5100, 2)
        if (result.isSupported) {
            return result.result as Long
        }
        AppMethodBeat.i(54879)
        // An unknown id yields 0, the same as an expired gift.
        return (freeGifts.firstOrNull { giftId == it.giftId }?.expireTime ?: 0L).also {
            AppMethodBeat.o(54879)
        }
    }

    private fun startCountDown() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5100, 3).isSupported) {
            return
        }
        AppMethodBeat.i(54880)
        LogUtil.i("[LiveFreeTimer][starCountDown]")
        // Disposing first keeps a second interval from ticking alongside the old one and draining
        // time twice as fast.
        countDownDisposable?.dispose()
        // With zero initial delay, the first tick fires at once, so a gift at 30 reads 29
        // immediately.
        countDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onNext(t: Long?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 5099, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(54875)
                    // An empty list also counts as finished, which stops the interval on its first
                    // tick.
                    if (isTimerFinished()) {
                        stopCountDown()
                        AppMethodBeat.o(54875)
                        return
                    }
                    tickCountDown()
                    AppMethodBeat.o(54875)
                }
            })
        AppMethodBeat.o(54880)
    }


    fun release() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5100, 4).isSupported) {
            return
        }
        AppMethodBeat.i(54881)
        LogUtil.i("[LiveFreeTimer][release]")
        freeGifts.clear()
        countDownDisposable?.dispose()
        // The reference is cleared here, so a later resetFreeTimeById sees no disposed interval
        // and does not restart one.
        countDownDisposable = null
        AppMethodBeat.o(54881)
    }

    private fun isTimerFinished(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5100, 5)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(54882)
        // Finished only when every gift has reached 0 or below.
        val finished = !freeGifts.any { it.expireTime > 0 }
        AppMethodBeat.o(54882)
        return finished
    }

    fun stopCountDown() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5100, 6).isSupported) {
            return
        }
        AppMethodBeat.i(54883)
        LogUtil.i("[LiveFreeTimer][StopCountDown]")
        // The disposed reference is kept, so resetFreeTimeById can detect isDisposed and restart.
        countDownDisposable?.dispose()
        AppMethodBeat.o(54883)
    }

    private fun tickCountDown() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5100, 7).isSupported) {
            return
        }
        AppMethodBeat.i(54884)
        freeGifts.forEach {
            // Values stop at 0. For example, 1 becomes 0, and the gift then keeps reporting 0 on
            // every tick while other gifts still run.
            if (it.expireTime > 0) {
                it.expireTime--
            }

            freeTimeObservers.forEach { observer ->
                if (it.expireTime >= 0) {
                    observer.onCountDownChanged(it.giftId, it.expireTime)
                }
            }
        }
        AppMethodBeat.o(54884)
    }

    fun registerFreeTimeObserver(register: Boolean, observer: FreeTimeObserver) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(register, observer), this, false, 5100, 8).isSupported) {
            return
        }
        AppMethodBeat.i(54885)
        LogUtil.i("[LiveFreeTimer][registerFreeTimeObserver][$register]")
        // One method both adds and removes, chosen by the flag.
        if (register) {
            freeTimeObservers.add(observer)
        } else {
            freeTimeObservers.remove(observer)
        }
        AppMethodBeat.o(54885)
    }

    fun resetFreeTimeById(giftId: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(giftId), this, false, 5100, 9).isSupported) {
            return
        }
        AppMethodBeat.i(54886)
        LogUtil.i("[LiveFreeTimer][resetFreeTimeById][$giftId]")
        val gift = freeGifts.firstOrNull { giftId == it.giftId }
        if (gift == null) {
            AppMethodBeat.o(54886)
            return
        }
        // For example, a gift started at 60 and now at 0 goes back to 60.
        gift.expireTime = gift.countDownTime
        // A running interval picks up the restored value on its next tick, so only a disposed one
        // is restarted.
        if (countDownDisposable?.isDisposed == true) {
            startCountDown()
        }
        AppMethodBeat.o(54886)
    }
}
