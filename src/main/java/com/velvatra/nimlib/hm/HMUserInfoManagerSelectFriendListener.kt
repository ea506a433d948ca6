/*
 * Relays a select-user-info result to a RequestCallback with the same mapping as the other select
 * listeners in this package: the list on success and an integer code on failure.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.ISelectUserInfoListener
import com.velvatra.imservice.IMUserInfo
import com.velvatra.imservice.sdk.RequestCallback

internal class HMUserInfoManagerSelectFriendListener(private val callback: RequestCallback<List<IMUserInfo>?>) : ISelectUserInfoListener {
    override fun onSelectUserInfoCallback(success: Boolean, list: List<IMUserInfo>?, s: String?) {
        if (PatchDispatcher.dispatch(arrayOf(success, list, s), this, false, 8880, 0).isSupported) {
            return
        }
        // The i and o calls share one id and bracket the body. Both come after the dispatch check,
        // so a handled dispatch records neither.
        AppMethodBeat.i(14337)
        if (success) {
            callback.onSuccess(list)
        } else {
            // A failed call whose s is null reports -1.
            callback.onFailed(s?.toIntOrNull() ?: -1)
        }
        AppMethodBeat.o(14337)
    }

}
