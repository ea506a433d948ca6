/*
 * RxJava observer that hands its Disposable to PCProjectionTestUtils on subscription. For each
 * emitted value, it casts the value to Number and forwards it as a long tick.
 */
package com.velvatra.sonalive.pcprojection.utils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LogTimerObserver : Observer<Any> {
    override fun onSubscribe(disposable: Disposable) {
        PCProjectionTestUtils.setSubscription(disposable)
    }

    override fun onNext(aLong: Any) {
        val tick = (aLong as Number).toLong()
        onTimerTick(tick)
    }

    override fun onError(e: Throwable) {}

    override fun onComplete() {}

    fun onTimerTick(tick: Long) {
        PCProjectionTestUtils.logTick()
    }
}
