/*
 * Starts the NIM SDK and ties it to the app's sign-in state. init() initialises NIMClient,
 * registers a lazily built auth observer with AuthManager, then has NimManager register its own
 * observers. The observer sends a logged-in status to login() and an unlogged status to logout().
 * It also holds one ISessionInfoParse that callers set and read back.
 */
package com.velvatra.hermes.channel.nim

import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat
import com.netease.nimlib.sdk.NIMClient
import com.velvatra.hermes.channel.auth.AuthManager
import com.velvatra.hermes.channel.auth.AuthStatus
import com.velvatra.hermes.channel.auth.AuthStatusLoggedIn
import com.velvatra.hermes.channel.auth.AuthStatusUnLogin
import com.velvatra.hermes.channel.auth.IAccountInfo
import com.velvatra.hermes.logger.HLogUtil

object NimInit {
    private val authStatusObserver by lazy {
        object : AuthManager.AuthStatusObserver {
            override fun onStatusChanged(info: IAccountInfo?, status: AuthStatus) {
                AppMethodBeat.i(39294);
                if (status is AuthStatusLoggedIn) {
                    // A null info skips login even when logged in; statuses of any other type
                    // reach neither branch.
                    info?.apply { login(getAccountId()) }
                } else if (status is AuthStatusUnLogin) {
                    logout()
                }
                AppMethodBeat.o(39294);
            }
        }
    }
    /**
     * Null until setSessionInfoParse is called, and passing null clears it again.
     */
    private var sessionInfoParse: ISessionInfoParse? = null

    fun logout() {
        AppMethodBeat.i(39313);
        // Only logs; the NIM session itself is not logged out here
        HLogUtil.logDebug("NimSdk", "logout NIM")
        AppMethodBeat.o(39313);
    }

    fun login(accId: String) {
        AppMethodBeat.i(39315);
        // No NIM login is performed here
        AppMethodBeat.o(39315);
    }

    fun init(context: Context) {
        AppMethodBeat.i(39316);
        NIMClient.initSDK()
        // The observer is added only after initSDK, so status changes start reaching login() and
        // logout() after the SDK is set up.
        AuthManager.addObserver(authStatusObserver)
        NimManager.registerObservers()
        AppMethodBeat.o(39316);
    }

    fun setSessionInfoParse(sessionInfoParse: ISessionInfoParse?) {
        this.sessionInfoParse = sessionInfoParse
    }

    fun getSessionInfoParse() = sessionInfoParse
}
