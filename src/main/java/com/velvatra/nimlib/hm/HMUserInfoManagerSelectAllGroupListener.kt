/*
 * Forwards a user-info select result to a RequestCallback. On success it passes the list through,
 * even when it is null; on failure it passes the parsed error code.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.ISelectUserInfoListener
import com.velvatra.imservice.IMUserInfo
import com.velvatra.imservice.sdk.RequestCallback

internal class HMUserInfoManagerSelectAllGroupListener(private val callback: RequestCallback<List<IMUserInfo>?>) : ISelectUserInfoListener {
    override fun onSelectUserInfoCallback(success: Boolean, list: List<IMUserInfo>?, s: String?) {
        if (PatchDispatcher.dispatch(arrayOf(success, list, s), this, false, 8878, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14334)
        if (success) {
            callback.onSuccess(list)
        } else {
            // The string s carries the error code. A null value, or one that does not parse as an
            // integer, yields -1.
            callback.onFailed(s?.toIntOrNull() ?: -1)
        }
        AppMethodBeat.o(14334)
    }

}
