package com.ixrovio.userinfo.provider

import io.reactivex.disposables.Disposable

import com.alibaba.android.arouter.facade.template.IProvider
import com.ixrovio.userinfo.bean.AccountInfo

/** The account info (balances, first recharge, noble) of the signed-in user, with its listeners. */
interface IAccountInfoService : IProvider {
    fun getAccountInfo(): AccountInfo?

    /** Keeps the given account info (null keeps the one held) and tells the listeners. */
    fun updateAccountInfo(info: AccountInfo?)

    /** Loads the account info of the given kind (0: all) and tells the listeners. */
    fun load(type: Int): Disposable

    /** Tells the listeners of the kept info, changed here (a noble opened in the room) of the given kind. */
    fun notifyAccountChanged(type: Int)

    fun addListener(listener: IAccountServiceListener)

    fun removeListener(listener: IAccountServiceListener)
}
