/*
 * Status singleton that AuthManager.login sends observers after storing the account.
 */
package com.velvatra.hermes.channel.auth

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 已经登录im
 */
object AuthStatusLoggedIn : AuthStatus() {
    init {
        AppMethodBeat.i(38146);
        AppMethodBeat.o(38146);
    }
}
