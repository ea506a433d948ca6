/*
 * Decides, for each error from a retrying Flowable, whether to resubscribe after a short delay or
 * to give up, matching the Function<Flowable<Throwable>, Publisher<*>> shape that
 * Flowable.retryWhen accepts. Each error is first logged through LiveGiftMonitor using the shared
 * reportInfo and is then counted against maxRetry. attemptCount lives on the instance and is never
 * reset, so one handler counts every error it is given.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.Flowable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

import org.reactivestreams.Publisher

class RetryHandler(
        private val reportInfo: ReportEvent,
        private val maxRetry: Int = 2
) : Function<Flowable<Throwable>, Publisher<*>> {

    private var attemptCount = 0

    init {
        AppMethodBeat.i(54159)
        AppMethodBeat.o(54159)
    }

    override fun apply(flowable: Flowable<Throwable>): Publisher<*> {
        AppMethodBeat.i(54156)
        val publisher = buildRetryPublisher(flowable)
        AppMethodBeat.o(54156)
        return publisher
    }

    fun buildRetryPublisher(flowable: Flowable<Throwable>): Publisher<*> {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(flowable), this, false, 4926, 0)
        return if (result.isSupported) {
            result.result as Publisher<*>
        } else {
            AppMethodBeat.i(54155)
            val publisher = flowable.flatMap(io.reactivex.functions.Function<Throwable, Flowable<Long>> {
                AppMethodBeat.i(54154)
                // Reporting happens before the count is bumped, so retryCount records retries
                // already made: 0 on the first error and 1 after one retry.
                reportError(it)
                val flowable: Flowable<Long> =
                        if (attemptCount < maxRetry && !isUrlEmptyError(it)) {
                            attemptCount++
                            Flowable.timer(100L, TimeUnit.MILLISECONDS)
                        } else {
                            Flowable.error(it)
                        }
                AppMethodBeat.o(54154)
                flowable
            })
            AppMethodBeat.o(54155)
            publisher
        }
    }

    private fun isUrlEmptyError(it: Throwable): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 4926, 1)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            AppMethodBeat.i(54157)
            // TextUtils.equals treats a null message as unequal, so only an exact match with the
            // marker counts.
            val equals = TextUtils.equals(it.message, "[URL_EMPTY_ERROR]")
            AppMethodBeat.o(54157)
            equals
        }
    }

    private fun reportError(it: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 4926, 2).isSupported) {
            return
        }
        AppMethodBeat.i(54158)
        // reportInfo is mutated in place, so each later error overwrites these fields on the same
        // event.
        reportInfo.retryCount = attemptCount
        reportInfo.errorMessage = it.message.orEmpty()
        // Zero attempts means the original download failed; any later error is logged as a failed
        // retry.
        if (attemptCount == 0) {
            LiveGiftMonitor.logDownloadFailed(reportInfo)
        } else {
            LiveGiftMonitor.logEffectRetryFailed(reportInfo)
        }
        AppMethodBeat.o(54158)
    }
}
