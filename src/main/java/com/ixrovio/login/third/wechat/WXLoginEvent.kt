/*
 * Carries a WeChat sign-in result's app id and code; only the code is readable.
 */
package com.ixrovio.login.third.wechat

import com.bx.soraka.trace.core.AppMethodBeat

class WXLoginEvent(
    private val appId: String,
    private val code: String
) {
    init {
        AppMethodBeat.i(31286)
        AppMethodBeat.o(31286)
    }

    fun getCode(): String {
        return code
    }
}
