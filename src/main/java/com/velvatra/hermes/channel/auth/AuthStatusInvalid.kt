/*
 * Singleton status AuthManager holds before any login or logout notification.
 */
package com.velvatra.hermes.channel.auth

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 还没有初始化，请调用AuthManager初始化
 */
object AuthStatusInvalid : AuthStatus() {
    init {
        AppMethodBeat.i(38145);
        AppMethodBeat.o(38145);
    }
}
