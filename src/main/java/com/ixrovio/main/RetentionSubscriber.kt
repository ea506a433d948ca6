/*
 * Filters retention responses before passing them on. The callback runs only for a non-null result
 * whose liveRoomInfoVoList has entries. Every outcome, including errors, is logged through
 * LivePreEnterCounter.
 */
package com.ixrovio.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.data.response.NewRetentionInfo
import com.ixrovio.live.utils.LivePreEnterCounter
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class RetentionSubscriber constructor(private val callback: (t: NewRetentionInfo?) -> Unit) : XxqResultSubscriber<NewRetentionInfo>() {

    override fun onSuccesses(t: NewRetentionInfo?) {
        AppMethodBeat.i(38599)

        handleRetentionInfo(t)

        AppMethodBeat.o(38599)
    }

    private fun handleRetentionInfo(t: NewRetentionInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 560, 0).isSupported) {
            return
        }
        AppMethodBeat.i(38598)
        super.onSuccesses(t)
        // A null result and a null or empty room list both count as nothing to show, so the
        // callback never receives either.
        if (t != null && !t.liveRoomInfoVoList.isNullOrEmpty()) {
            LivePreEnterCounter.log("model onSuccesses")
            callback.invoke(t)
        } else {
            LivePreEnterCounter.log("model null or empty")
        }
        AppMethodBeat.o(38598)
    }

    /**
     * Records the error path in LivePreEnterCounter after the base reportError has run.
     */
    override fun reportError(reason: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(reason), this, false, 560, 1).isSupported) {
            return
        }
        AppMethodBeat.i(38600)
        super.reportError(reason)
        LivePreEnterCounter.log("model onNotSuccesses")
        AppMethodBeat.o(38600)
    }
}
