/*
 * Receives the current user's info from a network result and stores it in the account service,
 * with onSuccesses forwarding to updateAccountInfo.
 */
package com.ixrovio.live.liveroom.activitycontainer.recharge

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.UserInfo
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher

class RefreshUserInfoSubscriber : XxqResultSubscriber<UserInfo>() {

    override fun onSuccesses(o: UserInfo?) {
        AppMethodBeat.i(11825)
        updateAccountInfo(o as UserInfo?)
        AppMethodBeat.o(11825)
    }

    fun updateAccountInfo(userInfo: UserInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(userInfo), this, false, 2766, 0).isSupported) {
            return
        }
        AppMethodBeat.i(11824)
        // A null result is ignored and the stored account is left as it was.
        userInfo?.let { AccountService.getInstance().updateUser(it) }
        AppMethodBeat.o(11824)
    }
}
