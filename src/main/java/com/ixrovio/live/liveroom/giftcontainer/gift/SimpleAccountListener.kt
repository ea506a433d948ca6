/*
 * Gives no-op defaults for every AccountListener callback, so an implementer overrides only the
 * events it cares about.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType

interface SimpleAccountListener : AccountListener {
    override fun onLogin(service: IAccountService?, type: LoginType?) = Unit
    override fun onLogout(service: IAccountService?) = Unit
    override fun onUpdated(service: IAccountService?) = Unit
}
