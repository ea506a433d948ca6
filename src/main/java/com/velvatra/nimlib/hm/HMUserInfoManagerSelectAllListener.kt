/*
 * Bridges an ISelectUserInfoListener result to a RequestCallback. Success hands over the possibly
 * null list unchanged, and failure hands over s as an integer code.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.ISelectUserInfoListener
import com.velvatra.imservice.IMUserInfo
import com.velvatra.imservice.sdk.RequestCallback

internal class HMUserInfoManagerSelectAllListener(private val callback: RequestCallback<List<IMUserInfo>?>) : ISelectUserInfoListener {
    override fun onSelectUserInfoCallback(success: Boolean, list: List<IMUserInfo>?, s: String?) {
        // When the dispatcher handles the call, neither onSuccess nor onFailed runs.
        if (PatchDispatcher.dispatch(arrayOf(success, list, s), this, false, 8879, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14335)
        if (success) {
            callback.onSuccess(list)
        } else {
            // Using toIntOrNull means parsing never throws: "12" becomes 12, and an empty or
            // non-numeric string becomes -1.
            callback.onFailed(s?.toIntOrNull() ?: -1)
        }
        AppMethodBeat.o(14335)
    }

}
