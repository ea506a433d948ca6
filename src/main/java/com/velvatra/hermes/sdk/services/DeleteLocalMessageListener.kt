/*
 * Bridges IMsgDeleteListener to a Kotlin lambda: the vararg ids become a List, and success and
 * extra pass through on the calling thread.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener

class DeleteLocalMessageListener(val callback: (Boolean, List<String>, String?) -> Unit) :
    IMsgDeleteListener {
    override fun onMsgDeleteCallback(success: Boolean, vararg msgIds: String, extra: String?) {
        // A supported patch dispatch replaces this body, so the lambda is skipped.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, msgIds, extra), this, false, 9470, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45277);
        callback(success, msgIds.toList(), extra)
        AppMethodBeat.o(45277)
    }
}
