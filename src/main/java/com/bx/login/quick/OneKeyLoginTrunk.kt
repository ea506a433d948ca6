/*
 * Exposes the one-key login features to callers that only know a route path, and turns string
 * commands into calls on OneKeyLoginHelper. The first parameter names the command. When used, the
 * second is a Context and the third is a pre-login callback. Synchronous commands go through call
 * and return the helper's value, Unit or null. loginAuth goes through callAsync and reports its
 * outcome in a Result whose data is a Bundle. Each branch closes the AppMethodBeat section it
 * opened before it returns.
 */
package com.bx.login.quick

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblaria.core.BusTrunkAdapter
import com.oblaria.core.Result
import com.bx.soraka.trace.core.AppMethodBeat

@Route(path = "/quick/login")
class OneKeyLoginTrunk : BusTrunkAdapter() {
    override fun call(vararg params: Any): Any? {
        AppMethodBeat.i(23648)
        // A missing or non-String first parameter matches no branch and ends at the shared null
        // return.
        when (params.getOrNull(0) as? String) {
            "initial" -> {
                OneKeyLoginHelper.initIfNeeded()
                AppMethodBeat.o(23648)
                return Unit
            }
            "preLogin" -> {
                OneKeyLoginHelper.preLogin()
                AppMethodBeat.o(23648)
                return Unit
            }
            "setCallback" -> {
                OneKeyLoginHelper
                    .setPreLoginCallback(params.getOrNull(2) as? Function1<Boolean, Unit>)
                AppMethodBeat.o(23648)
                return Unit
            }
            "clearPreLogin" -> {
                val context = params.getOrNull(1) as? Context
                // Returns Unit only when a context was passed, otherwise null
                val cleared = context?.let {
                    // The given context is handed to initialize; with no context nothing is
                    // called.
                    OneKeyLoginHelper.initialize(it)
                    Unit
                }
                AppMethodBeat.o(23648)
                return cleared
            }
            "isPreLoginSuccess" -> {
                val preLoginSuccess = OneKeyLoginHelper.isPreLoginSuccess()
                AppMethodBeat.o(23648)
                return preLoginSuccess
            }
            "isHasPreLogin" -> {
                val preLoginFinished = OneKeyLoginHelper.isPreLoginFinished()
                AppMethodBeat.o(23648)
                return preLoginFinished
            }
            "isInitSuccess" -> {
                val preLoginReady = OneKeyLoginHelper.isPreLoginReady()
                AppMethodBeat.o(23648)
                return preLoginReady
            }
            "securityNum" -> {
                val accessCode = OneKeyLoginHelper.getAccessCode()
                AppMethodBeat.o(23648)
                return accessCode
            }
            "operatorService" -> {
                val providerName = OneKeyLoginHelper.getProviderName()
                AppMethodBeat.o(23648)
                return providerName
            }
            "clauseString" -> {
                val protocolName = OneKeyLoginHelper.getProtocolName()
                AppMethodBeat.o(23648)
                return protocolName
            }
            "causeLink" -> {
                val protocolUrl = OneKeyLoginHelper.getProtocolUrl()
                AppMethodBeat.o(23648)
                return protocolUrl
            }
            "onDestroy" -> {
                OneKeyLoginHelper.clearPreLoginCallback()
                AppMethodBeat.o(23648)
                return Unit
            }
            else -> {
            }
        }
        // Unknown commands return null, which differs from the Unit returned by the commands that
        // have no value of their own.
        AppMethodBeat.o(23648)
        return null
    }

    override fun callAsync(callback: ((Result) -> Unit)?, vararg params: Any) {
        AppMethodBeat.i(23650)
        // The base implementation runs first with the same arguments, before any command is
        // handled.
        super.callAsync(callback, *params)
        val method = params.getOrNull(0) as? String
        val context = params.getOrNull(1) as? Context
        when (method) {
            "loginAuth" -> {
                // The context may be null here and is passed on unchanged.
                OneKeyLoginHelper.loginAuth(context) { success, code, token, extra ->
                    AppMethodBeat.i(23645)
                    val result =
                        Result().also {
                            // The four helper values land under the keys success, code, token and
                            // s2; s2 carries the helper's extra value.
                            it.data = Bundle().apply {
                                putBoolean("success", success)
                            }.also {
                                it.putString("code", code)
                                it.putString("token", token)
                                it.putString("s2", extra)
                            }
                        }
                    // With a null callback the Result is still built and then dropped.
                    callback?.invoke(result)
                    AppMethodBeat.o(23645)
                }
            }
            else -> {
            }
        }
        AppMethodBeat.o(23650)
    }
}
