/*
 * Status singleton AuthManager.logout sends observers before clearing the stored account.
 */
package com.velvatra.hermes.channel.auth

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 已经检测到账号信息，但未登录im
 */
object AuthStatusUnLogin : AuthStatus() {
    init {
        AppMethodBeat.i(38147);
        AppMethodBeat.o(38147);
    }
}
