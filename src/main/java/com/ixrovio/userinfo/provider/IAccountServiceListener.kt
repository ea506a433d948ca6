package com.ixrovio.userinfo.provider

import com.ixrovio.userinfo.bean.AccountInfo

/** Told when the account info (balances, first recharge, noble) is loaded again. */
fun interface IAccountServiceListener {
    fun onAccountInfoUpdate(info: AccountInfo)
}
