/*
 * Wraps one-key login as string actions on the "/quick/login" bus route, dispatched with the
 * environment context. Queries go through invokeSafely, so a thrown error or failed cast returns
 * "" or false instead. Commands go through runSafely, which swallows errors. tryOneKeyLogin checks
 * initialization, then pre-login, and either answers the callback at once or passes it to the
 * route. loginAuth answers asynchronously.
 */
package com.bx.login.onekey

import android.content.Context

import com.oblaria.core.Bus
import com.oblaria.core.Result
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

object OneKeyLoginHelper {

    /**
     * Fixed at false, so every callback answered from the pre-login branch below receives false.
     */
    val isOneKeyEnabled: Boolean
        get() = false

    /**
     * 尝试一键登录
     *
     * @return 是否尝试了， 尝试成功有回调
     */
    @JvmStatic
    fun tryOneKeyLogin(callback: ((Boolean) -> Unit)?): Boolean {
        // When not initialized, the callback gets false and the method still returns true.
        if (!isInitSuccess()) {
            callback?.invoke(false)
            return true
        }
        if (isHasPreLogin()) {
            callback?.invoke(isOneKeyEnabled)
        } else {
            // With no pre-login yet, the callback is handed to the route for later. A null
            // callback becomes a no-op, so the route always gets a function.
            Bus.dispatch(EnvironmentService.getInstance().context, "/quick/login", "setCallback",
                    EnvironmentService.getInstance().context, callback ?: { _: Boolean -> })
        }
        // Queries pre-login state a second time, so the return value follows that later answer.
        return isHasPreLogin()
    }

    /**
     * 清理预登录
     */
    fun clearPreLogin(context: Context) = runSafely { Bus.dispatch(EnvironmentService.getInstance().context, "/quick/login", "clearPreLogin", context) }

    fun getCauseLink() = invokeSafely({
        Bus.dispatch(EnvironmentService.getInstance().context, "/quick/login", "causeLink").toString()
    }, "")

    fun getClauseString() = invokeSafely({
        Bus.dispatch(EnvironmentService.getInstance().context, "/quick/login", "clauseString").toString()
    }, "")

    fun getOperatorService() = invokeSafely({
        Bus.dispatch(EnvironmentService.getInstance().context, "/quick/login", "operatorService").toString()
    }, "")

    /**
     * 获取一键登录提示
     */
    val securityNum: String
        get() = invokeSafely({ Bus.dispatch(EnvironmentService.getInstance().context, "/quick/login", "securityNum") as String }, "")

    /**
     * 是否获取到预登录信息
     */
    fun isHasPreLogin() = invokeSafely({ Bus.dispatch(EnvironmentService.getInstance().context, "/quick/login", "isHasPreLogin") as Boolean }, false)

    /**
     * 是否初始化成功
     */
    fun isInitSuccess() = invokeSafely({ Bus.dispatch(EnvironmentService.getInstance().context, "/quick/login", "isInitSuccess") as Boolean }, false)

    fun loginAuth(context: Context?, callback: (Boolean, String?, String?, String?) -> Unit) = runSafely {
        Bus.dispatchAsync(context, "/quick/login", { result: Result? ->
            val success = result?.data?.getBoolean("success") ?: false
            val code = result?.data?.getString("code")
            val token = result?.data?.getString("token")
            val operator = result?.data?.getString("s2")
            LogUtil.log("OneKeyLoginHelper", "[loginAuth] success=$success code=$code , operator=$operator")
            callback(success, code, token, operator)
        }, "loginAuth", context ?: EnvironmentService.getInstance().context)
    }

    /**
     * 尝试执行runnable，捕获所有异常，如果有异常返回指定的fallback
     */
    fun <T> invokeSafely(runnable: () -> T, fallback: T): T {
        var ret = fallback
        try {
            ret = runnable()
        } catch (e: Throwable) {
        }
        return ret
    }

    /**
     * 尝试执行runnable，捕获所有异常
     */
    fun runSafely(runnable: () -> Unit) = try {
        runnable()
    } catch (e: Throwable) {
    }
}
