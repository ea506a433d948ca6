/*
 * Reports login failures and binding outcomes to Soraka as error events, mapping each method's
 * arguments onto a fixed category, event code and description. The pre-login, final-login and
 * SDK-init reports use the "LOGIN" category and send a null argument as an empty string. The two
 * bind reports use "LOGIN.third" and pick the event code from isSuccess. Each method returns early
 * when PatchDispatcher reports isSupported.
 */
package com.ixrovio.login.utils

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 用途：行为日志上报统计
 */
object SorakaLogin {
    /**
     * 预登录失败 token 获取
     */
    fun logPreLoginFail(token: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(token), this, false, 2304, 0).isSupported) {
            return
        }
        AppMethodBeat.i(34874)
        Soraka.error(
            "LOGIN",
            "LOGIN_FAIL_PRE",
            token ?: "",
            "预登录失败"
        )
        AppMethodBeat.o(34874)
    }

    /**
     * 最后登录失败 token 获取
     */
    fun logLoginFail(token: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(token), this, false, 2304, 1).isSupported) {
            return
        }
        AppMethodBeat.i(34875)
        Soraka.error(
            "LOGIN",
            "LOGIN_FAIL_DO",
            token ?: "",
            "实际登录失败"
        )
        AppMethodBeat.o(34875)
    }

    /**
     * 初始化失败
     */
    fun logSdkInitFail(reason: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 2304, 2).isSupported) {
            return
        }
        AppMethodBeat.i(34876)
        Soraka.error(
            "LOGIN",
            "LOGIN_FAIL_INIT",
            reason ?: "",
            "sdk初始化失败"
        )
        AppMethodBeat.o(34876)
    }

    /**
     * 三方平台自动绑定
     */
    fun logBindResult(isSuccess: Boolean, result: String?, msg: String?, token: String?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(isSuccess, result, msg, token),
                this,
                false,
                2304,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34877)
        // The payload joins token, result and msg as "token#result:msg", e.g. "t1#200:ok". String
        // templates render a null here as the text "null", not as an empty string. The description
        // stays the failure text even when isSuccess is true.
        Soraka.error(
            "LOGIN.third",
            if (isSuccess) "bind" else "bindFailed",
            "$token#$result:$msg",
            "绑定手机号失败，去刷新token"
        )
        AppMethodBeat.o(34877)
    }

    /**
     * 手机号自动绑定
     */
    fun logSimBindResult(isSuccess: Boolean, result: String?, msg: String?, token: String?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(isSuccess, result, msg, token),
                this,
                false,
                2304,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34878)
        // Uses the same layout as logBindResult and differs only in the simBind/simBindFailed
        // event codes and the description text.
        Soraka.error(
            "LOGIN.third",
            if (isSuccess) "simBind" else "simBindFailed",
            "$token#$result:$msg",
            "一键绑定失败，去刷新token"
        )
        AppMethodBeat.o(34878)
    }
}
