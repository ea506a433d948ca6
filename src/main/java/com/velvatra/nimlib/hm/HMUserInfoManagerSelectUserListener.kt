/*
 * Adapts an ISelectUserInfoListener result to a RequestCallback<List<IMUserInfo>?>. It forwards
 * the list on success and the error string, converted to an integer, on failure.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.ISelectUserInfoListener
import com.velvatra.imservice.IMUserInfo
import com.velvatra.imservice.sdk.RequestCallback

internal class HMUserInfoManagerSelectUserListener(private val callback: RequestCallback<List<IMUserInfo>?>) : ISelectUserInfoListener {
    override fun onSelectUserInfoCallback(success: Boolean, list: List<IMUserInfo>?, s: String?) {
        // A supported dispatch returns before the trace calls, so nothing is forwarded.
        if (PatchDispatcher.dispatch(arrayOf(success, list, s), this, false, 8882, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14340)
        if (success) {
            callback.onSuccess(list)
        } else {
            // An empty string also falls back to -1, because toIntOrNull returns null for it.
            callback.onFailed(s?.toIntOrNull() ?: -1)
        }
        AppMethodBeat.o(14340)
    }
}
