/*
 * Passes a fetched UserInfo to AccountService.updateUser after the base success handling;
 * onSuccesses delegates to a private method that holds the dispatch check.
 */
package com.ixrovio.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.UserInfo
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher

class UpdateUserInfoSubscriber : XxqResultSubscriber<UserInfo>() {

    override fun onSuccesses(t: UserInfo?) {
        AppMethodBeat.i(38696)

        handleUserInfo(t)

        AppMethodBeat.o(38696)
    }

    private fun handleUserInfo(t: UserInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 568, 0).isSupported) {
            return
        }
        AppMethodBeat.i(38694)

        super.onSuccesses(t)
        val accountService: AccountService = AccountService.getInstance()
        // t is passed on even when it is null; what happens with null is decided by
        // AccountService.
        accountService.updateUser(t)
        AppMethodBeat.o(38694)
    }
}
