/*
 * Receives the Boolean result of a network call and writes it to the error log under the tag
 * "ContinueMessage reject"; onSuccesses only forwards its value to logContinueMessageReject.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class ContinueMessageRejectSubscriber : XxqResultSubscriber<Boolean>() {
    override fun onSuccesses(onSuccesses: Boolean?) {
        AppMethodBeat.i(49793);
        logContinueMessageReject(onSuccesses)
        AppMethodBeat.o(49793);
    }

    fun logContinueMessageReject(result: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 4159, 0).isSupported) {
            return
        }
        AppMethodBeat.i(49792);
        // A null result is logged as an empty message rather than the text "null".
        Log.e("ContinueMessage reject", result?.toString() ?: "")
        AppMethodBeat.o(49792);
    }
}
