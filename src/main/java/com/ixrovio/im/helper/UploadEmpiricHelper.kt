/*
 * Sends an empiric value for a session through IMBusinessApi.reportEmpiric and ignores the
 * outcome. Nothing is sent for values below 1, when no account is logged in, or when sessionId is
 * null.
 */
package com.ixrovio.im.helper

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.data.api.IMBusinessApi
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.FlowableSubscriber
import org.reactivestreams.Subscription

object UploadEmpiricHelper {
    fun uploadEmpiric(sessionId: String?, accId: Int, empiric: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, accId, empiric), this, false, 1490, 0).isSupported) return
        AppMethodBeat.i(45800)
        if (empiric < 1) {
            AppMethodBeat.o(45800)
            return
        }
        val accountService = AccountService.getInstance()
        if (!accountService.isLogin()) {
            AppMethodBeat.o(45800)
            return
        }
        if (sessionId != null) {
            IMBusinessApi.reportEmpiric(sessionId, accId, empiric).subscribe(object : FlowableSubscriber<Any?> {
                override fun onSubscribe(s: Subscription) {
                    // Requests every item at once, and the empty handlers below drop emitted items
                    // and errors, so a failed report is neither retried nor passed on.
                    s.request(Long.MAX_VALUE)
                }

                override fun onNext(t: Any?) {
                }

                override fun onError(t: Throwable) {
                }

                override fun onComplete() {
                }
            })
        }
        AppMethodBeat.o(45800)
    }
}
