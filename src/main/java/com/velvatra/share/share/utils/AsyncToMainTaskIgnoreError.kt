/*
 * Default error handler for TaskUtils.runAsync: invoke forwards to handleError, which does nothing
 * beyond its AppMethodBeat calls, so errors are swallowed.
 */
package com.velvatra.share.share.utils

import com.bx.soraka.trace.core.AppMethodBeat

object AsyncToMainTaskIgnoreError : Function1<Throwable, Unit>{
    override fun invoke(e: Throwable) {
        AppMethodBeat.i(4934);
        handleError(e);
        AppMethodBeat.o(4934);
    }

    fun handleError(e: Throwable){
        AppMethodBeat.i(4935);
        AppMethodBeat.o(4935);
    }
}
