/*
 * Error handler usable as a (Throwable) -> Unit: invoke passes the error to handleError, whose
 * body only makes its AppMethodBeat calls, so the error is dropped.
 */
package com.velvatra.share.share.utils

import com.bx.soraka.trace.core.AppMethodBeat

object AsyncTaskIgnoreError : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        AppMethodBeat.i(4908);
        handleError(e)
        AppMethodBeat.o(4908);
    }

    fun handleError(e: Throwable) {
        AppMethodBeat.i(4910);
        AppMethodBeat.o(4910);
    }
}
