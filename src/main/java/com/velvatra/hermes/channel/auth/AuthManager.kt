/*
 * Singleton that holds the current account and the last auth status, and tells registered
 * observers when the status changes. login stores the account and then notifies with
 * AuthStatusLoggedIn. logout notifies with AuthStatusUnLogin while still passing the old account,
 * and then clears it. notifyObservers writes the volatile status and calls each observer while
 * holding the observers lock. isLoggedIn asks the stored account, and status starts as
 * AuthStatusInvalid.
 */
package com.velvatra.hermes.channel.auth

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.sdk.HermesSDK

object AuthManager {

    /**
     * Null before any login and after logout; isLoggedIn returns false in both cases.
     */
    private var accountInfo: IAccountInfo? = null

    @Volatile
    private var status: AuthStatus = AuthStatusInvalid
    private val observers = ArrayList<AuthStatusObserver>()
    /**
     * 用户退出登录时调用
     */
    fun logout() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9218, 0).isSupported) {
            return
        }
        AppMethodBeat.i(38134);
        // Observers get the leaving account because it is cleared only after this call.
        notifyObservers(accountInfo, AuthStatusUnLogin)
        accountInfo = null
        AppMethodBeat.o(38134);
    }

    /**
     * 用户登录成功，获得accountID后调用
     */
    fun login(info: IAccountInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 9218, 1).isSupported) {
            return
        }
        AppMethodBeat.i(38135);
        // Set before notifying, so an observer that calls isLoggedIn during the callback sees the
        // new account.
        accountInfo = info
        notifyObservers(info, AuthStatusLoggedIn)
        AppMethodBeat.o(38135);
    }

    fun isLoggedIn(): Boolean {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9218, 2).let {
            if (it.isSupported) {
                // A handled call returns the dispatcher's result, cast to Boolean.
                return it.result as Boolean
            }
        }
        AppMethodBeat.i(38136);
        val ret = accountInfo?.isLoggedIn() ?: false
        AppMethodBeat.o(38136);
        return ret
    }

    fun addObserver(observer: AuthStatusObserver) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 9218, 3).isSupported) {
            return
        }
        AppMethodBeat.i(38137);
        synchronized(observers) {
            // The contains check keeps duplicates out, so an observer registered twice is called
            // once per change.
            if (!observers.contains(observer)) {
                observers.add(observer)
            }
        }
        AppMethodBeat.o(38137);
    }

    private fun notifyObservers(info: IAccountInfo?, authStatus: AuthStatus) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(info, authStatus), this, false, 9218, 5).isSupported) {
            return
        }
        AppMethodBeat.i(38139);
        status = authStatus
        // Observers run inside this lock on the caller's thread. One that calls addObserver from
        // onStatusChanged would change the list during forEach and get a
        // ConcurrentModificationException.
        synchronized(observers) {
            observers.forEach {
                it.onStatusChanged(info, authStatus)
            }
        }
        AppMethodBeat.o(38139);
    }

    fun getAppId(): String {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9218, 6).let {
            if (it.isSupported) {
                return it.result as String
            }
        }
        AppMethodBeat.i(38141);
        // When no app id is set (0 until HermesSDK.initialize), the app id falls back to "10".
        val appId = HermesSDK.appId.takeIf { it != 0 }?.toString() ?: "10"
        AppMethodBeat.o(38141);
        return appId
    }

    interface AuthStatusObserver {
        fun onStatusChanged(info: IAccountInfo?, status: AuthStatus)
    }
}
