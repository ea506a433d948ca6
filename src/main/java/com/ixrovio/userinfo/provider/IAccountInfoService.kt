package com.ixrovio.userinfo.provider

import com.alibaba.android.arouter.facade.template.IProvider
import com.ixrovio.userinfo.bean.AccountInfo

/** The account info (balances, first recharge, noble) of the signed-in user, with its listeners. */
interface IAccountInfoService : IProvider {
    fun getAccountInfo(): AccountInfo?

    fun addListener(listener: IAccountServiceListener)

    fun removeListener(listener: IAccountServiceListener)
}
