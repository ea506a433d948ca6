/*
 * Supplies a handler for RxJava retryWhen. Each error from the error stream is mapped to a timer
 * whose tick lets the source resubscribe, until the retry budget runs out and the error is passed
 * on. apply delegates to retryOnError, which builds the flatMap, and delayRetry decides the
 * outcome for each error.
 */
package com.ixrovio.im

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

import io.reactivex.Flowable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

import org.reactivestreams.Publisher

class RetryWithDelay (
        private val maxRetries: Int = 3,
        private val delaySeconds: Long = 2
) : Function<Flowable<Throwable>, Publisher<*>> {
    /**
     * Counts retries across every error this instance sees and is never reset, so several streams
     * that share one instance draw on a single budget.
     */
    private var retryAttempt = 0

    override fun apply(flowable: Flowable<Throwable>): Publisher<*> {
        AppMethodBeat.i(43271);

        val publisher = retryOnError(flowable)


        AppMethodBeat.o(43271);
        return publisher
    }
    fun retryOnError(flowable: Flowable<Throwable>): Publisher<*> {

        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(flowable), this, false, 1431, 0)
        if (result.isSupported) return result.result as Publisher<*>
        AppMethodBeat.i(43270);

        val publisher = flowable.flatMap(object : Function<Throwable, Flowable<*>> {
            @Throws(Exception::class)
            override fun apply(e: Throwable): Flowable<*> {
                AppMethodBeat.i(43135);

                val flowable = delayRetry(e)


                AppMethodBeat.o(43135);
                return flowable
            }
            private fun delayRetry(e: Throwable): Flowable<*> {

                val result: PatchResult = PatchDispatcher.dispatch(arrayOf(e), this, false, 1430, 0)
                if (result.isSupported) return result.result as Flowable<*>
                AppMethodBeat.i(43139);

                val flowable: Flowable<*>
                // With the defaults, errors one to three each wait a fixed 2 seconds and then
                // retry, and the fourth error ends the stream with that error.
                flowable = if (retryAttempt < maxRetries) {
                    val delay = delaySeconds
                    retryAttempt++
                    Flowable.timer(delay, TimeUnit.SECONDS)
                } else {
                    Flowable.error<Any>(e)
                }

                AppMethodBeat.o(43139);
                return flowable
            }
        })
        AppMethodBeat.o(43270);
        return publisher
    }
}
