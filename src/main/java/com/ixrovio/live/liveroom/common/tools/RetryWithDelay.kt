/*
 * Supplies an RxJava retry handler. apply casts its input to the Flowable of errors and flatMaps
 * each error either to a timer of delay seconds or to that same error. Used as a retryWhen
 * handler, a timer emission resubscribes the source, while the error ends the stream.
 */
package com.ixrovio.live.liveroom.common.tools

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher

/**
 * 带延迟的错误重试
 * @param retryCount 最大重试次数
 * @param delay 延迟，单位：秒
 */
class RetryWithDelay(private val retryCount: Int = 3, private val delay: Long = 2) : Function<Any, Publisher<*>> {
    /**
     * Never reset, so the count is shared by every stream that uses this instance.
     */
    private var retryAttempts = 0

    override fun apply(t: Any): Publisher<*> {
        AppMethodBeat.i(34223)
        // The cast is unchecked, so apply expects the error Flowable that a retry handler
        // receives.
        val flowable =  createRetryPublisher(t as Flowable<Throwable>)
        AppMethodBeat.o(34223)
        return flowable
    }

    fun createRetryPublisher(flowable: Flowable<Throwable>): Publisher<*> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(flowable), this, false, 3532, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Publisher<*>
        }
        AppMethodBeat.i(34220)
        val flowable = flowable.flatMap(object : Function<Any, Publisher<*>> {
            fun retryAfterDelay(e: Throwable): Publisher<*> {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 3531, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as Publisher<*>
                }
                AppMethodBeat.i(34201)
                // With the defaults, the first three errors each wait 2 s before a retry and the
                // fourth is passed on. A retryCount of 0 passes on the first error.
                val flowable: Flowable<Long> =if (retryAttempts < retryCount) { // 延迟多少秒后重试
                    retryAttempts++
                    Flowable.timer(delay, TimeUnit.SECONDS)
                } else {
                    Flowable.error(e)
                }
                AppMethodBeat.o(34201)
                return  flowable
            }

            override fun apply(t: Any): Publisher<*> {
                AppMethodBeat.i(34198)
                val flowable = retryAfterDelay(t as Throwable)
                AppMethodBeat.o(34198)
                return flowable
            }
        })
        AppMethodBeat.o(34220)
        return flowable
    }
}
