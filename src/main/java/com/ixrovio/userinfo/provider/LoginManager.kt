package com.ixrovio.userinfo.provider

import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType

/**
 * Runs an action that needs a login: at once when the user is signed in, else after the login
 * screen that it opens has signed the user in.
 */
object LoginManager {

    open class SimpleLoginListener {
        open fun onLoginSuccess() {
        }
    }

    private var pending: SimpleLoginListener? = null
    private var listening = false

    private val accountListener = object : AccountListener {
        override fun onLogin(sender: IAccountService?, type: LoginType?) {
            val listener = pending
            pending = null
            listener?.onLoginSuccess()
        }

        override fun onLogout(sender: IAccountService?) {
        }

        override fun onUpdated(sender: IAccountService?) {
        }
    }

    /** True when signed in (the listener has run); else the login screen opens and false is returned. */
    @JvmStatic
    fun checkLogin(listener: SimpleLoginListener?): Boolean {
        if (AccountService.getInstance().isLogin) {
            listener?.onLoginSuccess()
            return true
        }
        login(listener)
        return false
    }

    @JvmStatic
    fun requireLogin(listener: SimpleLoginListener?): Boolean = checkLogin(listener)

    /** Opens the login screen; the listener runs once the user has signed in. */
    @JvmStatic
    fun login(listener: SimpleLoginListener?) {
        if (!listening) {
            listening = true
            AccountService.getInstance().addListener(accountListener)
        }
        pending = listener
        AccountService.getInstance().login()
    }
}
