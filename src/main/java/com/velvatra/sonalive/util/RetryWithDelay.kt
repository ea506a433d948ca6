/*
 * Serves as an RxJava retryWhen handler: each upstream error leads to a delayed resubscription
 * until the retry budget runs out, and after that the error is passed on. The counter lives on the
 * instance.
 */
package com.velvatra.sonalive.util

import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

class RetryWithDelay(private val retryCount: Int = 3,
                     private val delay: Long = 2,
                     private var errorMsgCallBack: ((String)->Unit)? = null):
    Function<Flowable<Throwable>, Publisher<*>> {
    /**
     * Counts the retries already granted and is never reset, so a success does not restore the
     * budget.
     */
    private var currentRetry = 0

    private fun buildRetryPublisher(flowable: Flowable<Throwable>): Publisher<*> {
        AppMethodBeat.i(14645);
        val flowable = flowable.flatMap { throwable ->
            AppMethodBeat.i(14641);
            if (currentRetry < retryCount){
                errorMsgCallBack?.invoke(throwable.message?:"try error")
            }
            // With the defaults, errors one to three each wait 2 seconds and then retry; the
            // fourth error is emitted again and ends the stream.
            val flatMap: Flowable<*> = if (currentRetry < retryCount) {
                val timer = Flowable.timer(delay, TimeUnit.SECONDS)
                currentRetry++
                timer
            } else {
                Flowable.error<Throwable>(throwable)
            }
            AppMethodBeat.o(14641);
            return@flatMap flatMap as Publisher<out Any>
        }
        AppMethodBeat.o(14645);
        return flowable
    }

    override fun apply(t: Flowable<Throwable>): Publisher<*> {
        AppMethodBeat.i(14646);
        val buildRetryPublisher = buildRetryPublisher(t)
        AppMethodBeat.o(14646);
        return buildRetryPublisher
    }
}
