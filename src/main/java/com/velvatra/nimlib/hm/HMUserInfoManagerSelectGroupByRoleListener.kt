/*
 * Delivers a select result to a RequestCallback. Only the success flag chooses the branch, so a
 * successful call with a null list still goes to onSuccess.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.ISelectUserInfoListener
import com.velvatra.imservice.IMUserInfo
import com.velvatra.imservice.sdk.RequestCallback

internal class HMUserInfoManagerSelectGroupByRoleListener(private val callback: RequestCallback<List<IMUserInfo>?>) : ISelectUserInfoListener {
    override fun onSelectUserInfoCallback(success: Boolean, list: List<IMUserInfo>?, s: String?) {
        if (PatchDispatcher.dispatch(arrayOf(success, list, s), this, false, 8881, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14338)
        if (success) {
            callback.onSuccess(list)
        } else {
            // For example, success=false with s="500" calls onFailed(500), and with s=null it
            // calls onFailed(-1).
            callback.onFailed(s?.toIntOrNull() ?: -1)
        }
        AppMethodBeat.o(14338)
    }

}
