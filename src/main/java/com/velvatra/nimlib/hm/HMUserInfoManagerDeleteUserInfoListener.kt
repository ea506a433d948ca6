/*
 * Turns a user-info delete result into a RequestCallback<Boolean>, reporting true on success and
 * an integer error code on failure.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.IUserInfoDeleteListener
import com.velvatra.imservice.sdk.RequestCallback

internal class HMUserInfoManagerDeleteUserInfoListener(private val callback: RequestCallback<Boolean>) : IUserInfoDeleteListener {
    override fun onUserInfoDeleteCallback(success: Boolean, ids: Array<out String>, errorCode: String?) {
        // When the dispatch is supported, the whole body is skipped and the callback is not
        // invoked.
        if (PatchDispatcher.dispatch(arrayOf(success, ids, errorCode), this, false, 8877, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14333)
        if (success) {
            callback.onSuccess(true)
        } else {
            // A null or non-numeric code maps to -1. For example, "7" gives 7, but "x" gives -1.
            callback.onFailed(errorCode?.toIntOrNull() ?: -1)
        }
        AppMethodBeat.o(14333)
    }

}
