/*
 * Holds the signed-in user's account info in AccountNobleManager.accountInfo, the single slot that
 * getAccountInfo reads, and passes each new value to the registered listeners. init registers with
 * the account service and loads at once if the user is already signed in. Login and profile
 * updates call refresh, which disposes any request still running before starting load(0). A
 * successful load writes the slot and notifies the listeners. Logout disposes the request and
 * empties the slot without notifying.
 */
package com.ixrovio.userinfo.provider

import io.reactivex.disposables.Disposable

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.api.UserApi
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.bean.AccountNobleManager
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType

/**
 * IAccountInfoService: loads the account info when the user signs in or changes, keeps it (the
 * noble manager reads the same info) and tells the listeners; it is cleared on logout.
 */
@Route(path = "/userinfo/accountInfo")
class AccountInfoService : IAccountInfoService, AccountListener {

    /**
     * Add order is kept and duplicates are ignored. Notifications walk a copy, so a listener may
     * remove itself inside its callback.
     */
    private val listeners = LinkedHashSet<IAccountServiceListener>()

    private var pendingRefresh: Disposable? = null

    override fun init(context: Context?) {
        AccountService.getInstance().addListener(this)
        if (AccountService.getInstance().isLogin) {
            refresh()
        }
    }

    override fun getAccountInfo(): AccountInfo? = AccountNobleManager.accountInfo

    override fun notifyAccountChanged(type: Int) {
        // Does nothing while no info is held, as before the first load or after logout; type is
        // not used.
        val info = getAccountInfo() ?: return
        listeners.toList().forEach { it.onAccountInfoUpdate(info) }
    }

    override fun updateAccountInfo(info: AccountInfo?) {
        info ?: return
        AccountNobleManager.accountInfo = info
        listeners.toList().forEach { it.onAccountInfoUpdate(info) }
    }

    override fun addListener(listener: IAccountServiceListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: IAccountServiceListener) {
        listeners.remove(listener)
    }

    fun refresh() {
        // Disposing first keeps an older, slower response from overwriting a newer one.
        pendingRefresh?.dispose()
        pendingRefresh = load(0)
    }

    override fun load(type: Int): Disposable =
        UserApi.fetchAccountInfo(type).subscribeWith(object : XxqResultSubscriber<AccountInfo>() {
            override fun onSuccesses(data: AccountInfo?) {
                super.onSuccesses(data)
                data ?: return
                AccountNobleManager.accountInfo = data
                listeners.toList().forEach { it.onAccountInfoUpdate(data) }
            }
        })

    override fun onLogin(sender: IAccountService?, type: LoginType?) = refresh()

    override fun onUpdated(sender: IAccountService?) = refresh()

    override fun onLogout(sender: IAccountService?) {
        pendingRefresh?.dispose()
        pendingRefresh = null
        AccountNobleManager.accountInfo = null
    }
}
